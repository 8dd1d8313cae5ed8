/*
 * Offers two extra hours of double earnings and closes once they are added. The free button asks a
 * RewardAdPresenter to fetch a rewarded video, and this dialog is that presenter's listener: when
 * the video closes, onAdClose adds the time. The diamond button asks DiamondManager to spend 3
 * diamonds and adds the time only on SUCCESS; any other result shows a toast, and errors are
 * logged. Dismissing the dialog also destroys the presenter. Each click listener runs its body
 * through TracerAspect's proceed around a join point instead of calling it directly.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.DoubleEarningManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.functions.Action1;

/**
 * Two more hours of double earnings, for a rewarded video (FreeClickListener) or 3 diamonds
 * (DiamondClickListener); CloseClickListener closes. The same job as DoubleEarningDialogExp,
 * which the home page opens.
 */
public class DoubleEarningDialog extends BaseDialog implements IRwardAdListener {

    /**
     * Two hours in seconds: 2 × 60 × 60 = 7200.
     */
    static final int ADD_SECONDS = 2 * 60 * 60;

    /**
     * Package-visible so FreeClickListener can reach it; created in init with this dialog as its
     * reward listener and destroyed in dismiss.
     */
    RewardAdPresenter mAdPresenter;
    private TextView mTextTime;

    public DoubleEarningDialog(Context context) {
        super(context);
        // Recorded in the constructor before init, so every dialog built is counted.
        StatRecorder.record("path_home_page", "key_dialog_double_earn_display", 1);
        init();
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_double_earning, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside tap closes the dialog; the close view is the only
        // exit without a reward.
        setCancelable(false);
        // The cast needs an Activity context; any other context throws ClassCastException here.
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.DOUBLE_EARN_TU, this);
        mTextTime = view.findViewById(R.id.text_time);
        showLeftTime();
        view.findViewById(R.id.free_btn).setOnClickListener(new FreeClickListener(this));
        view.findViewById(R.id.diamond_btn).setOnClickListener(new DiamondClickListener(this));
        view.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
    }

    final void showLeftTime() {
        int left = DoubleEarningManager.getInstance().getLeftTime();
        // Formats the seconds as hours:minutes:seconds with two digits each. For example, 7265
        // gives 7265/3600 = 2, 7265%3600/60 = 1 and 7265%60 = 5, shown as "02:01:05".
        mTextTime.setText(String.format("%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60));
    }

    /**
     * Adds the two hours and closes: after the diamonds were paid (DiamondResultAction) or the video was closed.
     */
    final void addTimeAndDismiss() {
        // Adds 7200 seconds to the manager's count; showLeftTime then reads the new value back
        // just before the dialog closes.
        DoubleEarningManager.getInstance().addTime(ADD_SECONDS);
        showLeftTime();
        dismiss();
    }

    @Override
    public void dismiss() {
        // BaseDialog clears the subscriptions first; the presenter is then destroyed behind a null
        // check.
        super.dismiss();
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }

    @Override
    public void onAdClose() {
        // Closing the video adds the time and closes the dialog; none of the other ad callbacks
        // below act.
        addTimeAndDismiss();
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onSkippedVideo() {
    }

    static class FreeClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint;
        final DoubleEarningDialog dialog;

        static {
            FreeClickListener.initJoinPoints();
        }

        FreeClickListener(final DoubleEarningDialog dialog) {
            this.dialog = dialog;
        }

        private static void initJoinPoints() {
            final Factory factory = new Factory("DoubleEarningDialog.java", FreeClickListener.class);
            // Built once in the class initializer, so every onClick passes the same static part to
            // Factory.makeJP.
            FreeClickListener.onClickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleEarningDialog$FreeClickListener",
                            "android.view.View", "v", "", "void"), 104);
        }

        static final void onClickBody(final FreeClickListener listener, final View view, final JoinPoint joinPoint) {
            SoundManager.getSoundManager().playClick();
            // Only starts the fetch; the time is added later in onAdClose, not here.
            listener.dialog.mAdPresenter.fetchIfNeeded();
            StatRecorder.record("path_home_page", "key_dialog_double_earn_free_clk", 1);
        }

        @Override
        public void onClick(final View view) {
            final JoinPoint joinPoint = Factory.makeJP(FreeClickListener.onClickJoinPoint, (Object) this,
                    (Object) this, (Object) view);
            final TracerAspect aspectOf = TracerAspect.aspectOf();
            final Object[] a = {this, view, joinPoint};
            // The closure state holds this listener, the view and the join point in that order,
            // and run casts them back by index.
            aspectOf.proceed(new AroundClosure(a) {
                @Override
                public Object run(final Object[] array) {
                    onClickBody((FreeClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                    return null;
                }
            }.linkClosureAndJoinPoint(69648));
        }
    }

    static class DiamondClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint;
        final DoubleEarningDialog dialog;

        static {
            DiamondClickListener.initJoinPoints();
        }

        DiamondClickListener(final DoubleEarningDialog dialog) {
            this.dialog = dialog;
        }

        private static void initJoinPoints() {
            final Factory factory = new Factory("DoubleEarningDialog.java", DiamondClickListener.class);
            DiamondClickListener.onClickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleEarningDialog$DiamondClickListener",
                            "android.view.View", "v", "", "void"), 112);
        }

        static final void onClickBody(final DiamondClickListener listener, final View view, final JoinPoint joinPoint) {
            StatRecorder.record("path_home_page", "key_dialog_double_earn_diamond_clk_new", 1);
            SoundManager.getSoundManager().playClick();
            // Spends a fixed 3 diamonds; the outcome goes to DiamondResultAction, or to
            // DiamondErrorAction on an error.
            DiamondManager.getInst().useDiamond(3L).subscribe(new DiamondResultAction(listener), new DiamondErrorAction(listener));
        }

        @Override
        public void onClick(final View view) {
            final JoinPoint joinPoint = Factory.makeJP(DiamondClickListener.onClickJoinPoint, (Object) this,
                    (Object) this, (Object) view);
            final TracerAspect aspectOf = TracerAspect.aspectOf();
            final Object[] a = {this, view, joinPoint};
            aspectOf.proceed(new AroundClosure(a) {
                @Override
                public Object run(final Object[] array) {
                    onClickBody((DiamondClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                    return null;
                }
            }.linkClosureAndJoinPoint(69648));
        }

        /**
         * The 3 diamonds of DiamondClickListener were paid: two more hours and the dialog closes;
         * too few diamonds: a toast and the dialog stays.
         */
        static class DiamondResultAction implements Action1<ActionResult> {
            final DiamondClickListener listener;

            DiamondResultAction(DiamondClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void call(ActionResult actionResult) {
                // Only SUCCESS adds the time; any other result shows a toast and leaves the dialog
                // open.
                if (actionResult == ActionResult.SUCCESS) {
                    listener.dialog.addTimeAndDismiss();
                } else {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "您的钻石不够啦");
                }
            }
        }

        /**
         * Paying the diamonds of DiamondClickListener failed: logged, the dialog stays.
         */
        static class DiamondErrorAction implements Action1<Throwable> {
            final DiamondClickListener listener;

            DiamondErrorAction(DiamondClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void call(Throwable throwable) {
                TLog.e("DoubleEarningDialog", "useDiamond: " + throwable);
            }
        }
    }

    static class CloseClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint;
        final DoubleEarningDialog dialog;

        static {
            CloseClickListener.initJoinPoints();
        }

        CloseClickListener(final DoubleEarningDialog dialog) {
            this.dialog = dialog;
        }

        private static void initJoinPoints() {
            final Factory factory = new Factory("DoubleEarningDialog.java", CloseClickListener.class);
            CloseClickListener.onClickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleEarningDialog$CloseClickListener",
                            "android.view.View", "view", "", "void"), 136);
        }

        /**
         * Closes without any reward; dismiss also destroys the ad presenter.
         */
        static final void onClickBody(final CloseClickListener listener, final View view, final JoinPoint joinPoint) {
            SoundManager.getSoundManager().playClick();
            listener.dialog.dismiss();
            StatRecorder.record("path_home_page", "key_dialog_double_earn_close", 1);
        }

        @Override
        public void onClick(final View view) {
            final JoinPoint joinPoint = Factory.makeJP(CloseClickListener.onClickJoinPoint, (Object) this,
                    (Object) this, (Object) view);
            final TracerAspect aspectOf = TracerAspect.aspectOf();
            final Object[] a = {this, view, joinPoint};
            aspectOf.proceed(new AroundClosure(a) {
                @Override
                public Object run(final Object[] array) {
                    onClickBody((CloseClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                    return null;
                }
            }.linkClosureAndJoinPoint(69648));
        }
    }
}
