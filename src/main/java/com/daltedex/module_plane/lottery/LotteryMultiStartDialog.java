/*
 * Drives a two-screen lottery dialog. The start button leads to action(), which fetches a prize
 * and swaps the first view for the result view. From the result view the user can close, keep the
 * normal prize, or watch a reward video. Finishing the video triggers a server request to double
 * the prize. handDoubledResult waits for two events, the video closing and that request's answer,
 * before reporting once to OnDialogDismissListener and dismissing. The listener classes in this
 * package reach the package-private fields directly, and every path out of the dialog goes through
 * dismiss(), which frees the ad presenter.
 */
package com.daltedex.module_plane.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.dialog.AdLoadingDialog;
import com.daltedex.module_plane.model.PrizeInfo;
import com.daltedex.module_plane.model.ResultInfo;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.LotteryService;
import com.daltedex.module_plane.util.ContextUtil;
import com.daltedex.plane_module.R;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LotteryMultiStartDialog extends Dialog {

    public interface OnDialogDismissListener {
        /**
         * baseResponse is null when the dialog is closed before a draw; doubled is true only after
         * the server confirms the doubling.
         */
        void onDismiss(BaseResponse<PrizeInfo> baseResponse, boolean doubled);
    }

    OnDialogDismissListener mListener;
    RewardAdPresenter mRewardAdPresenter;
    Context mCtx;
    private View mMultiChouView;
    private View mActionResultView;
    AdLoadingDialog mLoadingDialog;
    /**
     * Set only by a successful draw reply in action(); getDoublePatch reads its prize.
     */
    BaseResponse<PrizeInfo> mBaseResponse;
    /**
     * True from the end of the video until the doubling request answers; while true,
     * handDoubledResult does nothing.
     */
    private boolean mDoublePending;
    /**
     * Set once the reward ad closes; with mDoublePending it decides when the result is delivered.
     */
    private boolean mAdClosed;
    /**
     * Set only when the doubling reply's is_ok equals "true".
     */
    private boolean mDoubled;

    /**
     * The context is cast to Activity for the ad presenter, so a context that is not an Activity
     * throws ClassCastException here.
     */
    public LotteryMultiStartDialog(Context context, OnDialogDismissListener dialogDismissListener) {
        super(context, R.style.dialog_ad);
        mListener = dialogDismissListener;
        mCtx = context;
        initViewNew(context);

        mLoadingDialog = new AdLoadingDialog(context);

        mRewardAdPresenter = new RewardAdPresenter((Activity) context, AdConstants.AD_LOTTERY_DOUBLE_PATCH_TU, new IRwardAdListener() {
            @Override
            public void onVideoComplete() {
                // Set before the request starts, so an ad close that comes first waits for the
                // server's answer instead of reporting an undoubled result.
                mDoublePending = true;
                getDoublePatch();
                StatRecorder.recordEvent("plane_lottery", "multi_dialog_result_double");
            }
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {
                mAdClosed = true;
                // If the video never completed, mDoublePending is still false, so the result is
                // reported at once with mDoubled false.
                handDoubledResult();
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onVideoError() {

            }
        });
    }

    /**
     * Called by ActionRunnable about one second after the start click; the reply is observed on
     * the main thread.
     */
    final void action() {
        NetHandler.createService(LotteryService.class)
                .getLotteryProbability(AccountUtil.getAuthToken(), LotteryActivity.LOTTERY_TYPE, String.valueOf(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCtx != null) {
                            ToastUtil.showMessage(mCtx, "网络异常，请稍候重试~");
                        }
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> baseResponse) {
                        // The loading dialog is dismissed on both reply paths, so it never
                        // outlives the request.
                        mLoadingDialog.dismiss();
                        if (!ContextUtil.activityIsAlive(mCtx)) {
                            return;
                        }
                        // Only resultCode 2000 with a non-null result counts as success; any other
                        // reply leaves the first screen showing and just shows the toast.
                        if (baseResponse != null && baseResponse.resultCode == 2000 &&
                                baseResponse.result != null) {
                            // Swapping the views reveals the result buttons, so the double button
                            // can only be pressed after mBaseResponse is set.
                            mMultiChouView.setVisibility(View.GONE);
                            mActionResultView.setVisibility(View.VISIBLE);
                            mBaseResponse = baseResponse;
                            StatRecorder.recordEvent("plane_lottery", "multi_dialog_result_show");
                        } else {
                            if (mCtx != null) {
                                ToastUtil.showMessage(mCtx, "网络异常，请稍候重试~");
                            }
                        }
                    }
                });
        // Recorded when the request is sent, not when it answers.
        StatRecorder.recordEvent("plane_lottery", "multi_dialog_action");
    }

    /**
     * Needs mBaseResponse from a successful draw; onVideoComplete calls it after the double button
     * has started the ad.
     */
    private void getDoublePatch() {
        String price = String.valueOf(mBaseResponse.result.prize);
        String s_price = "pixel_paint_" + price;
        // The request carries a check value: the first 10 characters of the MD5 string of the
        // price with a fixed prefix. If the price is 50, it hashes the prefix followed by "50".
        s_price = MD5Util.getMD5(s_price).substring(0, 10);

        HashMap<String, String> map = new HashMap<>();
        map.put("s_price", s_price);
        map.put("price", price);
        map.put("type", "double_kill");
        TLog.e("jdoe", map.toString());

        NetHandler.createService(LotteryService.class)
                .getLotteryAward(AccountUtil.getAuthToken(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ResultInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still clears the pending flag, so the result is
                        // delivered with mDoubled left false.
                        mDoublePending = false;
                        handDoubledResult();
                    }

                    @Override
                    public void onNext(BaseResponse<ResultInfo> baseResponse) {
                        if (baseResponse.result.is_ok.equals("true")) {
                            mDoubled = true;
                        }
                        mDoublePending = false;
                        handDoubledResult();
                    }
                });
    }

    /**
     * The result goes to the listener once the video has closed and the server has answered the
     * doubling asked for during it.
     */
    private void handDoubledResult() {
        // Example: the video completes and the request starts (pending true); the ad closes first
        // and the call returns here; the reply then clears pending and calls again, and this time
        // the result is delivered once with mDoubled.
        if (!mAdClosed || mDoublePending) {
            return;
        }
        if (mListener != null) {
            mListener.onDismiss(mBaseResponse, mDoubled);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Every exit route ends here, so the presenter is always destroyed and the context cleared
        // when the dialog goes away.
        super.dismiss();
        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
        }
        // Cleared so later callbacks skip their toasts; action's onError checks mCtx for null
        // before showing one.
        mCtx = null;
    }

    /**
     * Builds both screens from one layout and gives each button its own listener; the result
     * screen's buttons are wired here even though that screen is revealed only after a successful
     * draw.
     */
    public void initViewNew(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_multi_start, null);
        setContentView(view);
        // Back presses and outside touches are ignored, so only the buttons or the reward ad's
        // close can end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mMultiChouView = view.findViewById(R.id.multi_chou_layout);
        mActionResultView = view.findViewById(R.id.multi_result_layout);
        View closeButton = view.findViewById(R.id.multi_chou_close);
        View actionButton = view.findViewById(R.id.multi_chou_action);

        View resultCloseButton = view.findViewById(R.id.multi_result_close);
        resultCloseButton.setOnClickListener(new ResultCloseClickListener(this));

        TextView tvResultnormal = view.findViewById(R.id.multi_result_normal);
        // setFlags replaces all of the paint's flags with underline, so anti-aliasing is switched
        // back on in the next line.
        tvResultnormal.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG );
        tvResultnormal.getPaint().setAntiAlias( true );
        tvResultnormal.setOnClickListener(new ResultNormalClickListener(this));

        View tvResultdouble = view.findViewById(R.id.multi_result_double);
        tvResultdouble.setOnClickListener(new ResultDoubleClickListener(this));

        closeButton.setOnClickListener(new CloseClickListener(this));

        actionButton.setOnClickListener(new ActionClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getWindowManager();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window is stretched to fill the screen in both directions.
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        // Cleared each time the dialog is created.
        PrefUtil.setKey("multi_lottery_chance", false);
    }

}
