/*
 * Builds one text from the Content extra plus the non-empty GZHTitle, GZHUrl and WXUrl extras,
 * each on its own line. It shows that text in GambleDialog's notice layout together with the Title
 * and CodeUrl extras, and finishes the Activity when the dialog is dismissed.
 */
package com.fensatia.proxy.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fensatia.proxy.utils.ResourceUtil;

/**
 * The login notice: a translucent screen holding GambleDialog's notice view, with the title and
 * the WeChat contacts the server sent. It closes with the dialog.
 */
public class GambleNoticeDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder content = new StringBuilder(nonNull(getIntent().getStringExtra("Content")));
        // Missing or empty extras are skipped, so no blank lines appear, and a missing Content
        // starts the text empty.
        for (String extra : new String[]{"GZHTitle", "GZHUrl", "WXUrl"}) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra(extra))) {
                content.append("\n").append(getIntent().getStringExtra(extra));
            }
        }
        GambleDialog dialog = new GambleDialog(this).BuildNotice(getIntent().getStringExtra("Title"),
                getIntent().getStringExtra("CodeUrl"), content.toString(), "确定", null);
        TextView title = dialog.findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_title"));
        title.setText(getIntent().getStringExtra("Title"));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Without this, the Activity would stay open with nothing on it after the notice
                // closes.
                finish();
            }
        });
        dialog.show();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
