package com.selvovia.sdk.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Resources of the app by names of the form "R.type.name".
 */
public class ResourceHelper {

    /** The id of "R.type.name", 0 when there is none. */
    public static int getIdentifier(Context context, String name) {
        // Splits at most three ways, so "R.drawable.a.b" looks up "a.b"; a name with fewer than
        // two dots throws.
        String[] parts = name.split("\\.", 3);
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /** The view of id "R.id.name" in the window, or null. */
    public static View getViewByWindow(Window window, String name) {
        int id = getIdentifier(window.getContext(), name);
        return id == 0 ? null : window.findViewById(id);
    }

    public static String getString(Context context, String name) {
        // A missing string gives id 0, and getString then throws instead of returning null.
        return context.getString(getIdentifier(context, name));
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getIdentifier(context, name));
    }

    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
