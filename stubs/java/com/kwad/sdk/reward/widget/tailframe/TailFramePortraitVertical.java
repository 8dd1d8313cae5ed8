// Stand-in for the ad SDK's TailFramePortraitVertical (portrait reward-video tail frame, vertical bar): its
// clicks go through the click tracer to onClickAroundBody, which starts or continues the app download;
// PortraitVerticalDownloadListener shows its download states.
package com.kwad.sdk.reward.widget.tailframe;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.kwad.sdk.ad.response.model.AdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TailFramePortraitVertical extends TailFrameView {
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public TailFramePortraitVertical(Context context, AdInfo adInfo) {
        super(context, adInfo, LinearLayout.VERTICAL);
        helper.addDownloadListener(new PortraitVerticalDownloadListener(this));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TailFramePortraitVertical.java", TailFramePortraitVertical.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.kwad.sdk.reward.widget.tailframe.TailFramePortraitVertical",
                "android.view.View", "view", "", "void"), 37);
    }

    // Routes the click through the tracer's around advice, which runs onClickAroundBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect.aspectOf().aroundClick(
                new PortraitVerticalClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(TailFramePortraitVertical owner, View view, JoinPoint joinPoint) {
        owner.helper.handleClick();
    }
}
