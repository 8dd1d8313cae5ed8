/*
 * Shows a full-screen, non-cancelable dialog that lets the user add auto-merge time and displays
 * the remaining time. In intro mode the first press adds time directly. Every later press fetches
 * a rewarded ad, and time is added from the ad callbacks. checkTimer subscribes to
 * AutoMergeManager's remaining-seconds stream and keeps the countdown text and button image in
 * step with it. dismiss releases the ad presenter.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.airport.AutoMergeManager;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.view.widget.HanRoundedTextView;
import com.daltedex.plane_module.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AutoMergerDialogExp extends BaseDialog implements IRwardAdListener{

    private ImageView iconBeginFree;
    private HanRoundedTextView textTime;
    /**
     * Holds the most recent positive remaining-second count from the timer stream. It is not reset
     * when the count drops to zero.
     */
    private int leftTime = 0;
    RewardAdPresenter mAdPresenter;
    ImageView close;
    /**
     * Set by onVideoComplete and cleared by onAdClose, so a single ad adds time once rather than
     * twice.
     */
    private boolean mAdGiftGot;

    public AutoMergerDialogExp(Context context) {
        super(context);
        StatRecorder.record("path_home_page", "key_dialog_auto_merge_display", 1);
        init();
    }

    /**
     * The two-argument constructor assigns this before calling init because init reads it. The
     * one-argument constructor leaves it false, which means ad mode from the start.
     */
    boolean mForIntro;
    public AutoMergerDialogExp(Context context, boolean forIntro) {
        super(context);
        mForIntro = forIntro;
        StatRecorder.record("path_home_page", "key_dialog_auto_merge_display", 1);
        init();
    }


    private void actAsAutoMergeClosed() {
        textTime.setText("03:00");
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_auto_merger_exp, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The cast requires the dialog to be built with an Activity context; any other Context
        // throws ClassCastException here.
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.AUTO_MERGER_TU, this);
        iconBeginFree = (ImageView) view.findViewById(R.id.icon_begin_free);
        textTime = (HanRoundedTextView) view.findViewById(R.id.text_time);
        close = (ImageView) view.findViewById(R.id.close);

        if (leftTime > 0){
            iconBeginFree.setImageResource(R.drawable.combination_add_time);
        } else {
            iconBeginFree.setImageResource(R.drawable.start_combination);
        }

        // Intro mode replaces the image chosen above and hides the close button, so the user
        // cannot leave before starting.
        if (mForIntro) {
            close.setVisibility(View.INVISIBLE);
            iconBeginFree.setImageResource(R.drawable.start_combination_free);
        } else {
            close.setVisibility(View.VISIBLE);
        }

        iconBeginFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                // The intro press grants time without an ad, then switches the dialog to ad mode
                // and reveals the close button. Later presses go through the rewarded ad instead.
                if (mForIntro) {
                    startAutoMerge();
                    mForIntro = false;
                    close.setVisibility(View.VISIBLE);
                } else {
                    mAdPresenter.fetchIfNeeded();
                }
                StatRecorder.record("path_home_page", "key_dialog_auto_merge_free_clk", 1);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getSoundManager().playClick();
                StatRecorder.record("path_home_page", "key_dialog_auto_merge_close", 1);
                dismiss();
            }
        });
        // The subscription starts only after the views it updates have been looked up.
        checkTimer();
    }

    /**
     * Each emitted count is formatted on the main thread. Positive values show a countdown and the
     * add-time image. Zero or below restores the start image for the current mode and resets the
     * text to "03:00".
     */
    private void checkTimer() {
        mCompositeSubscription.add(AutoMergeManager.getInstance().listenRemainingSeconds()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                               @Override
                               public void call(Integer integer) {
                                   if (integer > 0){
                                       leftTime = integer;
                                       // For example, 3725 seconds gives hour 1, min 2 and sec 5,
                                       // shown as "01:02:05". 125 seconds gives hour 0, so the
                                       // text is "02:05".
                                       int hour = integer / 3600;
                                       int min = (integer % 3600) / 60;
                                       int sec = (integer % 3600) % 60;
                                       String hourStr = String.format("%02d", hour);
                                       String minStr = String.format("%02d", min);
                                       String secStr = String.format("%02d", sec);
                                       if (hour > 0) {
                                           textTime.setText(hourStr + ":" + minStr + ":" + secStr);
                                       } else {
                                           textTime.setText(minStr + ":" + secStr);
                                       }
                                       iconBeginFree.setImageResource(R.drawable.combination_add_time);
                                   } else {
                                       if (mForIntro) {
                                           iconBeginFree.setImageResource(R.drawable.start_combination_free);
                                       } else {
                                           iconBeginFree.setImageResource(R.drawable.start_combination);
                                       }
                                       actAsAutoMergeClosed();
                                   }
                               }
                           }, new Action1<Throwable>() {
                               // Stream errors are ignored, and the last shown text and image stay
                               // as they were.
                               @Override
                               public void call(Throwable throwable) {

                               }
                           }
                ));
    }

    /**
     * The intro click and both reward callbacks add time through this one call on the
     * AutoMergeManager singleton.
     */
    final void startAutoMerge() {
        AutoMergeManager.getInstance().addOneMoreTime();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers dismissal before init has created the presenter.
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle onSaveInstanceState) {
        super.onCreate(onSaveInstanceState);

        Window window = getWindow();
        // With no window there is nothing to size, so the layout changes are skipped.
        if (window == null){
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Both dimensions use MATCH_PARENT so the layout fills the screen, centered, with the
        // background dimmed at 0.8.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.8f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onAdClose() {
        // In intro mode this callback does nothing, because intro time is granted without an ad.
        if (!mForIntro) {
            // If the user closes the ad before it completes, they still get the time, but only
            // when onVideoComplete has not already granted it for this ad.
            if (!mAdGiftGot) {
                iconBeginFree.setImageResource(R.drawable.combination_add_time);
                startAutoMerge();
            }
            // The flag is cleared after every close so that the next ad can grant time again.
            mAdGiftGot = false;
        }
    }

    @Override
    public void onVideoComplete() {
        // This grants time as soon as the video completes and records the grant, so the onAdClose
        // that follows does not add a second one.
        if (!mForIntro) {
            startAutoMerge();
            mAdGiftGot = true;
        }
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onSkippedVideo() {

    }

}
