/*
 * Hosts a BubbleView and schedules its bubbles with a resumable countdown: when the countdown
 * finishes one bubble is added, and when that bubble is tapped or falls off screen the countdown
 * starts again. A tap also records stats, opens a dialog chosen by the airdrop box type and saves
 * the type. mLeftTime carries the remaining time across cancel and restart, so a paused countdown
 * resumes instead of starting over. setActivity must be called before a tap for any dialog to
 * show.
 */
package com.daltedex.module_plane.view.widget.Airdropbox;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.dialog.PlaneGiftDialogExp;
import com.daltedex.module_plane.dialog.SuperBuffDialogExp;
import com.daltedex.module_plane.listener.OnAirdropBoxListener;
import com.daltedex.module_plane.manager.AirdropBoxManager;

public class BubbleContainer extends RelativeLayout {

    private BubbleView mBubbleView;
    private CountDownTimer mTimer;
    private long mLeftTime;
    private OnAirdropBoxListener mOnAirdropBoxListener;
    private Activity mActivity;

    public BubbleContainer(Context context) {
        super(context);
        initView();
    }


    public BubbleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BubbleContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 延迟初始化气泡视图
     */
    private void initView() {
        // The bubble view is created 100 ms after construction, so mBubbleView stays null until
        // then, which startAnim and startCountDown check for.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewReally();
            }
        }, 100);
    }

    private void initViewReally() {
        mBubbleView = new BubbleView(getContext());
        mBubbleView.setBubbleClickListener(new IBubbleClickListener() {
            @Override
            public void onBubbleClick() {
                StatRecorder.record("path_home_page", "click_airdrop_box", 1);
                int boxType = AirdropBoxManager.getInstance().getAirdropBoxType();
                switch (boxType) {
                    case AirdropBoxManager.TYPE_SUPER_BUFF:
                        showSuperBuffDialog(60);
                        StatRecorder.record("path_home_page", "show_super_buff_dialog", 1);
                        break;
                    case AirdropBoxManager.TYPE_PLANE_GIFT:
                        showPlaneGiftDialog(4);
                        StatRecorder.record("path_home_page", "show_plane_gift_dialog", 1);
                        break;
                }
                // The countdown restarts after every tap, whether or not a dialog was shown; a box
                // type matching neither case shows nothing.
                startCountDown();
                AirdropBoxManager.getInstance().saveAirdropBoxType();
            }

            @Override
            public void onBubbleAutoDismiss() {
                // onBubbleAutoDismiss is called from the render thread inside logicObject, so the
                // countdown is started on the UI thread, where the CountDownTimer and its
                // callbacks belong.
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        startCountDown();
                    }
                });
            }
        });
        // Places the bubble surface above the window so the bubbles show over the container's
        // other content.
        mBubbleView.setZOrderOnTop(true);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mBubbleView, lp);
    }

    private void showPlaneGiftDialog(int type) {
        if (mActivity != null) {
            PlaneGiftDialogExp planeGiftDialog = new PlaneGiftDialogExp(mActivity, mOnAirdropBoxListener, type);
            planeGiftDialog.getWindow().setDimAmount(0.8f);
            planeGiftDialog.show();
        }
    }

    private void showSuperBuffDialog(int time) {
        if (mActivity != null) {
            SuperBuffDialogExp dialog = new SuperBuffDialogExp(mActivity, mOnAirdropBoxListener, time);
            dialog.getWindow().setDimAmount(0.8f);
            dialog.show();
        }
    }

    /**
     * 开始气泡动画
     */
    private void startAnim() {
        setVisibility(VISIBLE);
        if (mBubbleView != null) {
            mBubbleView.addOneBubble();
        }
        StatRecorder.record("path_home_page", "show_airdrop_box", 1);
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDownAndAnim() {
        // Only the timer stops; mLeftTime keeps the last tick's value, so the next startCountDown
        // resumes from there, and a bubble already on screen keeps falling.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 页面结束时释放
     */
    public void release() {
        cancelCountDownAndAnim();
    }

    /**
     * 开启倒计时
     */
    public void startCountDown() {
        // No new countdown while a bubble is still inside the screen; the tap or auto-dismiss path
        // calls back once it is gone.
        if (mBubbleView != null && mBubbleView.isRunning()) {
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Zero means the last countdown finished or none has run, so a full interval is taken;
        // otherwise the remainder is used, e.g. a 60000 ms interval cancelled after about 20 s
        // resumes with about 40000 ms.
        if (mLeftTime <= 0) {
            mLeftTime = Controller.getAirPlaneInterval();
        }
        //初始化倒计时
        mTimer = new CountDownTimer(mLeftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mLeftTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                mLeftTime = 0;
                startAnim();
            }
        };
        mTimer.start();
    }

    /**
     * activity传入
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 监听
     */
    public void setAirdropBoxListener(OnAirdropBoxListener onAirdropBoxListener) {
        mOnAirdropBoxListener = onAirdropBoxListener;
    }

}
