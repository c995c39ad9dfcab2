package com.fensatia.proxy.utils.permission;

import java.util.List;

public class PermissionCallbacks {

    /** Some permissions were refused before: explain them and ask again, or give up. */
    public interface RationaleListener {
        /**
         * permissions holds every denied permission, not only those with a rationale.
         */
        void onRationale(RationaleHelper rationaleHelper, List<String> permissions);
    }

    /** Some permissions are refused for good: send the player to the settings, or give up. */
    public interface RequiredListener {
        void onRequired(RequestHelper requestHelper, List<String> permissions);
    }

    public interface ResultListener {
        /**
         * allGranted is true exactly when deniedPermissions is empty; the two lists split the
         * permissions asked for.
         */
        void onResult(boolean allGranted, List<String> grantedPermissions, List<String> deniedPermissions);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
