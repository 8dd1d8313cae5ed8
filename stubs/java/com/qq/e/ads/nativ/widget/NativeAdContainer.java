// Stand-in for the GDT (Tencent ads) SDK's NativeAdContainer: the frame a unified native ad is bound in.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
