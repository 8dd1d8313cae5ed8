/*
 * Shows a prize-claim form for name, phone, address and id card, and submits it to one of two
 * LotteryService endpoints chosen by the "type" intent extra. A tap reaches postPrizeInfo through
 * the traced click listener. postPrizeInfo validates the inputs and calls commitMate30 or
 * commitIPhone11, which subscribe to the request and, on a successful reply, replace the form with
 * the completion view and post a LotteryEvent on RxBus. All subscriptions go into one
 * CompositeSubscription that onDestroy clears.
 */
package com.daltedex.module_plane.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.module_plane.event.LotteryEvent;
import com.daltedex.module_plane.model.PrizeInfo;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.LotteryService;
import com.daltedex.module_plane.util.NotchUtils;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LotteryExchangeActivity extends BaseAppCompatActivity {
    /**
     * Holds every request subscription so that all of them can be dropped together when the
     * activity ends.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private ImageView btnBack;
    private EditText mUserAddress;
    private EditText mUserIdCard;
    private EditText mUserName;
    private EditText mUserPhone;
    private TextView mGiftType;
    private ImageView mPhoneIcon;
    /**
     * Prize type from the "type" extra: "mate30" and "iphone11" select the label, icon and
     * endpoint, while any other value, null included, leaves them unset and makes a valid form
     * send nothing.
     */
    private String mGiftTipInfo;
    private TextView btnPost;
    private View viewInfoContainer;
    private View viewCompleteContainer;
    /**
     * Kept as a field because commitIPhone11 signs with it; postPrizeInfo must set it before
     * either commit method runs.
     */
    private String mStrUserIdCard;

    /**
     * Submits the form to postIPhone11Info with the auth token, the literal type, a timestamp and
     * a signature, and handles the reply the same way commitMate30 does.
     */
    private void commitIPhone11(JSONObject jsonObject) {
        // Seconds since the epoch narrowed to int; the same value is both hashed and sent, so the
        // two must come from this one variable.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // Request signature: first 10 characters of the MD5 over the id card number and timestamp
        StringBuilder stringBuilder = new StringBuilder();
        // With id card value C and timestamp T the hashed text reads pixel_paint_win_C_T.
        stringBuilder.append("pixel_paint_win_");
        stringBuilder.append(this.mStrUserIdCard);
        stringBuilder.append("_");
        stringBuilder.append(timestamp);
        String sig = MD5Util.getMD5(stringBuilder.toString());
        // Keeps characters 0 to 9; substring throws if the hash string is shorter than 10.
        sig = sig.substring(0, 10);
        // The request runs on the io scheduler and the subscriber runs on the main thread, which
        // lets onNext change view visibility and show toasts.
        Subscription subscription = NetHandler.createService(LotteryService.class)
                .postIPhone11Info(AccountUtil.getAuthToken(), "iphone11", timestamp, sig, jsonObject.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(LotteryExchangeActivity.this, "网络异常，请重试!");
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> response) {
                        // A null response, a result code other than 2000 or a missing result each
                        // count as failure and show a toast, without isOk being read.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessage(LotteryExchangeActivity.this,"网络异常，请稍候重试!" ,0);
                            return;
                        }

                        PrizeInfo prizeInfo = response.result;

                        // On success the form container is swapped for the completion container
                        // and a LotteryEvent goes out on RxBus; otherwise the server's msg is
                        // shown as a toast.
                        if (prizeInfo.isOk) {
                            viewInfoContainer.setVisibility(View.GONE);
                            viewCompleteContainer.setVisibility(View.VISIBLE);
                            RxBus.getIns().post(new LotteryEvent());

                        } else {
                            ToastUtil.showMessage(LotteryExchangeActivity.this,prizeInfo.msg);
                        }
                    }
                });
        this.mCompositeSubscription.add(subscription);
    }

    /**
     * Same flow as commitIPhone11 but on the postPrizeInfo endpoint, sending only the auth token
     * and the JSON body, with no timestamp or signature.
     */
    private void commitMate30(JSONObject jsonObject) {
        Subscription subscription = NetHandler.createService(LotteryService.class)
                .postPrizeInfo(AccountUtil.getAuthToken(), jsonObject.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(LotteryExchangeActivity.this,"网络异常，请重试!" );
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> response) {
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessage(LotteryExchangeActivity.this,"网络异常，请稍候重试!" ,0);
                            return;
                        }

                        PrizeInfo prizeInfo = response.result;

                        if (prizeInfo.isOk) {
                            viewInfoContainer.setVisibility(View.GONE);
                            viewCompleteContainer.setVisibility(View.VISIBLE);
                            RxBus.getIns().post(new LotteryEvent());

                        } else {
                            ToastUtil.showMessage(LotteryExchangeActivity.this,prizeInfo.msg);
                        }
                    }
                });
        this.mCompositeSubscription.add(subscription);
    }

    /**
     * Reads the four inputs, checks them in a fixed order and stops at the first failure with a
     * toast, then builds the JSON body and picks the endpoint from mGiftTipInfo;
     * PostClickListener.onClickBody calls it.
     */
    final void postPrizeInfo() {
        String strUserName = this.mUserName.getText().toString();
        String strUserPhone = this.mUserPhone.getText().toString();
        String strUserAddress = this.mUserAddress.getText().toString();
        // Stored before validation, so even a rejected attempt overwrites the previous id card
        // value.
        this.mStrUserIdCard = this.mUserIdCard.getText().toString();

        // Text is not trimmed, so input of only spaces passes every emptiness check.
        if (strUserName == null || "".equals(strUserName)) {
            ToastUtil.showMessage(this, "请输入用户名");
            return;
        }
        if (strUserPhone == null || "".equals(strUserPhone)) {
            ToastUtil.showMessage(this, "请输入用户手机号");
            return;
        }
        // Example: a 10-character phone stops here with the phone-length toast, and the address
        // and id card are never checked.
        if (strUserPhone.length() != 11) {
            ToastUtil.showMessage(this,"手机号有误，请重新输入");
            return;
        }
        if (strUserAddress == null || "".equals(strUserAddress)) {
            ToastUtil.showMessage(this,"请输入收货地址");
            return;
        }
        if (this.mStrUserIdCard == null || "".equals(this.mStrUserIdCard)) {
            ToastUtil.showMessage(this,"请输入身份证号码");
            return;
        }
        // Only the length is checked: 15 or 18 characters pass whatever they contain, while a
        // 16-character entry is rejected here.
        if (this.mStrUserIdCard.length() != 18 && this.mStrUserIdCard.length() != 15) {
            ToastUtil.showMessage(this,"身份证号有误，请重新输入");
            return;
        }

        // These field names are what both endpoints receive, sent as the object's string form.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("name",strUserName);
            jsonObject.put("phone",strUserPhone);
            jsonObject.put("addr",strUserAddress);
            jsonObject.put("identify_card",this.mStrUserIdCard);
        } catch (Exception e) {
        }

        // The same values that setupViews uses pick the endpoint; if mGiftTipInfo matches neither,
        // the validated form is dropped without any message.
        if ("mate30".equals(this.mGiftTipInfo)) {
            commitMate30(jsonObject);
        } else if("iphone11".equals(this.mGiftTipInfo)) {
            commitIPhone11(jsonObject);
        }
    }

    /**
     * Looks up the views and sets the prize label and icon from mGiftTipInfo, so setContentView
     * must have run and mGiftTipInfo must be read first; onCreate and both commit callbacks use
     * the container fields it assigns.
     */
    private void setupViews() {
        btnBack = (ImageView) findViewById(R.id.btn_back);

        mUserName = (EditText) findViewById(R.id.username);
        mUserPhone = (EditText) findViewById(R.id.userphone);
        mUserAddress = (EditText) findViewById(R.id.useraddress);
        mUserIdCard = (EditText) findViewById(R.id.user_idcard);
        mGiftType = (TextView) findViewById(R.id.tv_gift_type);
        mPhoneIcon = (ImageView) findViewById(R.id.iv_phone);

        if("mate30".equals(this.mGiftTipInfo)) {
            mGiftType.setText("获得华为mate30 5G手机一台");
            mPhoneIcon.setImageResource(R.drawable.idiom_xscj_mate30_piece);

        } else if("iphone11".equals(this.mGiftTipInfo)) {
            mGiftType.setText("获得iPhone 11手机一台");
            mPhoneIcon.setImageResource(R.drawable.idiom_xscj_iphone11);
        }

        btnPost = (TextView) findViewById(R.id.btnpost);
        viewInfoContainer = findViewById(R.id.infocontainer);
        viewCompleteContainer = findViewById(R.id.completecontainer);

        btnPost.setOnClickListener(new PostClickListener(this));
        btnBack.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtils.fitsNotchScreen(this);
        getWindow().setSoftInputMode(2);
        getWindow().setSoftInputMode(32);
        setContentView(R.layout.activity_lottery_exchange);

        Intent intent = getIntent();
        // Read before setupViews, which chooses the label and icon from it.
        mGiftTipInfo = intent.getStringExtra("type");

        setupViews();

        // An "exchanged" extra of 1 opens straight on the completion container, while the default
        // 0 or any other value shows the form; this has to come after setupViews, which assigns
        // the container fields.
        int exchanged = intent.getIntExtra("exchanged", 0);
        if(exchanged == 1) {
            viewInfoContainer.setVisibility(View.GONE);
            viewCompleteContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every pending request so no callback runs against this destroyed
        // activity, and leaves the composite usable.
        this.mCompositeSubscription.clear();
    }

    /**
     * Static nested listener that holds the activity explicitly; a tap passes through
     * TracerAspect.aroundViewClick and ends in onClickBody, which submits the form.
     */
    static class PostClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPointStaticPart;
        final LotteryExchangeActivity activity;

        static {
            initJoinPoints();
        }

        PostClickListener(LotteryExchangeActivity activity) {
            this.activity = activity;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("LotteryExchangeActivity.java", PostClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryExchangeActivity$PostClickListener", "android.view.View", "v", "", "void"), 86);
        }

        static final void onClickBody(PostClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.postPrizeInfo();
        }

        @Override
        public void onClick(View v) {
            // The click is routed through the tracing aspect, which then runs onClickBody
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            TracerAspect tracer = TracerAspect.aspectOf();
            Object[] closureArgs = new Object[]{this, v, joinPoint};
            tracer.aroundViewClick(new OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        }

        /**
         * Closure handed to the aspect; run ignores its argument and calls onClickBody with state
         * read as listener, view and join point, the order set in onClick.
         */
        public static class OnClickClosure extends AroundClosure {
            public OnClickClosure(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                PostClickListener.onClickBody((PostClickListener) state[0], (View) state[1],
                        (org.aspectj.lang.JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Same tracing pattern as PostClickListener, but its body only finishes the activity.
     */
    static class BackClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPointStaticPart;
        final LotteryExchangeActivity activity;

        static {
            initJoinPoints();
        }

        BackClickListener(LotteryExchangeActivity activity) {
            this.activity = activity;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("LotteryExchangeActivity.java", BackClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryExchangeActivity$BackClickListener", "android.view.View", "v", "", "void"), 92);
        }

        static final void onClickBody(BackClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.finish();
        }

        @Override
        public void onClick(View v) {
            // The click is routed through the tracing aspect, which then runs onClickBody
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            TracerAspect tracer = TracerAspect.aspectOf();
            Object[] closureArgs = new Object[]{this, v, joinPoint};
            tracer.aroundViewClick(new OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        }

        public static class OnClickClosure extends AroundClosure {
            public OnClickClosure(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // The indexes must match the array built in onClick: 0 is the listener, 1 the
                // view, 2 the join point.
                Object[] state = this.state;
                BackClickListener.onClickBody((BackClickListener) state[0], (View) state[1],
                        (org.aspectj.lang.JoinPoint) state[2]);
                return null;
            }
        }
    }
}
