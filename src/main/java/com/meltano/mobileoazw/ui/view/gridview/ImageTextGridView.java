package com.meltano.mobileoazw.ui.view.gridview;

import android.content.Context;
import android.util.AttributeSet;

import com.meltano.mobileoazw.ui.view.GridViewEx;

/**
 * The grid of image-and-text cells; it measures all its rows, like GridViewEx.
 */
public class ImageTextGridView extends GridViewEx {
    /**
     * All measuring comes from GridViewEx; this only passes the attributes on.
     */
    public ImageTextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
