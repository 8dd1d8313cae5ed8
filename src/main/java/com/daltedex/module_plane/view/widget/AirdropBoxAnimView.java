/*
 * An image view that flies an airdrop box down the screen and, between flights, counts down to the
 * next one. startAnim runs a 15-second zigzag-and-fall animation, and its end listener calls
 * startCountDown, whose timer calls startAnim again on finish, so the two keep looping until
 * cancelled. mLeftTime carries the remaining countdown across pauseCountDown and a later
 * startCountDown. A click shows a dialog picked by AirdropBoxManager's type, hides the box and
 * restarts the countdown. setActivity must be called first, or clicks show no dialog.
 */
package com.daltedex.module_plane.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.dialog.PlaneGiftDialogExp;
import com.daltedex.module_plane.dialog.SuperBuffDialogExp;
import com.daltedex.module_plane.listener.OnAirdropBoxListener;
import com.daltedex.module_plane.manager.AirdropBoxManager;
import com.daltedex.module_plane.util.DimentionUtil;

public class AirdropBoxAnimView extends AppCompatImageView {

    private Activity mActivity;
    private AnimatorSet mAnimSet = new AnimatorSet();
    private OnAirdropBoxListener mOnAirdropBoxListener;
    private CountDownTimer mTimer;
    private long mLeftTime;
    /**
     * Chains the countdown after each flight; AnimatorSet.cancel also fires onAnimationEnd, which
     * is why cancelCountDownAndAnim removes this listener before cancelling.
     */
    private AnimatorListenerAdapter mListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            startCountDown();
        }
    };

    public AirdropBoxAnimView(Context context) {
        this(context, null);
    }

    public AirdropBoxAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirdropBoxAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(getAirdropBoxClickListener());
    }

    final void showPlaneGiftDialog(int count) {
        if (mActivity == null) {
            return;
        }

        PlaneGiftDialogExp dialog = new PlaneGiftDialogExp(mActivity, mOnAirdropBoxListener, count);
        dialog.getWindow().setDimAmount(0.8f);
        dialog.show();
    }

    final void showSuperBuffDialog(int count) {
        if (mActivity == null) {
            return;
        }

        SuperBuffDialogExp dialog = new SuperBuffDialogExp(mActivity, mOnAirdropBoxListener, count);
        dialog.getWindow().setDimAmount(0.8f);
        dialog.show();
    }

    /**
     * 取消空投动画
     */
    public void cancelAnim() {
        // Listeners stay attached here, so cancelling a started set also reaches mListener and
        // starts the countdown.
        mAnimSet.cancel();
    }

    /**
     * 取消倒计时器和空投动画
     */
    public void cancelCountDownAndAnim() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mAnimSet != null) {
            // Removed first so the cancel below does not restart the countdown through mListener.
            mAnimSet.removeAllListeners();
            mAnimSet.cancel();
        }
        this.setVisibility(GONE);
    }

    public void destroy() {
        cancelAnim();
        // Any timer that cancelAnim started through mListener is cancelled by this call.
        cancelCountDownAndAnim();
        mActivity = null;
    }

    public void pauseAnim() {
        if (mAnimSet.isRunning()) {
            try {
                mAnimSet.pause();
            } catch (Exception e) {
            }
        }
    }

    /**
     * mLeftTime keeps its last tick value, so the next startCountDown resumes from there, to
     * within one tick.
     */
    public void pauseCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void resumeAnim() {
        if (mAnimSet.isPaused()) {
            try {
                mAnimSet.resume();
            } catch (Exception e) {
            }
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setAirdropBoxListener(OnAirdropBoxListener listener) {
        mOnAirdropBoxListener = listener;
    }

    /**
     * 显示空投动画
     */
    public void startAnim() {
        // Remove then re-add keeps exactly one copy of mListener, which cancelCountDownAndAnim may
        // have removed.
        mAnimSet.removeAllListeners();
        mAnimSet.addListener(mListener);

        setVisibility(VISIBLE);

        int screenHeight = DimentionUtil.getScreenHeight(getContext());
        // If dp2px(91) is 273 on a 1080 px screen, screenWidth is 807 and the box swings to -403
        // and 403 (integer division) twice before returning to 0.
        int screenWidth = DimentionUtil.getScreenWidth(getContext()) - DimentionUtil.dp2px(91);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", 0, -screenWidth / 2, screenWidth / 2, -screenWidth / 2, screenWidth / 2, 0);
        // 向下移动需要两个距离：（1）向下移动屏幕的高度；（2）向下移动自身的高度。
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", 0, screenHeight + getHeight() + DimentionUtil.dp2px(100));
        mAnimSet.playTogether(animatorX, animatorY);
        // The set's duration applies to both child animators, so the sideways swings and the fall
        // finish together at constant speed.
        mAnimSet.setDuration(15000);
        mAnimSet.setInterpolator(new LinearInterpolator());
        mAnimSet.start();

        StatRecorder.record("path_home_page", "show_airdrop_box", 1);
    }

    /**
     * 开始空投倒计时
     */
    public void startCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
        }

        // Zero or less means a full interval from Controller; a positive value resumes a paused
        // countdown.
        if (mLeftTime <= 0) {
            mLeftTime = Controller.getAirPlaneInterval();
        }

        mTimer = new CountDownTimer(mLeftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved each second so a paused countdown can resume.
                mLeftTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Reset so the next countdown uses a full interval.
                mLeftTime = 0;
                startAnim();
            }
        };
        mTimer.start();

    }

    private AirdropBoxClickListener getAirdropBoxClickListener() {
        return new AirdropBoxClickListener();
    }

    private class AirdropBoxClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            StatRecorder.record("path_home_page", "click_airdrop_box", 1);

            int airdropBoxType = AirdropBoxManager.getInstance().getAirdropBoxType();
            // Any other type shows no dialog but still saves and restarts below.
            switch (airdropBoxType) {
                case AirdropBoxManager.TYPE_SUPER_BUFF:
                    showSuperBuffDialog(60);
                    StatRecorder.record("path_home_page", "show_super_buff_dialog", 1);
                    break;
                case AirdropBoxManager.TYPE_PLANE_GIFT:
                    showPlaneGiftDialog(4);
                    StatRecorder.record("path_home_page", "show_plane_gift_dialog", 1);
                    break;
            }

            AirdropBoxManager.getInstance().saveAirdropBoxType();
            // Hides the box without firing mListener; after a finished countdown mLeftTime is 0,
            // so the new countdown uses a full interval.
            cancelCountDownAndAnim();
            startCountDown();
        }
    }
}
