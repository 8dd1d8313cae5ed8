// Stand-in for the ad SDK's DownloadHelper: simulates the download of an ad's app (no network: the progress
// advances on the main Looper), installs it on the click after it finished, reports each state to the
// registered AppDownloadListeners and each handled click to the AdClickListener.
package com.kwad.sdk.core.download.helper;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.listener.AppDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadHelper {
    public static final int STEP = 10;
    public static final long STEP_MILLIS = 100;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_FINISHED = 2;
    private static final int STATE_INSTALLED = 3;

    /** Told after the helper has handled a click on the ad. */
    public interface AdClickListener {
        void onAdClicked();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AppDownloadListener> mListeners = new ArrayList<>();
    private AdClickListener mClickListener;
    private int mState = STATE_IDLE;
    private int mProgress;

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            mProgress += STEP;
            if (mProgress >= 100) {
                mState = STATE_FINISHED;
            } else {
                mHandler.postDelayed(this, STEP_MILLIS);
            }
            for (AppDownloadListener listener : mListeners) {
                report(listener);
            }
        }
    };

    /** Adds a listener and tells it the state the download is in now. */
    public void addDownloadListener(AppDownloadListener listener) {
        mListeners.add(listener);
        report(listener);
    }

    public void setAdClickListener(AdClickListener listener) {
        mClickListener = listener;
    }

    /** A click starts the download when idle, lets a running one continue, installs a finished one. */
    public void handleClick() {
        if (mState == STATE_IDLE) {
            mState = STATE_DOWNLOADING;
            mProgress = 0;
            mHandler.postDelayed(mAdvance, STEP_MILLIS);
        } else if (mState == STATE_FINISHED) {
            mState = STATE_INSTALLED;
            for (AppDownloadListener listener : mListeners) {
                report(listener);
            }
        }
        if (mClickListener != null) {
            mClickListener.onAdClicked();
        }
    }

    private void report(AppDownloadListener listener) {
        switch (mState) {
            case STATE_DOWNLOADING:
                listener.onProgressUpdate(mProgress);
                break;
            case STATE_FINISHED:
                listener.onDownloadFinished();
                break;
            case STATE_INSTALLED:
                listener.onInstalled();
                break;
            default:
                listener.onIdle();
                break;
        }
    }
}
