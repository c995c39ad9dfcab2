/*
 * Contract for a page that returns its root view and can reload what it shows.
 */
package com.fensatia.center.page;

import android.view.View;

public interface ContentPage {
    View getContent();

    void refresh();
}
