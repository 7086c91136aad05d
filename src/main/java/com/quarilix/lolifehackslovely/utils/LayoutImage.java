/*
 * Copies what a view currently draws into a new bitmap; the context passed to the constructor is
 * not kept.
 */
package com.quarilix.lolifehackslovely.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class LayoutImage {
    public LayoutImage(Context context) {
        // Nothing to keep: each call is handed what it works on.
    }

    /**
     * The view as it is laid out now, drawn into a bitmap of its size.
     */
    public Bitmap getViewBitmap(View view) {
        // A view not yet laid out has a width or height of 0, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
