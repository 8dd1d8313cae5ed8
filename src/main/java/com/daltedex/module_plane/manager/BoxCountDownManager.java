/*
 * Runs a repeating ten-second countdown that drops a box onto the airport each time it reaches
 * zero. It shows the seconds left in a text view and drains a clip-drawable mask over the box.
 * init binds the views, and every start or restart first checks airport state. A full airport or a
 * top plane level below two stops counting, and a placed golden-egg gift can take a cycle's place.
 * Taps go through reduceOneSecond, which restarts one second shorter, and pauseTimer/continueTimer
 * suspend and resume from mRestTime. A single instance is shared through the lazy holder.
 */
package com.daltedex.module_plane.manager;

import android.animation.ValueAnimator;
import android.graphics.drawable.ClipDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.event.PlanePanelFullEvent;
import com.daltedex.module_plane.stat.DataStatManager;
import com.daltedex.module_plane.util.AnimationUtil;
import com.daltedex.module_plane.util.ContextUtil;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.plane_module.R;

public class BoxCountDownManager {
    private final String KEY_COUNT_GAIN_BOX = "key_count_gain_box";
    private final long COUNT_DOWN_TOTAL_TIME = 1000 * 10;

    private final int COUNT_DOWN_INTERVAL = 1000;
    private CountDownTimer mTimer;
    /**
     * Whole seconds left as rounded at the last tick. It is -1 after cancelTimer and 0 once a
     * cycle finishes, and continueTimer and reduceOneSecond act only while it is positive.
     */
    private long mRestTime = -1;
    /**
     * Wall-clock time of the previous tick, which checkClick uses to spot ticks that were not one
     * second apart.
     */
    private long lastDuration = 0;
    private RelativeLayout mTreasureBoxRl;
    private TextView mCountDownTv;
    private ImageView mTreasureBoxMask;
    /**
     * Mask level runs from secondRemain*1000 down to 0, so a full 10-second cycle starts at 10000,
     * the top ClipDrawable level.
     */
    private ClipDrawable mClipDrawable;
    private ValueAnimator mMaskAnimator;

    /**
     * A null layout leaves any earlier bound views in place; returns this so calls can be chained.
     */
    public BoxCountDownManager init(RelativeLayout treasureBoxRl) {
        if (treasureBoxRl != null) {
            mTreasureBoxRl = treasureBoxRl;
            mCountDownTv = treasureBoxRl.findViewById(R.id.tv_box_count_down);
            mTreasureBoxMask = treasureBoxRl.findViewById(R.id.iv_box_count_down_mask);
        }

        return this;
    }

    public void startTimer() {
        startTimer(COUNT_DOWN_TOTAL_TIME);
    }

    public void pauseTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mRestTime = -1;
    }

    /**
     * Resumes only whole seconds; for example, rest 4 restarts with 4000 ms, and the unrounded
     * remainder is dropped.
     */
    public void continueTimer() {
        if (mTimer != null && mRestTime > 0) {
            startTimer(mRestTime * 1000);
        }
    }

    private void startTimer(final long duration) {
        // Cancelling first means no old timer keeps ticking when the gate below blocks the
        // countdown; it also resets mRestTime to -1.
        cancelTimer();

        if (!canCountDown()) {
            if (!isMaxLevelAtLeastTwo()) {
                HideText();

            } else if (isAirportFull()) {
                showText("满");
                RxBus.getIns().post(new PlanePanelFullEvent());
            }

            return;
        }

        // When a gift is placed, no box countdown runs. Only a full-length start retries, and the
        // retry counts normally because tryAddGoldenEggGift refuses while an egg is on the
        // airport. A shortened restart (tap or resume) simply stops here.
        if (gainGoldenEgg()) {
            if (duration == COUNT_DOWN_TOTAL_TIME) {
                startTimer();
            }

            return;
        }

        // For example, tapping with 1 second left gives 1000-1000 = 0, so the box is granted at
        // once and a fresh 10-second cycle begins.
        if (duration <= 0) {
            gainBox();
            startTimer();
            return;
        }

        // extra 30ms of padding per remaining second
        mTimer = new CountDownTimer(duration + duration / 1000 * 30, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRestTime = Math.round((float) millisUntilFinished / 1000);
                // Runs before the text update so the mask animation restarts on the same tick the
                // new number appears.
                checkClick((int) mRestTime);
                showText(String.valueOf(mRestTime));
            }

            @Override
            public void onFinish() {
                // Nothing is left, so a tap during the pause below takes no second off.
                mRestTime = 0;
                gainBox();
                checkClick(0);
                if (mCountDownTv != null) {
                    showText(String.valueOf(0));
                    // Holds the 0 on screen for one second before the next cycle starts.
                    mCountDownTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTimer();
                        }
                    }, 1000L);

                } else {
                    startTimer();
                }
            }
        };
        mTimer.start();
    }

    /**
     * A golden-egg gift, when placed, replaces the box. Otherwise the persisted count grows by
     * one, and every getSurpriseShowInterval()-th box is added with first argument 3 instead of 2.
     * The level is maxLevel / 3 in integer division, e.g. max level 8 gives 2.
     */
    private void gainBox() {
        if (DiamondCountDownManager.getInstance().tryAddGoldenEggGift()) {
            return;
        }

        int count = PrefUtil.getKeyInt(KEY_COUNT_GAIN_BOX, 0) + 1;
        PrefUtil.setKey(KEY_COUNT_GAIN_BOX, count);

        int maxLevel = AirportManager.getInstance().getMaxPlaneLevel();
        int level = maxLevel / 3;

        if (count % Controller.getSurpriseShowInterval() == 0) {
            AirportManager.getInstance().addBox(3, level);

        } else {
            AirportManager.getInstance().addBox(2, level);
        }
    }

    /**
     * Only the text view is released; the layout and mask references stay.
     */
    public void destroy() {
        cancelTimer();
        mCountDownTv = null;
    }

    public void showText(String str) {
        if (mCountDownTv != null) {
            mCountDownTv.setText(str);
            if (mCountDownTv.getVisibility() == View.GONE) {
                mCountDownTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void HideText() {
        if (mCountDownTv != null && mCountDownTv.getVisibility() == View.VISIBLE) {
            mCountDownTv.setVisibility(View.GONE);
        }
    }

    /**
     * Animates the mask level linearly from secondRemain*1000 to 0 over secondRemain+1 seconds,
     * e.g. 10 gives 10000 → 0 in 11 s. Any running animator is cancelled first. The mask's
     * drawable must be a ClipDrawable or the cast throws.
     */
    public void startPointAnimation(int secondRemain) {
        Log.i("startPointAnimation1", "brgin:" + secondRemain);
        if (mTreasureBoxMask == null) {
            return;
        }

        mTreasureBoxMask.clearAnimation();
        if (mMaskAnimator != null) {
            mMaskAnimator.cancel();
        }
        mTreasureBoxMask.setVisibility(View.VISIBLE);
        int secondRemainMs = secondRemain * 1000;

        ValueAnimator animator = ValueAnimator.ofFloat(secondRemainMs, 0);
        animator.setDuration((secondRemain + 1) * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        mClipDrawable = (ClipDrawable) mTreasureBoxMask.getDrawable();
        mClipDrawable.setLevel(secondRemainMs);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                mClipDrawable.setLevel(value.intValue());
            }
        });

        animator.start();
        mMaskAnimator = animator;
    }

    /**
     * Ignored while counting is blocked or no time is left. Stats and the shake happen only when a
     * layout is bound, and the timer restarts one second shorter, e.g. 7 s left becomes 6000 ms.
     */
    public void reduceOneSecond() {
        if (!canCountDown() || mRestTime <= 0) {
            return;
        }

        if (mTreasureBoxRl != null) {
            DataStatManager.getInstance().onPlaneMakingBoxClick(1);
            AnimationUtil.shakeIconOnce(mTreasureBoxRl, ContextUtil.getAppCompActivity(mTreasureBoxRl.getContext()));
        }

        startTimer(mRestTime * 1000 - 1000);
    }

    /**
     * Restarts the mask animation on a full-cycle tick (10), on the very first tick, or when the
     * gap since the last tick is more than 50 ms off from 1000. For example, a 1020 ms gap keeps
     * the running animation, while a 400 ms gap after a tap restarts it.
     */
    private void checkClick(int secondRemain) {
        long currentDuration = System.currentTimeMillis();
        long lastDuration = this.lastDuration;

        if (secondRemain == 10
                || lastDuration == 0
                || Math.abs(currentDuration - lastDuration - 1000) > 50) {
            startPointAnimation(secondRemain);
        }

        this.lastDuration = System.currentTimeMillis();
    }

    private boolean canCountDown() {
        return !isAirportFull() && isMaxLevelAtLeastTwo();
    }

    private boolean gainGoldenEgg() {
        return DiamondCountDownManager.getInstance().tryAddGoldenEggGift();
    }

    private boolean isAirportFull() {
        return AirportManager.getInstance().isAirportFull();
    }

    private boolean isMaxLevelAtLeastTwo() {
        return AirportManager.getInstance().getMaxPlaneLevel() >= 2;
    }

    private static final class HOLDER {
        private static final BoxCountDownManager INSTANCE = new BoxCountDownManager();
    }

    private BoxCountDownManager() {
    }

    public static BoxCountDownManager getInstance() {
        return BoxCountDownManager.HOLDER.INSTANCE;
    }

}
