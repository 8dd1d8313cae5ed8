/*
 * Shows the prize won by smashing a gold egg and grants it when either button is tapped.
 * newInstance stores the prize code in the arguments and onCreate reads it. onCreateView then uses
 * the code to pick the animation, the title, whether the phone-fragment text shows and the button
 * image, and it records in type whether the prize is a prop or a phone fragment. Clicks pass
 * through TracerAspect into onClickBody, which credits codes 8, 60 and 70 through LotteryManager
 * and routes by type to the lottery page or a GoldEggPropsEvent. It then posts
 * EggPrizeDialogCloseEvent and dismisses; once the activity exists, the window is made
 * full-screen, transparent and dimmed.
 */
package com.daltedex.module_plane.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.event.EggPrizeDialogCloseEvent;
import com.daltedex.module_plane.event.GoldEggPropsEvent;
import com.daltedex.module_plane.lottery.LotteryActivity;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.module_plane.util.LottieAnimUtils;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 *开砸金蛋抽到奖品UI弹窗
 */
public class GoldEggPrizeDialog extends DialogFragment implements View.OnClickListener {

    private ImageView mClose;
    private LottieAnimationView mPrizeImg;
    private TextView mPrizeTitle, mPrizePhoneTxt;
    private ImageView mLotteryBtn;
    /**
     * Read in onCreate from the arguments newInstance sets, so a dialog recreated after process
     * death still shows and grants its prize.
     */
    private int mPrize; //奖品编号，决定显示内容和发放的奖励
    private View mRootView;
    private static final String PHONE_TYPE = "phone_type";   //手机碎片
    private static final String PROPS_TYPE = "props_type";   //提高道具
    private static final String PRIZE = "prize";
    /**
     * Set only by setPrizeContent: PROPS_TYPE for codes 70, 60 and 8, PHONE_TYPE for 50, 40, 30,
     * 20 and 10, and left null for any other code.
     */
    private String type;

    /**
     * Static description of onClick's execution, built once by the static initializer so that each
     * click only needs Factory.makeJP to add the receiver and the clicked view.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("GoldEggPrizeDialog.java", GoldEggPrizeDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.GoldEggPrizeDialog", "android.view.View", "v", "", "void"), 182);
    }

    /**
     * The prize code goes into the arguments Bundle, which onCreate reads without a null check, so
     * the dialog has to be built here rather than with the plain constructor.
     */
    public static GoldEggPrizeDialog newInstance(int prize) {
        GoldEggPrizeDialog dialog = new GoldEggPrizeDialog();
        Bundle args = new Bundle();
        args.putInt(PRIZE, prize);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Handles nothing itself: it packs this, the view and a join point into an OnClickClosure
        // and hands it to TracerAspect as around advice; the real handling is onClickBody, which
        // the closure's run calls.
        TracerAspect.getInstance().execute(new OnClickClosure(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(GoldEggPrizeDialog dialog, View v, JoinPoint thisJoinPoint) {
        // Grants the reward before checking which button was hit, so closing the dialog credits
        // codes 8, 60 and 70 just as the main button does.
        dialog.setPrize();
        if (v.getId() == R.id.egg_prize_close) { //关闭按钮
            StatRecorder.recordEvent("path_home_page", "gold_egg_prize_dilaog_close");
            // Phone prizes post nothing on close; props prizes post the same GoldEggPropsEvent the
            // main button posts for them, and a null type matches neither.
            if (PROPS_TYPE.equals(dialog.type)) {
                RxBus.getIns().post(new GoldEggPropsEvent(dialog.type));
            }
        } else if (v.getId() == R.id.egg_prize_btn) { //获得更多碎片/去使用按钮按钮
            if (PHONE_TYPE.equals(dialog.type)) {// 获得更多手机碎片，去加入活动页面
                StatRecorder.recordEvent("path_home_page", "gold_egg_prize_dilaog_to_lottery");
                LotteryActivity.start(v.getContext());
            } else { //提高道具抽中，去使用
                // Reached for PROPS_TYPE and also when type is null because the prize code is not
                // in setPrizeContent's switch.
                StatRecorder.recordEvent("path_home_page", "gold_egg_prize_dilaog_to_use");
                RxBus.getIns().post(new GoldEggPropsEvent(dialog.type));
            }
        }
        // Unconditional, so subscribers hear about the close whichever view was clicked;
        // dismissAllowingStateLoss then avoids an exception if the host has already saved its
        // state.
        RxBus.getIns().post(new EggPrizeDialogCloseEvent());
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Maps the code to a LotteryManager credit: 8 adds plane reward time, 60 adds gift reward time
     * and 70 receives one diamond; the phone-fragment codes 10 to 50 and unknown codes grant
     * nothing here.
     */
    private void setPrize() {
        if (mPrize == 8) {//飞机礼盒
            LotteryManager.getInstance().addPlaneRewardTime();
        } else if (mPrize == 60) {//增益卡
            LotteryManager.getInstance().addGiftRewardTime();
        } else if (mPrize == 70) {//钻石*1
            LotteryManager.getInstance().receiveDiamondReward(1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrize = getArguments().getInt(PRIZE);
        // Back presses and outside taps cannot close it, so the user leaves only through the two
        // buttons, and both run setPrize.
        setCancelable(false);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.gold_egg_prize_dialog, container);
        mClose = mRootView.findViewById(R.id.egg_prize_close);
        mPrizeImg = mRootView.findViewById(R.id.egg_prize_img);
        mPrizeTitle = mRootView.findViewById(R.id.egg_prize_title);
        mPrizePhoneTxt = mRootView.findViewById(R.id.egg_prize_phone_text);
        mLotteryBtn = mRootView.findViewById(R.id.egg_prize_btn);

        // Has to run after the findViewById calls because it writes to those views, and it sets
        // the type that later clicks depend on.
        setPrizeContent();
        mClose.setOnClickListener(this);
        mLotteryBtn.setOnClickListener(this);
        // Runs from onCreateView, before DialogFragment gives the dialog its content view, which
        // Window.requestFeature requires.
        setWindowStyle();
        return mRootView;
    }

    /**
     * 设置不同奖品显示内容
     */
    private void setPrizeContent() {

        // Each case sets type, starts a Lottie asset, sets the title, shows the phone text only
        // for fragments and swaps the button image; for example, 40 gives PHONE_TYPE, anim_phone,
        // the x0.2 title and egg_get_more_patch.
        switch (mPrize) {
            case 70://钻石
                type = PROPS_TYPE;
                LottieAnimUtils.startLottieAnim(mPrizeImg, "lottie_animations/anim_diamon", false);
                mPrizeTitle.setText("恭喜！砸中钻石x1");
                mPrizePhoneTxt.setVisibility(View.GONE);
                mLotteryBtn.setImageResource(R.drawable.egg_to_use);
                break;
            case 60:// 增益卡
                type = PROPS_TYPE;
                LottieAnimUtils.startLottieAnim(mPrizeImg, "lottie_animations/anim_coin", false);
                mPrizeTitle.setText("恭喜！砸中增益卡x1");
                mPrizePhoneTxt.setVisibility(View.GONE);
                mLotteryBtn.setImageResource(R.drawable.egg_to_use);
                break;
            case 8: //飞机礼盒
                type = PROPS_TYPE;
                LottieAnimUtils.startLottieAnim(mPrizeImg, "lottie_animations/anim_plane", false);
                mPrizeTitle.setText("恭喜！砸中飞机礼盒x1");
                mPrizePhoneTxt.setVisibility(View.GONE);
                mLotteryBtn.setImageResource(R.drawable.egg_to_use);
                break;
            case 50://mate0.1
                type = PHONE_TYPE;
                LottieAnimUtils.startLottieAnim(mPrizeImg, "lottie_animations/anim_phone", false);
                mPrizeTitle.setText("恭喜！砸中mate30碎片x0.1");
                mPrizePhoneTxt.setVisibility(View.VISIBLE);
                mLotteryBtn.setImageResource(R.drawable.egg_get_more_patch);
                break;
            case 40://mate0.2
                type = PHONE_TYPE;
                LottieAnimUtils.startLottieAnim(mPrizeImg, "lottie_animations/anim_phone", false);
                mPrizeTitle.setText("恭喜！砸中mate30碎片x0.2");
                mPrizePhoneTxt.setVisibility(View.VISIBLE);
                mLotteryBtn.setImageResource(R.drawable.egg_get_more_patch);
                break;
            case 30://mate0.5
                type = PHONE_TYPE;
                LottieAnimUtils.startLottieAnim(mPrizeImg, "lottie_animations/anim_phone", false);
                mPrizeTitle.setText("恭喜！砸中mate30碎片x0.5");
                mPrizePhoneTxt.setVisibility(View.VISIBLE);
                mLotteryBtn.setImageResource(R.drawable.egg_get_more_patch);
                break;
            case 20://mate2
                type = PHONE_TYPE;
                LottieAnimUtils.startLottieAnim(mPrizeImg, "lottie_animations/anim_phone", false);
                mPrizeTitle.setText("恭喜！砸中mate30碎片x2");
                mPrizePhoneTxt.setVisibility(View.VISIBLE);
                mLotteryBtn.setImageResource(R.drawable.egg_get_more_patch);
                break;
            case 10://mate1
                type = PHONE_TYPE;
                LottieAnimUtils.startLottieAnim(mPrizeImg, "lottie_animations/anim_phone", false);
                mPrizeTitle.setText("恭喜！砸中mate30碎片x1");
                mPrizePhoneTxt.setVisibility(View.VISIBLE);
                mLotteryBtn.setImageResource(R.drawable.egg_get_more_patch);
                break;
            // Unknown codes keep the layout's defaults and leave type null.
            default:
                break;
        }

    }

    private void setWindowStyle() {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done after super.onActivityCreated, when the dialog already has its content. It clears
        // the decor padding and background so the layout can reach the screen edges, dims what
        // lies behind to 0.75 and stretches the window over the whole screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp;
            lp = window.getAttributes();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.75f;
            window.setAttributes(lp);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss instead of the plain commit used by
        // DialogFragment.show, so showing after the host has saved its state does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Holds this, the clicked view and the join point in its state array in that order; run
     * ignores its args, calls onClickBody with the stored values and returns null because onClick
     * is void.
     */
    public static class OnClickClosure extends AroundClosure {
        public OnClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            GoldEggPrizeDialog.onClickBody((GoldEggPrizeDialog) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
