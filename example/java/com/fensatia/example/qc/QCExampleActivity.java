/*
 * A game Activity that exposes each SDK step as a public method for a run to call in order. Every
 * line from QCSDK's result listener and from the permission callbacks lands in results, whose size
 * measures progress. SDK init happens only after the permission flow succeeds. The overrides pass
 * permission and activity results to QCSDK so that flows started inside the framework can finish.
 */
package com.fensatia.example.qc;

import android.app.Activity;
import android.content.Intent;

import com.selvovia.sdk.HaiQuYouSDK;
import com.selvovia.sdk.QCSDK;
import com.selvovia.sdk.entity.PayParams;
import com.selvovia.sdk.entity.SDKParams;
import com.selvovia.sdk.entity.UserExtraData;
import com.selvovia.sdk.permission.IAutoPermissionListener;
import com.selvovia.sdk.permission.QCAutoPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A game on the QC framework (QCApplication is its Application): the permission flow, then the
 * BRSdk plug-in's init, login, role report, pay, logout and exit, printing what QCSDK hands back.
 */
public class QCExampleActivity extends Activity {
    /**
     * Public so the run can poll its size; a denied permission adds one line and no init line.
     */
    public final List<String> results = new ArrayList<>();

    private void print(String line) {
        results.add(line);
        System.out.println("[qc game] " + line);
    }

    public void start() {
        // Set before the permission request so that the init result, which only follows a grant,
        // is caught.
        QCSDK.getInstance().setResultListener((code, msg) -> print(code + " " + msg));
        QCAutoPermission.getInstance().requestDangerousPermissions(this, new IAutoPermissionListener() {
            @Override
            public void onAutoPermissionSuccess() {
                print("permissions granted");
                // Init runs only on success; on failure only the refusal is printed and the SDK is
                // never initialised.
                HaiQuYouSDK.getInstance().initSDK(new SDKParams());
            }

            @Override
            public void onAutoPermissionFailed(String[] denied, String[] never) {
                print("permissions refused " + Arrays.toString(denied));
            }
        });
    }

    public void login() {
        HaiQuYouSDK.getInstance().login();
    }

    /**
     * The role fields match those that pay sends (r1, Hero, level 1, server 1, S1), though here
     * the level is a string and the server id an int, while pay uses the reverse types.
     */
    public void submitRole() {
        UserExtraData role = new UserExtraData();
        role.setDataType(1);
        role.setRoleID("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("1");
        role.setServerID(1);
        role.setServerName("S1");
        HaiQuYouSDK.getInstance().submitExtraData(role);
    }

    /**
     * The price is a float in whatever unit the framework expects; the run passes 6.0f.
     */
    public void pay(String orderId, float price) {
        PayParams pay = new PayParams();
        pay.setOrderID(orderId);
        pay.setPrice(price);
        pay.setProductId("p60");
        pay.setProductName("60 gems");
        pay.setProductDesc("60 gems");
        pay.setBuyNum(1);
        pay.setRatio(10);
        pay.setRoleId("r1");
        pay.setRoleName("Hero");
        pay.setRoleLevel(1);
        pay.setServerId("1");
        pay.setServerName("S1");
        HaiQuYouSDK.getInstance().pay(pay);
    }

    public void logout() {
        HaiQuYouSDK.getInstance().logout();
    }

    public void exit() {
        HaiQuYouSDK.getInstance().exit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's permission answer on to QCSDK; this is the path by which a test's
        // granted result reaches the framework.
        QCSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results, such as a closing cashier's, on to QCSDK.
        QCSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
