// Stand-in for the GDT (Tencent ads) SDK's NativeExpressADView: a template ad that draws itself. The
// creative is a plain placeholder; exposure is reported once the view is attached to a window.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final int mWidthPx;
    private final int mHeightPx;
    private NativeExpressAD.NativeExpressADListener mListener;

    /** Sizes in dp as the ad was asked for; -1 fills the parent. */
    public NativeExpressADView(Context context, int widthDp, int heightDp, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mWidthPx = widthDp < 0 ? LayoutParams.MATCH_PARENT : Math.round(widthDp * density);
        mHeightPx = heightDp < 0 ? LayoutParams.MATCH_PARENT : Math.round(heightDp * density);
        mListener = listener;
    }

    /**
     * Draws synchronously and reports no render result, unlike the SDK, whose listener hears
     * onRenderSuccess or onRenderFail.
     */
    public void render() {
        removeAllViews();
        View creative = MediaView.placeholder(getContext());
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onADClicked(NativeExpressADView.this);
                }
            }
        });
        addView(creative, mWidthPx, mHeightPx);
        // A posted action runs once the view is attached, that is when the ad can be seen.
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onADExposure(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
        removeAllViews();
    }
}
