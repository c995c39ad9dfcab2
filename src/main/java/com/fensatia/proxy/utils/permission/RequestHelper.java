package com.fensatia.proxy.utils.permission;

import java.util.List;

public class RequestHelper {
    private final PermissionRequest request;

    RequestHelper(PermissionRequest request) {
        this.request = request;
    }

    /** The positive button opens the app's settings; the negative one ends the request. */
    public void showRequiredDialog(List<String> permissions, String message, String positive, String negative) {
        request.confirm(message + "\n" + permissions, positive, negative, new Runnable() {
            @Override
            public void run() {
                // The result comes back through handleActivityResult, which calls finish() with
                // the state after the settings visit.
                request.openSettings();
            }
        });
    }
}
