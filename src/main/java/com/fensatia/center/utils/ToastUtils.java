/*
 * Shows a toast with the given text for Toast.LENGTH_SHORT or LENGTH_LONG; as with any Toast, the
 * calling thread needs a Looper.
 */
package com.fensatia.center.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showShort(Context context, String message) {
        //建议以后用Toast的时候用此方法 不要用系统的自己组装
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
