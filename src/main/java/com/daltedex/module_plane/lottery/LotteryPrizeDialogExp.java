/*
 * Shows the phone pieces a draw gave and the running total out of 10, then either just closes or,
 * when doubling is offered, lets the player watch a reward video to double them. The constructor
 * stores its values and calls init(), which fills the views once and picks which buttons appear.
 * "Double" goes to showDoubleVideo; the ad listener sets mVideoDone when the video plays through,
 * and the ad's close then starts getDoublePatch. Only a server reply with code 2000 and is_ok
 * "true" closes the dialog and calls getDoublePatchCallback; "normal" closes and calls
 * normalCallback.
 */
package com.daltedex.module_plane.lottery;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.dialog.BaseDialog;
import com.daltedex.module_plane.model.ResultInfo;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.LotteryService;
import com.daltedex.plane_module.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the phone pieces just won and the total. When doubling is offered, "double" plays a video
 * and then asks the server to double the last draw's pieces (award "double_kill" for the prize
 * code); the callback hears which way the player took. Without the offer it only closes.
 */
public class LotteryPrizeDialogExp extends BaseDialog {

    /**
     * Either method fires only if a callback was set; the ok button reports nothing.
     */
    public interface DoublePatchCallback {
        void getDoublePatchCallback();

        void normalCallback();
    }

    private final float mGained;
    private final String mPrizeCode;
    private final float mTotal;
    /**
     * Drawable resource id shown in the top image.
     */
    private final int mDrawable;
    /**
     * Chooses between the double/normal pair and the single ok button.
     */
    private final boolean mOfferDouble;
    private DoublePatchCallback mDoublePatchCallback;
    private RewardAdPresenter mAdPresenter;
    /**
     * Set only by onVideoComplete; onAdClose asks for doubling only when it is true, so closing
     * the ad before the video ends gives nothing.
     */
    private boolean mVideoDone;
    /**
     * One decimal with a dot whatever the device locale: 2.5f shows as "2.5" and 3f as "3.0".
     */
    private final DecimalFormat mFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

    /**
     * init() runs last, so every field must be set before it; the views are filled once and not
     * refreshed later.
     */
    public LotteryPrizeDialogExp(Context context, float gained, String prizeCode, float total, int drawable,
                                 boolean offerDouble) {
        super(context);
        mGained = gained;
        mPrizeCode = prizeCode;
        mTotal = total;
        mDrawable = drawable;
        mOfferDouble = offerDouble;
        init();
    }

    public void setmDoublePatchCallback(DoublePatchCallback callback) {
        mDoublePatchCallback = callback;
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_lottery_prize_exp);
        // Back key and outside taps do not close it, so the player must pick a button.
        setCancelable(false);
        ((ImageView) findViewById(R.id.img)).setImageResource(mDrawable);
        ((TextView) findViewById(R.id.tv_prize)).setText("恭喜获得手机碎片x" + mFormat.format(mGained));
        ((TextView) findViewById(R.id.tv_total)).setText("(" + mFormat.format(mTotal) + "/10)");
        View doubleBtn = findViewById(R.id.btn_double);
        View normalBtn = findViewById(R.id.btn_normal);
        View okBtn = findViewById(R.id.btn_ok);
        // Exactly one layout shows: double plus normal with the offer, ok alone without it.
        doubleBtn.setVisibility(mOfferDouble ? View.VISIBLE : View.GONE);
        normalBtn.setVisibility(mOfferDouble ? View.VISIBLE : View.GONE);
        okBtn.setVisibility(mOfferDouble ? View.GONE : View.VISIBLE);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        normalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when normalCallback runs.
                dismiss();
                if (mDoublePatchCallback != null) {
                    mDoublePatchCallback.normalCallback();
                }
            }
        });
        doubleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the video plays and the double request runs.
                showDoubleVideo();
            }
        });
    }

    private void showDoubleVideo() {
        // Built on the first tap and reused by later taps; dismiss destroys it.
        if (mAdPresenter == null) {
            // The cast needs the dialog to be built with an Activity context.
            mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.AD_LOTTERY_DOUBLE_PATCH_TU,
                    new IRwardAdListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                            if (mVideoDone) {
                                getDoublePatch();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            mVideoDone = true;
                        }

                        @Override
                        public void onVideoError() {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
        }
        mAdPresenter.fetchIfNeeded();
    }

    private void getDoublePatch() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "double_kill");
        params.put("price", mPrizeCode);
        // The first 10 characters of the MD5 of the fixed prefix joined with the prize code.
        params.put("s_price", MD5Util.getMD5("pixel_paint_" + mPrizeCode).substring(0, 10));
        // Added to the subscription container inherited from BaseDialog; the request runs on an io
        // thread and its result is handled on the main thread, where dismiss and toasts may run.
        mCompositeSubscription.add(NetHandler.createService(LotteryService.class)
                .getLotteryAward(AccountUtil.getAuthToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ResultInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog stays open, so the player can tap double again.
                        ToastUtil.showMessage(mContext, "网络异常，请稍候重试~");
                    }

                    @Override
                    public void onNext(BaseResponse<ResultInfo> response) {
                        // Any other reply, null included, shows the failure toast and leaves the
                        // dialog open.
                        if (response != null && response.resultCode == 2000 && response.result != null
                                && "true".equals(response.result.is_ok)) {
                            dismiss();
                            if (mDoublePatchCallback != null) {
                                mDoublePatchCallback.getDoublePatchCallback();
                            }
                        } else {
                            ToastUtil.showMessage(mContext, "翻倍失败，请稍候重试~");
                        }
                    }
                }));
    }

    @Override
    public void dismiss() {
        // Every close path goes through here, so the ad presenter is released however the dialog
        // ends.
        super.dismiss();
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }
}
