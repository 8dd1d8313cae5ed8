/*
 * Holds the bitmap drawn for a bubble.
 */
package com.daltedex.module_plane.view.widget.Airdropbox;

import android.graphics.Bitmap;

/**
 * 气泡的资源信息
*/
public class BubbleRes {
    private Bitmap bitmap;


    public BubbleRes(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Replaces the bitmap with a square scaled copy whose side is bubbleWidth.
     */
    public void resize(int bubbleWidth) {
        bitmap = Bitmap.createScaledBitmap(bitmap, bubbleWidth, bubbleWidth, false);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
