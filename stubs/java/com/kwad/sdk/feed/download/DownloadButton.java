// Stand-in for the ad SDK's DownloadButton (feed-ad download button): its clicks go through the click tracer
// to onClickAroundBody, which starts or continues the app download; DownloadButtonDownloadListener shows its
// download states, DownloadButtonClickListener forwards its confirmed clicks.
package com.kwad.sdk.feed.download;

import android.content.Context;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.kwad.sdk.ad.response.model.AdInfo;
import com.kwad.sdk.core.download.helper.DownloadHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DownloadButton extends FeedDownloadView {
    private static JoinPoint.StaticPart ajc$tjp_0;
    private DownloadHelper.AdClickListener mInteractionListener;

    static {
        ajc$preClinit();
    }

    public DownloadButton(Context context, AdInfo adInfo) {
        super(context, adInfo);
        helper.addDownloadListener(new DownloadButtonDownloadListener(this));
        helper.setAdClickListener(new DownloadButtonClickListener(this));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DownloadButton.java", DownloadButton.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.kwad.sdk.feed.download.DownloadButton",
                "android.view.View", "view", "", "void"), 50);
    }

    /** The ad's interaction listener, told of each click the download helper confirms. */
    public void setAdInteractionListener(DownloadHelper.AdClickListener listener) {
        mInteractionListener = listener;
    }

    void handleAdClick() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdClicked();
        }
    }

    // Routes the click through the tracer's around advice, which runs onClickAroundBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect.aspectOf().aroundClick(
                new DownloadButtonClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(DownloadButton owner, View view, JoinPoint joinPoint) {
        owner.helper.handleClick();
    }
}
