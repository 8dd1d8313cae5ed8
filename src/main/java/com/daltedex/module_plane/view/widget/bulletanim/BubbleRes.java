/*
 * Holds one bullet bitmap that many bubbles share; resize replaces it with a square copy of the
 * given side, scaled without filtering.
 */
package com.daltedex.module_plane.view.widget.bulletanim;

import android.graphics.Bitmap;

public class BubbleRes {
	private Bitmap bitmap;

	public BubbleRes(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void resize(int bubbleSize) {
		this.bitmap = Bitmap.createScaledBitmap(bitmap, bubbleSize, bubbleSize,
												false);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}


}
