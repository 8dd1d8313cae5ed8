// Stand-in for the ad SDK's DownloadStatus (feed-ad download status view): its clicks go through the click
// tracer to onClickAroundBody, which starts or continues the app download.
package com.kwad.sdk.feed.download;

import android.content.Context;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.kwad.sdk.ad.response.model.AdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DownloadStatus extends FeedDownloadView {
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public DownloadStatus(Context context, AdInfo adInfo) {
        super(context, adInfo);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DownloadStatus.java", DownloadStatus.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.kwad.sdk.feed.download.DownloadStatus",
                "android.view.View", "view", "", "void"), 34);
    }

    // Routes the click through the tracer's around advice, which runs onClickAroundBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect.aspectOf().aroundClick(
                new DownloadStatusClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(DownloadStatus owner, View view, JoinPoint joinPoint) {
        owner.helper.handleClick();
    }
}
