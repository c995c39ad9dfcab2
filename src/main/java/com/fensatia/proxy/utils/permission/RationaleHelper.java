package com.fensatia.proxy.utils.permission;

import java.util.List;

public class RationaleHelper {
    private final PermissionRequest request;

    RationaleHelper(PermissionRequest request) {
        this.request = request;
    }

    /** The positive button asks again; the negative one ends the request with what is granted. */
    public void showRationaleDialog(List<String> permissions, String message, String positive, String negative) {
        // The list is appended with its toString, e.g. "[android.permission.CAMERA]", on its own
        // line.
        request.confirm(message + "\n" + permissions, positive, negative, new Runnable() {
            @Override
            public void run() {
                request.ask();
            }
        });
    }
}
