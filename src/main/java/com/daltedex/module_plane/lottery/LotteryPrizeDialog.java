/*
 * Shows a non-cancelable prize dialog with a prize image and text. For the "iphone11" gift type,
 * the close button becomes an exchange button that asks the lottery service whether the prize can
 * still be claimed. Building the dialog inflates the layout, wires the click listeners and starts
 * an ad fetch through CommercialAdPresenter. PrizeAdView then gets the results and shows the first
 * ad in a container that stays hidden until then. Each click listener wraps its body in an
 * AroundClosure passed to TracerAspect's around advice, which runs the static onClickAround.
 * dismiss destroys the presenter and clears pending network subscriptions.
 */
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

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.model.PrizeInfo;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.LotteryService;
import com.daltedex.module_plane.util.ContextUtil;
import com.daltedex.plane_module.R;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LotteryPrizeDialog extends Dialog {
    /**
     * Package-private so the static nested classes can use it for toasts, starting the exchange
     * activity, Glide loads and the activity-alive check in renderAd.
     */
    Context mContext;
    private int mDrawable;
    private String mText;
    /**
     * Holds the prize-limit request. It is cleared in dismiss so a response that arrives after the
     * dialog closes is not delivered.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * The value "iphone11" switches the close button to the exchange icon and exchange behaviour;
     * any other value, including null, keeps a plain close.
     */
    String mGiftType;

    public LotteryPrizeDialog(Context context, int drawable, String text, String giftType) {
        // Passes 0 as the theme; the dialog's style comes from R.style.dialog_ad in the
        // constructor below.
        this(context, 0, drawable, text, giftType);
    }

    public LotteryPrizeDialog(Context context, int themeResId, int drawable, String text, String giftType) {
        super(context, R.style.dialog_ad);
        mContext = context;
        mDrawable = drawable;
        mText = text;
        mGiftType = giftType;
        // Runs last because initDialog reads mGiftType, mText and mDrawable, so these fields must
        // already be set.
        initDialog(context);
    }

    final void goExchangeBtn() {
        // The request runs on the io scheduler and its callbacks on the main thread, because every
        // branch shows a toast, dismisses the dialog or starts an activity.
        Subscription prizeLimitSub = NetHandler.createService(LotteryService.class).getLotteryPrizeLimit(
                AccountUtil.getAuthToken(),
                1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call leaves the dialog open, so the user can press the exchange
                        // button again.
                        Toast.makeText(mContext, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> baseResponse) {
                        // Only resultCode 2000 with a non-null result counts as success; any other
                        // response, like a failed call, shows the network-error toast.
                        if (baseResponse != null && baseResponse.resultCode == 2000 && baseResponse.result != null) {
                            PrizeInfo prizeInfo = baseResponse.result;
                            // win_time.iphone11 is treated as seconds and scaled to milliseconds;
                            // the 1000L keeps the product in long arithmetic.
                            long winTimeMillis = prizeInfo.win_time.iphone11 * 1000L;
                            long currentTime = System.currentTimeMillis();
                            // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which still fits in an int
                            // before it is widened to long.
                            long THREE_DAY = 3 * 24 * 60 * 60 * 1000;
                            // Example: a win value of 1,700,000,000 s gives 1,700,000,000,000 ms,
                            // so the deadline is 1,700,259,200,000 ms. Any later current time
                            // forfeits the prize. Because the test is strict, a time exactly at
                            // the deadline can still be exchanged.
                            if (currentTime > winTimeMillis + THREE_DAY) {
                                // Both branches dismiss first, which also tears down the ad
                                // presenter and the subscription.
                                dismiss();
                                ToastUtil.showMessage(mContext, "由于您在中奖后3日内没有进行兑奖操作，已经自动弃奖");
                            } else {
                                dismiss();
                                Intent intent = new Intent(mContext, LotteryExchangeActivity.class);
                                // The exchange activity gets the gift type under the key "type".
                                intent.putExtra("type", "iphone11");
                                // Started without FLAG_ACTIVITY_NEW_TASK, so mContext needs to be
                                // an Activity context here.
                                mContext.startActivity(intent);
                            }

                        } else {
                            Toast.makeText(mContext, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        // Tracked so dismiss can cancel it if the dialog closes before the response arrives.
        mCompositeSubscription.add(prizeLimitSub);
    }

    private void initDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_prize_new, null);
        setContentView(contentView);
        // Back and outside touches do nothing, so the dialog closes only through its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ImageView btnAct = contentView.findViewById(R.id.btn_act);
        ImageView img = contentView.findViewById(R.id.img);
        TextView tvPrize = contentView.findViewById(R.id.tv_prize);
        ImageView ivCloseBtn = contentView.findViewById(R.id.iv_close_btn);
        // CloseClickListener checks the same value to decide between exchanging and closing.
        if ("iphone11".equals(mGiftType)) {
            ivCloseBtn.setImageResource(R.drawable.ic_dialog_lottery_go_exchange);
        }

        // Looked up on the dialog rather than contentView; this works only because setContentView
        // has already run.
        ImageView adImage = findViewById(R.id.adimage);
        FrameLayout adView = findViewById(R.id.adview);
        RelativeLayout adViewContainer = findViewById(R.id.adviewcontainer);
        // Kept hidden until renderAd has an ad to show, so a failed or empty fetch leaves no blank
        // ad area.
        adViewContainer.setVisibility(View.GONE);
        ImageView adLottie = contentView.findViewById(R.id.ad_lottie);

        tvPrize.setText(mText);
        img.setImageDrawable(getContext().getResources().getDrawable(mDrawable));
        // The listeners hold only this dialog; their logic lives in the static onClickAround
        // methods.
        btnAct.setOnClickListener(new ActClickListener(this));
        ivCloseBtn.setOnClickListener(new CloseClickListener(this));
        // The presenter must exist before the fetch, because PrizeAdView reads
        // dialog.streamPresenter when results arrive.
        this.streamPresenter = new CommercialAdPresenter(mContext, AdConstants.AD_LOTTERY_PRIZE_DIALOG_TU,
                new PrizeAdView(this, adViewContainer, adLottie, adImage, adView), 1);
        streamPresenter.fetchIfNeeded(254, 143);
    }

    /**
     * Package-private and set in initDialog. The nested ad classes null-check it before use.
     */
    CommercialAdPresenter streamPresenter;

    @Override
    public void dismiss() {
        super.dismiss();
        if (streamPresenter != null) {
            streamPresenter.onDestroy();
        }
        // clear() unsubscribes every pending request but leaves the composite usable, unlike
        // unsubscribe().
        mCompositeSubscription.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centers the window and fixes its width at 352 dp; the height is left as the window
        // attributes already have it.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DimentionUtil.dp2px(352);
        getWindow().setAttributes(params);
    }

    static class ActClickListener implements View.OnClickListener {
        final LotteryPrizeDialog dialog;

        ActClickListener(LotteryPrizeDialog dialog) {
            this.dialog = dialog;
        }

        // The click body runs inside the tracer's around advice.
        @Override
        public void onClick(View view) {
            // Packs the listener, the view and a join point built from the static part into the
            // closure. The tracer's around advice then invokes it, which ends in onClickAround.
            com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf().around(new OnClickClosure(
                    new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickAround(ActClickListener listener, View view, org.aspectj.lang.JoinPoint clickPoint) {
            // Dismissing also destroys the ad presenter and cancels any pending exchange check.
            listener.dialog.dismiss();
        }

        /**
         * Filled once by the static initializer below, before any click can build a join point
         * from it.
         */
        private static JoinPoint.StaticPart joinPoint = null;

        private static void initJoinPoints() {
            Factory factory = new Factory("LotteryPrizeDialog.java", ActClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryPrizeDialog$ActClickListener", "android.view.View", "v", "", "void"), 120);
        }

        static {
            initJoinPoints();
        }

        public static class OnClickClosure
                extends AroundClosure {
            public OnClickClosure(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // Reads the stored state rather than args, in the order onClick packed it:
                // listener, view, join point.
                Object[] state = this.state;
                ActClickListener.onClickAround(((ActClickListener) state[0]), ((android.view.View) state[1]), ((org.aspectj.lang.JoinPoint) state[2]));
                return null;
            }
        }
    }

    static class CloseClickListener implements View.OnClickListener {
        final LotteryPrizeDialog dialog;

        CloseClickListener(LotteryPrizeDialog dialog) {
            this.dialog = dialog;
        }

        // The click body runs inside the tracer's around advice.
        @Override
        public void onClick(View view) {
            com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf().around(new OnClickClosure(
                    new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickAround(CloseClickListener listener, View view, org.aspectj.lang.JoinPoint clickPoint) {
            // For "iphone11" the dialog stays open until the exchange check answers, and
            // goExchangeBtn dismisses it; for other types it closes at once.
            if ("iphone11".equals(listener.dialog.mGiftType)) {
                listener.dialog.goExchangeBtn();
            } else {
                listener.dialog.dismiss();
            }
        }

        private static JoinPoint.StaticPart joinPoint = null;

        private static void initJoinPoints() {
            Factory factory = new Factory("LotteryPrizeDialog.java", CloseClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryPrizeDialog$CloseClickListener", "android.view.View", "view", "", "void"), 127);
        }

        static {
            initJoinPoints();
        }

        public static class OnClickClosure
                extends AroundClosure {
            public OnClickClosure(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                CloseClickListener.onClickAround(((CloseClickListener) state[0]), ((android.view.View) state[1]), ((org.aspectj.lang.JoinPoint) state[2]));
                return null;
            }
        }
    }

    static class PrizeAdView implements IAdView {
        final LotteryPrizeDialog dialog;
        final RelativeLayout adViewContainer;
        final ImageView adLottie;
        final ImageView adImage;
        final FrameLayout adView;

        PrizeAdView(LotteryPrizeDialog dialog, RelativeLayout adViewContainer, ImageView adLottie, ImageView adImage, FrameLayout adView) {
            this.dialog = dialog;
            this.adViewContainer = adViewContainer;
            this.adLottie = adLottie;
            this.adImage = adImage;
            this.adView = adView;
        }

        @Override
        public void renderAd(List<AD> ads) {
            // Stops if the hosting activity is no longer alive, so no views or Glide loads touch a
            // finished activity.
            if (!ContextUtil.activityIsAlive(dialog.mContext)) {
                return;
            }
            // Ads that arrive after the dialog has been dismissed are dropped.
            if (dialog.isShowing()) {
                if (ads != null && ads.size() > 0) {
                    // Only the first ad is shown, even when the list holds more.
                    AD ad = ads.get(0);
                    adViewContainer.setVisibility(View.VISIBLE);
                    // Express ads get no overlay. Other ads show the animated drawable, loaded
                    // with the application context so the load does not depend on the dialog's
                    // context.
                    if (ad.isExpress()) {
                        adLottie.setVisibility(View.GONE);
                    } else {
                        adLottie.setVisibility(View.VISIBLE);
                        Glide.with(BaseUtil.getAppContext()).load(R.drawable.guanggaoshanshuo).into(adLottie);
                    }

                    // Type 1 ads clear the image view. Other types load the ad image through
                    // AdImageLoader, posted to the UI thread.
                    if (ad.getType() != 1) {
                        UiThreadExecutor.execute(new AdImageLoader(this, ad));
                    } else {
                        adImage.setImageDrawable(null);
                    }

                    adView.setOnClickListener(new AdClickListener(this, ad));
                    int width = DimentionUtil.dp2px(254);
                    // Keeps a 16:9 box. Example: if dp2px(254) returns 762, the height is 762 × 9
                    // / 16 = 428 after integer division.
                    int height = (width * 9) / 16;
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width, height);
                    dialog.streamPresenter.showNativeAd(adView, params2, ad, new AdEventListener(this, ad));
                    // Exposure is reported as soon as the ad is shown. AdEventListener may report
                    // it again if the ad platform calls onAdExposed.
                    dialog.streamPresenter.onNativeExposed(adView, ad);
                }

            }
        }

        static class AdImageLoader implements Runnable {
            final PrizeAdView owner;
            final AD ad;

            AdImageLoader(PrizeAdView owner, AD ad) {
                this.owner = owner;
                this.ad = ad;
            }

            @Override
            public void run() {
                // Uses the dialog's context, so the load follows that context's lifecycle.
                DrawableTypeRequest<String> request = Glide.with(owner.dialog.mContext).load(ad.getImageUrl());
                request.priority(Priority.HIGH);
                // GlideRoundTransform gets 8 as its second argument.
                request.transform(new BitmapTransformation[]{new GlideRoundTransform(owner.dialog.mContext, 8)});
                request.into(owner.adImage);
            }

        }

        static class AdClickListener implements View.OnClickListener {
            final PrizeAdView owner;
            final AD ad;

            AdClickListener(PrizeAdView owner, AD ad) {
                this.owner = owner;
                this.ad = ad;
            }

            // The click body runs inside the tracer's around advice.
            @Override
            public void onClick(View view) {
                com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf().around(new OnClickClosure(
                        new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
            }

            static final void onClickAround(AdClickListener listener, View view, org.aspectj.lang.JoinPoint clickPoint) {
                // The click is reported through the presenter only when one was created; the same
                // report can also come through AdEventListener.onAdClicked.
                if (listener.owner.dialog.streamPresenter != null) {
                    listener.owner.dialog.streamPresenter.onNativeClicked(listener.owner.adView, listener.ad);
                }

            }

            private static JoinPoint.StaticPart joinPoint = null;

            private static void initJoinPoints() {
                Factory factory = new Factory("LotteryPrizeDialog.java", AdClickListener.class);
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryPrizeDialog$PrizeAdView$AdClickListener", "android.view.View", "v", "", "void"), 165);
            }

            static {
                initJoinPoints();
            }

            public static class OnClickClosure
                    extends AroundClosure {
                public OnClickClosure(Object[] args) {
                    super(args);
                }

                @Override
                public Object run(Object[] args) {
                    Object[] state = this.state;
                    AdClickListener.onClickAround(((AdClickListener) state[0]), ((android.view.View) state[1]), ((org.aspectj.lang.JoinPoint) state[2]));
                    return null;
                }
            }
        }

        /**
         * Forwards the ad platform's click and exposure callbacks to the presenter, using the same
         * calls as AdClickListener and renderAd.
         */
        static class AdEventListener implements GdtUnifiedListener {
            final PrizeAdView owner;
            final AD ad;

            AdEventListener(PrizeAdView owner, AD ad) {
                this.owner = owner;
                this.ad = ad;
            }

            @Override
            public void onAdClicked() {
                if (owner.dialog.streamPresenter != null) {
                    owner.dialog.streamPresenter.onNativeClicked(owner.adView, ad);
                }
            }

            @Override
            public void onAdExposed() {
                if (owner.dialog.streamPresenter != null) {
                    owner.dialog.streamPresenter.onNativeExposed(owner.adView, ad);
                }

            }
        }
    }
}
