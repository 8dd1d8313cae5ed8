/*
 * Shows a full-screen, non-cancelable dialog that offers two hours of double earnings in exchange
 * for watching a rewarded video. The main button asks RewardAdPresenter to fetch the ad, and the
 * presenter reports back through the IRwardAdListener callbacks. Time is added only when
 * onVideoComplete has set a flag and onAdClose arrives after it. While the dialog is started it is
 * registered with the DoubleEarningManager singleton, whose onTimeTick callbacks keep the
 * countdown and button icon current. In intro mode the first click grants the time directly,
 * without an ad.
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
import android.widget.RelativeLayout;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.dialog.listener.OnADClickListener;
import com.daltedex.module_plane.listener.DoubleEarningListener;
import com.daltedex.module_plane.manager.DoubleEarningManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.view.widget.HanRoundedTextView;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class DoubleEarningDialogExp extends BaseDialog implements IRwardAdListener,
        DoubleEarningListener
{
    /**
     * Created in init with this dialog as its ad listener, and released in dismiss.
     */
    RewardAdPresenter mAdPresenter;
    /**
     * Optional outside observer; every call into it is null-checked first.
     */
    OnADClickListener mListener;
    HanRoundedTextView textTime;
    ImageView close;
    private ImageView iconBeginFree;
    private HanRoundedTextView content;
    private RelativeLayout rlDialogContent;
    /**
     * Intro mode hides the close button and lets the first click grant time without a video; that
     * click clears it.
     */
    boolean mForIntro;
    /**
     * Set when the video finishes and consumed by onAdClose, so the reward comes only after a
     * fully watched video has been closed.
     */
    private boolean mVideoComplete;

    public DoubleEarningDialogExp(Context context)
    {
        super(context);
        StatRecorder.record("path_home_page", "key_dialog_double_earn_display", 1);
        // init runs from the constructor, so every view exists before onStart calls initStatus.
        init();
    }

    /**
     * Syncs the view with the manager on each start. A running session shows its remaining time
     * and the add-time icon; otherwise the full two-hour label and the start icon appear. The
     * registration made here is undone in onStop.
     */
    private void initStatus() {
        DoubleEarningManager.getInstance().registerListener(this);
        if (DoubleEarningManager.getInstance().isDoubleEarningOn()) {
            int leftTime = DoubleEarningManager.getInstance().getLeftTime();
            textTime.setText(getTimeStr(leftTime));
            iconBeginFree.setImageResource(R.drawable.combination_add_time);
        } else {
            textTime.setText("02:00:00");
            setFreeIcon();
        }
    }

    @Override
    public void onVideoComplete()
    {
        mVideoComplete = true;
        if (mListener != null)
            mListener.onAdComplete();
    }

    @Override
    public void onVideoError()
    {
        if (mListener != null)
            mListener.onAdFail();
    }

    @Override
    public void onSkippedVideo()
    {

    }

    @Override
    public void dismiss()
    {
        // Destroying the presenter here ties the ad's lifetime to the dialog's.
        super.dismiss();
        if (mAdPresenter != null)
            mAdPresenter.onDestroy();
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, each padded to two digits, and
     * drops the hours when they are zero. For example, 7384 gives 2 h with 184 s left over, so 3 m
     * and 4 s, which makes "02:03:04". An input of 125 gives "02:05".
     */
    public String getTimeStr(int time) {
        int h = (int) (time / (60 * 60));
        int m = (int) ((time % (60 * 60)) / (60));
        int s = (int) (time % 60);
        String hr = String.format("%02d", h);
        String mr = String.format("%02d", m);
        String sr = String.format("%02d", s);
        if (h > 0) {
            return hr + ":" + mr + ":" + sr;
        } else {
            return mr + ":" + sr;
        }
    }

    @Override
    public void onAdVideoBarClick()
    {

    }

    @Override
    public void onAdShow()
    {

    }

    @Override
    public void onAdClose()
    {
        if (mListener != null)
            mListener.onAdClose();
        // Clearing the flag before granting keeps a later close from adding the two hours a second
        // time.
        if (mVideoComplete) {
            mVideoComplete = false;
            // Adds 7200 seconds and displays the remaining time that the manager returns.
            int addTime = DoubleEarningManager.getInstance().addTime(2 * 60 * 60);
            textTime.setText(getTimeStr(addTime));
        }
    }

    @Override
    protected void init()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_auto_merger_exp, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The cast requires the dialog to be built with an Activity context; any other Context
        // throws ClassCastException here.
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.DOUBLE_EARN_TU, this);
        rlDialogContent = view.findViewById(R.id.rl_dialog_content);
        rlDialogContent.setBackgroundResource(R.drawable.ic_double_earning_bg);
        content = view.findViewById(R.id.content);
        content.setText("观看视频可获得2小时双倍收益的时间哦～");
        iconBeginFree = view.findViewById(R.id.icon_begin_free);
        textTime = view.findViewById(R.id.text_time);
        close = view.findViewById(R.id.close);
        iconBeginFree.setImageResource(R.drawable.double_earn_btn);
        // mForIntro can only be true here when the two-argument constructor assigned it before
        // calling init.
        if (mForIntro) {
            close.setVisibility(View.INVISIBLE);
        }

        iconBeginFree.setOnClickListener(new FreeClickListener(this));
        close.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Picks the start icon by mode; it is used only when no double-earning session is running.
     */
    private void setFreeIcon() {
        if (mForIntro) {
            iconBeginFree.setImageResource(R.drawable.start_combination_free);
        } else {
            iconBeginFree.setImageResource(R.drawable.double_earn_btn);
        }
    }

    public DoubleEarningDialogExp(Context context, boolean forIntro) {
        super(context);
        this.mForIntro = forIntro;
        StatRecorder.record("path_home_page", "key_dialog_double_earn_display", 1);
        init();
    }

    public void setOnClickListener(OnADClickListener listener)
    {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // When getWindow returns null, the sizing below is skipped.
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp;
        dialogWindow.setGravity(Gravity.CENTER);
        lp = dialogWindow.getAttributes();
        // Makes the window fill the screen, with a dimAmount of 0.8 for whatever lies behind it.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.8f;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reading the state again on each start picks up time that passed while the dialog was
        // stopped.
        initStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in initStatus, so the manager stops calling into a stopped
        // dialog.
        DoubleEarningManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onTimeTick(int leftSeconds) {
        if (leftSeconds > 0) {
            textTime.setText(getTimeStr(leftSeconds));
            iconBeginFree.setImageResource(R.drawable.combination_add_time);
        } else {
            textTime.setText("02:00:00");
            setFreeIcon();
        }
    }

    /**
     * Handles the main button. The click body runs inside TracerAspect's around advice instead of
     * directly.
     */
    static class FreeClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final DoubleEarningDialogExp outer;

        static {
            ajc$preClinit();
        }

        FreeClickListener(DoubleEarningDialogExp outer) {
            this.outer = outer;
        }

        private static void ajc$preClinit() {
            // Builds the static join point that describes onClick, once, when the class is
            // initialized.
            Factory factory = new Factory("DoubleEarningDialogExp.java", FreeClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleEarningDialogExp$FreeClickListener",
                    "android.view.View", "v", "", "void"), 143);
        }

        static final void onClick_aroundBody0(FreeClickListener listener, View view, JoinPoint joinPoint) {
            SoundManager.getSoundManager().playClick();
            // The intro path grants time at once, shows the close button and tells the outer
            // listener the ad closed. It also leaves intro mode, so later clicks go to the ad.
            if (listener.outer.mForIntro) {
                listener.outer.mForIntro = false;
                listener.outer.close.setVisibility(View.VISIBLE);
                if (listener.outer.mListener != null)
                    listener.outer.mListener.onAdClose();
                int addTime = DoubleEarningManager.getInstance().addTime(2 * 60 * 60);
                listener.outer.textTime.setText(listener.outer.getTimeStr(addTime));
            } else {
                // The result of the fetch comes back through the outer dialog's IRwardAdListener
                // callbacks, not here.
                listener.outer.mAdPresenter.fetchIfNeeded();
            }
            // Recorded on both paths.
            StatRecorder.record("path_home_page", "key_dialog_double_earn_free_clk", 1);
        }

        @Override
        public void onClick(View view) {
            // The click body runs through the tracer's around advice
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            TracerAspect aspect = TracerAspect.aspectOf();
            // The order of the state array (listener, view, join point) must match the indices
            // that AjcClosure1.run reads back.
            Object[] state = {this, view, joinPoint};
            // When the advice proceeds, AspectJ calls AjcClosure1.run, which runs
            // onClick_aroundBody0.
            aspect.aroundOnClick(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }

        /**
         * Unpacks the state array and runs the real click body. It always returns null because
         * onClick is void.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] args) {

                View view = (View)this.state[1];
                JoinPoint tjp = (JoinPoint)this.state[2];
                FreeClickListener.onClick_aroundBody0((FreeClickListener)this.state[0], view, tjp );
                return null;
            }
        }
    }

    /**
     * Handles the close button with the same around-advice wrapping as FreeClickListener.
     */
    static class CloseClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final DoubleEarningDialogExp outer;

        static {
            ajc$preClinit();
        }

        CloseClickListener(DoubleEarningDialogExp outer) {
            this.outer = outer;
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("DoubleEarningDialogExp.java", CloseClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleEarningDialogExp$CloseClickListener",
                    "android.view.View", "view", "", "void"), 163);
        }

        /**
         * Plays the click sound and records the close stat before dismissing. Dismissing also
         * destroys the ad presenter.
         */
        static final void onClick_aroundBody0(CloseClickListener listener, View view, JoinPoint joinPoint) {
            SoundManager.getSoundManager().playClick();
            StatRecorder.record("path_home_page", "key_dialog_double_earn_close", 1);
            listener.outer.dismiss();
        }

        @Override
        public void onClick(View view) {
            // The click body runs through the tracer's around advice
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            TracerAspect aspect = TracerAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] args) {

                View view = (View)this.state[1];
                JoinPoint tjp = (JoinPoint)this.state[2];
                CloseClickListener.onClick_aroundBody0((CloseClickListener)this.state[0], view, tjp );
                return null;
            }
        }
    }
}
