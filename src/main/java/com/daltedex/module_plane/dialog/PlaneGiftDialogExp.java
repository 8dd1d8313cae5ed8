/*
 * Shows a dialog that offers mPlaneNum planes, either for 10 diamonds or doubled after a rewarded
 * ad is watched to the end. init inflates the layout, attaches the three clickable views to this
 * dialog and builds a RewardAdPresenter. That presenter's listener pays out mPlaneNum * 2 when the
 * ad closes, but only if the video completed. Each click goes from onClick through the tracer
 * aspect, via ClickClosure, into onClickBody, which picks an action by view id. dismiss always
 * destroys the ad presenter, tells the OnAirdropBoxListener the window closed and clears mContext.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.listener.OnAirdropBoxListener;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.functions.Action1;

public class PlaneGiftDialogExp extends BaseDialog implements View.OnClickListener
{
    /**
     * Static description of the onClick execution, built once in preClinit and turned into a full
     * join point on every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private ImageView mTitleImg;
    private ImageView mIconImg;
    private TextView mDetailTxt;
    private ImageView mDoubleBtn;
    private TextView mNormalBtn;
    /**
     * Created in init and destroyed in dismiss; onClickBody uses it for the double-reward button.
     */
    private RewardAdPresenter mAdPresenter;

    /**
     * May be null: rewards and the close notice are then not reported, but the dialog still
     * closes.
     */
    OnAirdropBoxListener mOnAirdropBoxListener;
    /**
     * Base gift count; the diamond path grants it as is, the ad path grants twice as many, so 3
     * becomes 6.
     */
    int mPlaneNum = 0;

    static {
        preClinit();
    }

    /**
     * Both fields are set before init, because init formats mPlaneNum into the text and the ad
     * listener reads both fields later.
     */
    public PlaneGiftDialogExp(Context context, OnAirdropBoxListener onAirdropBoxListener, int planeNum)
    {
        super(context);
        mOnAirdropBoxListener = onAirdropBoxListener;
        mPlaneNum = planeNum;
        init();
    }

    private static void preClinit()
    {
        Factory factory = new Factory("PlaneGiftDialogExp.java", PlaneGiftDialogExp.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.PlaneGiftDialogExp", "android.view.View", "v", "", "void"), 123);
    }

    /**
     * Closes the window first, then releases the ad presenter and reports the close to the
     * listener with true.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }

        if (mOnAirdropBoxListener != null) {
            mOnAirdropBoxListener.onLotteryWindowClose(true);
        }
        mContext = null;
    }

    @Override
    protected void init()
    {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_super_buff_exp, null);
        setContentView(contentView);
        // Neither outside touches nor the back key cancel the dialog, so its buttons are the only
        // way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mTitleImg = (ImageView) contentView.findViewById(R.id.title);
        mIconImg = (ImageView) contentView.findViewById(R.id.iv_image);
        mDetailTxt = (TextView) contentView.findViewById(R.id.tv_detail);
        mDoubleBtn = (ImageView) contentView.findViewById(R.id.iv_double);
        mNormalBtn = (TextView) contentView.findViewById(R.id.tv_normal_btn);
        mNormalBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mTitleImg.setImageResource(R.drawable.plane_gift_title);
        mIconImg.setImageResource(R.drawable.plane_gift_pic);
        // The %d in the format receives mPlaneNum.
        mDetailTxt.setText(String.format( "一次性获得%d架高级飞机", mPlaneNum));

        mNormalBtn.setOnClickListener(this);
        mDoubleBtn.setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

        // The cast requires a dialog built with an Activity context; any other Context throws
        // ClassCastException here.
        mAdPresenter = new RewardAdPresenter((Activity)mContext, AdConstants.TU_PLANE_GIFT, new IRwardAdListener() {
            // Set when the video finishes; onAdClose grants the reward only if it is true, so an
            // ad closed early gives nothing and keeps the dialog open.
            private boolean mVideoComplete;

            @Override
            public void onAdShow() {

            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                if (!mVideoComplete) {
                    return;
                }
                if (mOnAirdropBoxListener != null) {
                    // Ad path doubles the count, so mPlaneNum 5 reports 10.
                    PlaneGiftDialogExp.this.mOnAirdropBoxListener.onReceivePlaneGift(PlaneGiftDialogExp.this.mPlaneNum * 2);
                }
                // Runs whether or not a listener is present, once the video has completed.
                dismiss();
            }

            @Override
            public void onVideoComplete() {
                mVideoComplete = true;
            }

            @Override
            public void onVideoError() {

            }
        });

    }

    /**
     * Centres the window and stretches it to fill the screen; if there is no window, the defaults
     * stay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (null == window) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutPrams = window.getAttributes();
        layoutPrams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutPrams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutPrams);
    }

    // Click handling body, run by the tracer aspect through the click closure.
    static final void onClickBody(final PlaneGiftDialogExp dialog, View v, JoinPoint joinPoint)
    {
        // Dispatches on the clicked view's id; any other id does nothing.
        if (v.getId() == R.id.iv_double){
            StatRecorder.record("path_home_page", "click_buy_plane_gift_by_ad", 1);
            // The reward comes later through onAdClose, once the video was watched to the end.
            dialog.mAdPresenter.fetchIfNeeded();
        } else if (v.getId() == R.id.iv_close){
            StatRecorder.record("path_home_page", "click_plane_gift_dialog_close", 1);
            dialog.dismiss();
        } else if (v.getId() == R.id.tv_normal_btn){
            StatRecorder.record("path_home_page", "click_buy_plane_gift_by_diamond", 1);
            // Charges 10 diamonds asynchronously. Only on SUCCESS is the base count reported and
            // the dialog dismissed; any other result shows a toast and leaves the dialog open for
            // another choice.
            DiamondManager.getInst().useDiamond(10L).subscribe(new Action1<ActionResult>() {
                @Override
                public void call(ActionResult actionResult) {
                    if (actionResult == ActionResult.SUCCESS) {
                        if (dialog.mOnAirdropBoxListener != null) {
                            dialog.mOnAirdropBoxListener.onReceivePlaneGift(dialog.mPlaneNum);
                        }

                        dialog.dismiss();
                    } else {
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "您的钻石不够啦");
                    }

                }
            });

        }
    }

    @Override
    public void onClick(View v)
    {
        // This dialog is both the this-object and the target, and the clicked view is the single
        // argument.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        TracerAspect tracerAspect = TracerAspect.getInstance();
        Object[] closureState = new Object[]{this, v, joinPoint};
        // The closure carries the dialog, view and join point, and the click only takes effect
        // when the tracer aspect runs it.
        tracerAspect.execute((new ClickClosure(closureState)).linkClosureAndJoinPoint(69648));
    }

    /**
     * Unpacks the three state slots in the order onClick stored them and forwards them to
     * onClickBody; it returns null because onClick is void.
     */
    public static class ClickClosure extends AroundClosure {
        public ClickClosure(Object[] passedInputs) {
            super(passedInputs);
        }

        @Override
        public Object run(Object[] args) {
            Object[] closureState = this.state;
            PlaneGiftDialogExp.onClickBody((PlaneGiftDialogExp)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
            return null;
        }
    }
}
