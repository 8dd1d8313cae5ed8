// Stand-in for the ad SDK's TailFramePortraitHorizontal (portrait reward-video tail frame, horizontal bar):
// its clicks go through the click tracer to onClickAroundBody, which starts or continues the app download;
// PortraitHorizontalDownloadListener shows its download states.
package com.kwad.sdk.reward.widget.tailframe;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.kwad.sdk.ad.response.model.AdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TailFramePortraitHorizontal extends TailFrameView {
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public TailFramePortraitHorizontal(Context context, AdInfo adInfo) {
        super(context, adInfo, LinearLayout.HORIZONTAL);
        helper.addDownloadListener(new PortraitHorizontalDownloadListener(this));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TailFramePortraitHorizontal.java", TailFramePortraitHorizontal.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.kwad.sdk.reward.widget.tailframe.TailFramePortraitHorizontal",
                "android.view.View", "view", "", "void"), 37);
    }

    // Routes the click through the tracer's around advice, which runs onClickAroundBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect.aspectOf().aroundClick(
                new PortraitHorizontalClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(TailFramePortraitHorizontal owner, View view, JoinPoint joinPoint) {
        owner.helper.handleClick();
    }
}
