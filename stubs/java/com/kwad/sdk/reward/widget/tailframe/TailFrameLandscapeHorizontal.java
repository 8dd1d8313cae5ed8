// Stand-in for the ad SDK's TailFrameLandscapeHorizontal (landscape reward-video tail frame, horizontal
// bar): its clicks go through the click tracer to onClickAroundBody, which starts or continues the app
// download; LandscapeHorizontalDownloadListener shows its download states, LandscapeHorizontalClickListener
// forwards its confirmed clicks to clickListener.
package com.kwad.sdk.reward.widget.tailframe;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.kwad.sdk.ad.response.model.AdInfo;
import com.kwad.sdk.core.download.helper.DownloadHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TailFrameLandscapeHorizontal extends TailFrameView {
    private static JoinPoint.StaticPart ajc$tjp_0;
    DownloadHelper.AdClickListener clickListener;

    static {
        ajc$preClinit();
    }

    public TailFrameLandscapeHorizontal(Context context, AdInfo adInfo) {
        super(context, adInfo, LinearLayout.HORIZONTAL);
        helper.addDownloadListener(new LandscapeHorizontalDownloadListener(this));
        helper.setAdClickListener(new LandscapeHorizontalClickListener(this));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TailFrameLandscapeHorizontal.java", TailFrameLandscapeHorizontal.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.kwad.sdk.reward.widget.tailframe.TailFrameLandscapeHorizontal",
                "android.view.View", "view", "", "void"), 45);
    }

    public void setClickListener(DownloadHelper.AdClickListener listener) {
        clickListener = listener;
    }

    // Routes the click through the tracer's around advice, which runs onClickAroundBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect.aspectOf().aroundClick(
                new LandscapeHorizontalClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(TailFrameLandscapeHorizontal owner, View view, JoinPoint joinPoint) {
        owner.helper.handleClick();
    }
}
