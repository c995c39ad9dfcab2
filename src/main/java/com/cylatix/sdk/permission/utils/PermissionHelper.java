/*
 * Reports whether an activity holds a runtime permission; below API 23 (Marshmallow) every
 * permission counts as granted.
 */
package com.cylatix.sdk.permission.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper {

	public static boolean checkSelfPermission(Activity cx, String permission) {
		return selfPermissionGranted(cx, permission);
	}

	private static boolean selfPermissionGranted(Activity cx, String permission) {
		boolean result = true;
		// Runtime permission checks exist only from API 23, so older devices keep the default of
		// true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (cx.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				result = false;
			}
		}

		return result;
	}
}
