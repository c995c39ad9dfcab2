package com.fensatia.center.views.other;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The download progress bar of the account center: the SDK's bubble progress bar.
 */
public class GambleBubbleProgressView extends com.fensatia.proxy.views.GambleBubbleProgressView {

    /**
     * Two-argument constructor, so the layout inflater can build it from XML.
     */
    public GambleBubbleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
