package com.quicksdk.apiadapter.zhejianghuowu;

import com.quicksdk.entity.GameRoleInfo;

/**
 * The last role the host reported, filled out with the defaults of Utils.checkRoleInfo.
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        // Changes the caller's object in place; a null roleInfo throws inside checkRoleInfo.
        gameRoleInfo = Utils.checkRoleInfo(roleInfo, "0");
    }
}
