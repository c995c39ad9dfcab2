/*
 * Contract for anything that supplies one view to show as content.
 */
package com.fensatia.center.page;

import android.view.View;

public interface ContentProvider {
    View getContent();
}
