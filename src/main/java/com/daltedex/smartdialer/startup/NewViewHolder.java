/*
 * Shows a splash ad by trying the sources in csDataList one after another, moving on each time a
 * source reports an error, and tells its SplashListener when the splash ends. showPlatformAd
 * starts the chain and an optional timeout. The ad callbacks and a Handler share curReqIndex and
 * the timeout and dismiss messages. Any message reaching the Handler ends the splash through
 * finish, which calls onFinish at most once. Ads go into one tagged child of the container whose
 * height follows its width.
 */
package com.daltedex.smartdialer.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewViewHolder {

    private static final String TAG = "SplashViewHolder";
    /**
     * Ad type, passed to every SSPStat call and stat event for this splash.
     */
    private final int tu;
    /**
     * Index of the next source to try, not the one being shown; it is bumped just before each
     * fetch, so while item 0 loads it is already 1.
     */
    private int curReqIndex;
    private Context context;
    private SplashListener splashListener;
    private ViewGroup container;
    private List<CsDataItem> csDataList;
    private Handler handler;
    /**
     * Milliseconds before MSG_TIMEOUT ends the splash; 0 or less sets no timeout.
     */
    private int mTimeOut;
    private static final int MSG_TIMEOUT = 100;
    private static final int MSG_DISMISS  = 101;

    public interface SplashListener {
        void onAdClick();

        void onFinish();
    }

    public NewViewHolder(Context context, int tu, ViewGroup container, SplashListener splashClickListener, List<CsDataItem> csDataList, int timeOut) {
        this.context = context;
        this.tu = tu;
        // A Handler built without a Looper binds to the calling thread's Looper, so the
        // constructor must run on such a thread, normally the main thread; all messages and finish
        // run there.
        handler = new Handler(new HandlerCallback(this));
        this.container = container;
        this.splashListener = splashClickListener;
        this.csDataList = csDataList;
        this.mTimeOut = timeOut;
        curReqIndex = 0;
    }


    private void fetchSplashAd(CsDataItem csi) {

        TLog.i(TAG, "fetchSplashAd : " + csi.toString());
        // The request id returned here is passed to the later filled, ed and click stats, tying
        // them to this one request.
        final String requestId = SSPStat.getInst().request(csi.platform,
                tu, 1, csi.placementId);

        AdsUtils.splash(context, getPlatformView(container),
                csi.platform,
                requestId,
                csi.placementId, new ADListener() {
                    @Override
                    public void onADReady() {
                        recordEvent("onADReady");
                        SSPStat.getInst().filled(csi.placementId, csi.platform, tu, 1, requestId);
                    }

                    @Override
                    public void onADPresent() {
                        recordEvent("onADPresent");
                        // Once an ad is on screen the timeout is dropped, so only a dismiss or an
                        // error past the last source ends the splash.
                        handler.removeMessages(MSG_TIMEOUT);
                        SSPStat.getInst().ed(csi.placementId, csi.platform, tu, 0, 0, "splash", "splash", "splash", "", "", "", requestId);
                    }

                    @Override
                    public void onADError(String reason) {
                        recordEvent("onADError");
                        // Tries the next source. With 3 sources, a failure of item 0 (index now 1)
                        // fetches item 1; a failure of item 2 (index 3) posts MSG_DISMISS. A null
                        // entry fetches nothing and posts nothing, leaving the timeout to end the
                        // splash.
                        if (csDataList != null && curReqIndex < csDataList.size()) {
                            CsDataItem csi = csDataList.get(curReqIndex);
                            if (csi != null) {
                                curReqIndex++;
                                fetchSplashAd(csi);
                            }
                        } else {
                            handler.removeMessages(MSG_TIMEOUT);
                            // A delay of 0 still queues the message, so finish runs on the
                            // Handler's thread after this callback returns, not inside it.
                            handler.sendEmptyMessageDelayed(MSG_DISMISS, 0);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        recordEvent("onADClicked");
                        // The click stat is recorded before the listener is told, so it is counted
                        // even if the listener leaves the screen.
                        SSPStat.getInst().click(csi.placementId, csi.platform, tu,0, requestId);
                        if (splashListener != null) {
                            splashListener.onAdClick();
                        }
                    }

                    @Override
                    public void onADDismissed() {
                        recordEvent("onADDismissed");
                        handler.sendEmptyMessageDelayed(MSG_DISMISS, 0);
                    }

                    @Override
                    public void onADTimeOver() {
                        // Only logged; the splash ends through onADDismissed or the timeout, not
                        // here.
                        recordEvent("onADTimeOver");
                    }
                });
    }

    /**
     * An exception from onFinish is swallowed so the listener is still cleared; clearing it makes
     * later calls, such as a dismiss after a timeout, do nothing.
     */
    private void finish() {
        if (splashListener != null) {
            try {
                splashListener.onFinish();
            } catch (Exception ignored) {
            }
            splashListener = null;
        }
    }

    private static class HandlerCallback implements Handler.Callback {

        /**
         * A soft reference lets the holder be collected while messages wait. If it is gone,
         * handleMessage returns false and no listener is called.
         */
        private SoftReference<NewViewHolder> reference;

        HandlerCallback(NewViewHolder splashViewHolder) {
            this.reference = new SoftReference<>(splashViewHolder);
        }

        @Override
        public boolean handleMessage(Message message) {
            TLog.i(TAG, "handleMessage : " + message.toString());
            NewViewHolder theViewHolder = reference.get();
            // A timeout only adds a stat; timeout and dismiss messages both end in finish.
            if (message.what == MSG_TIMEOUT) {
                StatRecorder.recordEvent("key_path_splash", "fetch_splash_timeout");
            }
            if (theViewHolder != null) {
                theViewHolder.finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Sends the event with this holder's ad type under "key_path_splash" and logs it.
     */
    private void recordEvent(String event){
        Map<String, Object> params = new HashMap<>();
        params.put("event",event);
        params.put("tu", tu);
        StatRecorder.record("key_path_splash", params);
        TLog.i(TAG,event + " : " + tu);
    }

    private static class PlatformView extends FrameLayout {

        /**
         * Width divided by height; the height is derived from the width.
         */
        private final float ratio;

        public PlatformView(Context context, float ratio) {
            super(context);
            this.ratio = ratio;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // Applies only when the width is exact and the height is not. An exact height is used
            // unchanged, so the EXACTLY case in the switch below is never reached.
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                // 通过宽计算高度
                int targetHeight = Math.round(MeasureSpec.getSize(widthMeasureSpec) / this.ratio);
                int finalHeight = targetHeight;
                switch (heightMode) {
                    case MeasureSpec.AT_MOST:
                        // Clamps the derived height to between 80% and 88% of the space offered.
                        // With ratio 0.6667 and width 720, target 1080: offered 1600 gives
                        // min(max(1080, 1280), 1408) = 1280; offered 1200 gives min(max(1080,
                        // 960), 1056) = 1056.
                        finalHeight = Math.min(Math.max(targetHeight, Math.round(MeasureSpec.getSize(heightMeasureSpec) * 0.8f)),
                                Math.round(MeasureSpec.getSize(heightMeasureSpec) * 0.88f));
                        break;
                    case MeasureSpec.EXACTLY:
                        break;
                    case MeasureSpec.UNSPECIFIED:
                        break;
                }
                // Under UNSPECIFIED the unclamped target is used, for example 1080 for width 720.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void showPlatformAd() {
        // Clears an earlier timeout so repeated calls do not stack several of them.
        handler.removeMessages(MSG_TIMEOUT);
        // An empty or null list ends the splash at once, before any timeout is set.
        if (csDataList == null || csDataList.size() == 0) {
            TLog.i(TAG, "csDataList == null");
            finish();
            return;
        }
        if (mTimeOut > 0) {
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, mTimeOut);
        }
        // The else branch runs when every source has been used, for example on a second call after
        // the list was exhausted; it ends the splash.
        if (csDataList != null && curReqIndex < csDataList.size()) {
            CsDataItem csi = csDataList.get(curReqIndex);
            if (csi != null) {
                curReqIndex++;
                fetchSplashAd(csi);
            }
        } else {
            handler.removeMessages(MSG_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_DISMISS, 0);
        }
    }
    private ViewGroup getPlatformView(ViewGroup container){
        // Reuses the child tagged "platform" if one exists. removeAllViews clears the previous
        // source's ad so each fetch starts with an empty frame.
        ViewGroup platformView = (ViewGroup) container.findViewWithTag("platform");
        if(platformView == null){
            final Context context = container.getContext();
            // A ratio of 0.6666667 makes the height 1.5 times the width, so 720 wide becomes 1080
            // tall before clamping.
            platformView = new PlatformView(context, 0.6666667F);
            platformView.setTag("platform");
            // MATCH_PARENT width with WRAP_CONTENT height lets PlatformView's onMeasure set the
            // height from the width.
            container.addView(platformView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            platformView.removeAllViews();
        }
        return platformView;
    }
}
