package com.daltedex.module_plane.lottery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.model.PrizeInfo;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.LotteryService;
import com.daltedex.plane_module.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Prize dialog showing a drawable, a text and one ad slot. For the "iphone11" gift type, the close
 * button shows the go-exchange image and starts the exchange check instead of closing.
 */
public class LotteryPrizeDialog extends Dialog {
    Context mContext;
    private int mDrawable;
    private String mText;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    String mGiftType;

    public LotteryPrizeDialog(Context context, int drawable, String text, String giftType) {
        this(context, 0, drawable, text, giftType);
    }

    public LotteryPrizeDialog(Context context, int themeResId, int drawable, String text, String giftType) {
        super(context, R.style.dialog_ad);
        mContext = context;
        mDrawable = drawable;
        mText = text;
        mGiftType = giftType;
        initDialog(context);
    }

    /**
     * Asks the server for the win time before opening the exchange screen. The request is added to
     * the composite so that dismiss() can cancel it.
     */
    final void goExchangeBtn() {
        Subscription prizeLimitSub = NetHandler.createService(LotteryService.class).getLotteryPrizeLimit(
                AccountUtil.getAuthToken(),
                1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> baseResponse) {
                        // Only resultCode 2000 with a non-null result counts as success; any other
                        // response, like a failed call, shows the network-error toast.
                        if (baseResponse != null && baseResponse.resultCode == 2000 && baseResponse.result != null) {
                            PrizeInfo prizeInfo = baseResponse.result;
                            // win_time is in seconds, so 1,600,000,000 becomes 1,600,000,000,000
                            // ms. The L suffix keeps the product in long.
                            long winTimeMillis = prizeInfo.win_time.iphone11 * 1000L;
                            long currentTime = System.currentTimeMillis();
                            // 3*24*60*60*1000 = 259,200,000, which still fits in an int.
                            long THREE_DAY = 3 * 24 * 60 * 60 * 1000;
                            // More than three days after the win, the dialog closes with the
                            // forfeited-prize toast instead of opening the exchange screen.
                            if (currentTime > winTimeMillis + THREE_DAY) {
                                dismiss();
                                ToastUtil.showMessage(mContext, "由于您在中奖后3日内没有进行兑奖操作，已经自动弃奖");
                            } else {
                                dismiss();
                                Intent intent = new Intent(mContext, LotteryExchangeActivity.class);
                                intent.putExtra("type", "iphone11");
                                mContext.startActivity(intent);
                            }

                        } else {
                            Toast.makeText(mContext, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        mCompositeSubscription.add(prizeLimitSub);
    }

    private void initDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_prize_new, null);
        // Must run before the findViewById calls below, which search the dialog's window.
        setContentView(contentView);
        // Back and outside touches are ignored, so only the buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ImageView btnAct = contentView.findViewById(R.id.btn_act);
        ImageView img = contentView.findViewById(R.id.img);
        TextView tvPrize = contentView.findViewById(R.id.tv_prize);
        ImageView ivCloseBtn = contentView.findViewById(R.id.iv_close_btn);
        if ("iphone11".equals(mGiftType)) {
            ivCloseBtn.setImageResource(R.drawable.ic_dialog_lottery_go_exchange);
        }

        ImageView adImage = findViewById(R.id.adimage);
        FrameLayout adView = findViewById(R.id.adview);
        RelativeLayout adViewContainer = findViewById(R.id.adviewcontainer);
        // The ad area stays hidden until renderAd receives an ad.
        adViewContainer.setVisibility(View.GONE);
        ImageView adLottie = contentView.findViewById(R.id.ad_lottie);

        tvPrize.setText(mText);
        img.setImageDrawable(getContext().getResources().getDrawable(mDrawable));
        btnAct.setOnClickListener(new LotteryPrizeDialog$1(this));
        ivCloseBtn.setOnClickListener(new LotteryPrizeDialog$2(this));
        this.streamPresenter = new CommercialAdPresenter(mContext, AdConstants.AD_LOTTERY_PRIZE_DIALOG_TU,
                new LotteryPrizeDialog$3(this, adViewContainer, adLottie, adImage, adView), 1);
        // 254 is the same dp width that renderAd uses to size the ad frame.
        streamPresenter.fetchIfNeeded(254, 143);
    }

    CommercialAdPresenter streamPresenter;

    @Override
    public void dismiss() {
        // Every dismiss destroys the presenter and cancels pending requests. clear() leaves the
        // composite usable for later adds.
        super.dismiss();
        if (streamPresenter != null) {
            streamPresenter.onDestroy();
        }
        mCompositeSubscription.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Fixed 352dp width, centered.
        params.width = DimentionUtil.dp2px(352);
        getWindow().setAttributes(params);
    }
}
