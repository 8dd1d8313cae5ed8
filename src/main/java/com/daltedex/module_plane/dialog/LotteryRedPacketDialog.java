/*
 * Shows a red packet that the user either opens by watching a rewarded ad or closes. Each
 * newInstance variant puts some of title, unlock flag, game-entry flag and source into the
 * arguments, and onCreate reads them. onViewCreated sets the title and starts an endless pulse on
 * the open button. onActivityCreated styles the window and builds the RewardAdPresenter, whose
 * onAdClose bumps a preference counter, shows a success dialog chosen by source and dismisses this
 * one. isOpen is set when the open button asks for an ad, and onDismiss reads it to decide whether
 * the outer dismiss listener is called here or left to the success dialog.
 */
package com.daltedex.module_plane.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.view.lottery.BraetheInterpolator;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class LotteryRedPacketDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView ivOpen;
    private ImageView ivClose;
    /**
     * True only through newInstance(boolean); with every other factory it stays false.
     */
    private boolean isUnlockPlane = false;
    private String titleText;
    private boolean isGameEnter = false;
    private TextView tvTitle;
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Null until onActivityCreated; an open click before then records stats but fetches no ad and
     * leaves isOpen false.
     */
    private RewardAdPresenter mOpenAdHelper;
    /**
     * Compared with IS_FROM_BOTTOM_TAB_VIEW and IS_FROM_GAME; null or any other value takes the
     * LotteryRedPacketSuccessDialog path after the ad.
     */
    private  String isFrom;
    /**
     * Dismiss listener from setOnDismissListener; it is passed to whichever success dialog
     * onAdClose shows, and onDismiss calls it only while isOpen is false.
     */
    private DialogInterface.OnDismissListener mOnClickListener;
    /**
     * Set in onAttach and cast to Activity for the ad presenter, so the host has to be an
     * Activity.
     */
    private Context mContext;
    public RedPacketAdClose mRedPacketAdClose;
    /**
     * Turned on by the open button once an ad fetch starts, and turned off by the close button.
     */
    boolean isOpen = false;
    public static String IS_FROM_BOTTOM_TAB_VIEW="is_from_bottom_tab_view";
    public static String IS_FROM_GAME="is_from_game";

    /**
     * Sets only is_unlock_plane, so title stays null and onViewCreated picks the unlock or upgrade
     * text from this flag.
     */
    public static LotteryRedPacketDialog newInstance(boolean isUnlockPlane) {
        LotteryRedPacketDialog lotteryRedPacketDialog = new LotteryRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_unlock_plane", isUnlockPlane);
        lotteryRedPacketDialog.setArguments(bundle);
        return lotteryRedPacketDialog;
    }

    public static LotteryRedPacketDialog newInstance(String title) {
        LotteryRedPacketDialog lotteryRedPacketDialog = new LotteryRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        lotteryRedPacketDialog.setArguments(bundle);
        return lotteryRedPacketDialog;
    }

    public static LotteryRedPacketDialog newInstance(String title,String isFrom) {
        LotteryRedPacketDialog lotteryRedPacketDialog = new LotteryRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("is_from", isFrom);
        lotteryRedPacketDialog.setArguments(bundle);
        return lotteryRedPacketDialog;
    }

    /**
     * is_game_enter switches the show, open and close stats to path_beat events and, after the ad,
     * makes the success dialog use newInstance(true).
     */
    public static LotteryRedPacketDialog newInstance(String title, boolean isGameEnter) {
        LotteryRedPacketDialog lotteryRedPacketDialog = new LotteryRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBoolean("is_game_enter", isGameEnter);
        lotteryRedPacketDialog.setArguments(bundle);
        return lotteryRedPacketDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys absent from the Bundle read as false or null, so each factory leaves the fields it
        // does not set at their defaults.
        if (getArguments() != null) {
            isUnlockPlane = getArguments().getBoolean("is_unlock_plane");
            titleText = getArguments().getString("title");
            isGameEnter = getArguments().getBoolean("is_game_enter");
            isFrom = getArguments().getString("is_from");
        }
        // The user can leave only through ivOpen or ivClose; back presses and outside taps are
        // ignored.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; DialogFragment installs the returned view
        // as the dialog's content.
        return inflater.inflate(R.layout.dialog_red_packet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_title);
        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);
        // Must follow the findViewById for ivOpen, since the animators target that view.
        runScaleAnimation();

        // Default text comes from the flag, and a non-empty title then overrides it; for example,
        // newInstance(true) shows the new-plane text, while newInstance("x") shows "x".
        if (isUnlockPlane) {
            tvTitle.setText("恭喜获得新飞机");
        } else {
            tvTitle.setText("恭喜升级");
        }

        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }
        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryRedPacketDialog.java", LotteryRedPacketDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.LotteryRedPacketDialog", "android.view.View", "v", "", "void"), 268);
    }

    @Override
    public void onClick(View v) {
        // Same pattern as other traced clicks: the closure carries this, the view and a join point
        // to TracerAspect, and onClickBody does the work.
        TracerAspect.getInstance().execute(new OnClickClosure(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(LotteryRedPacketDialog object, View view, JoinPoint thisJoinPoint) {
        LotteryRedPacketDialog dialog = (LotteryRedPacketDialog) object;
        // Plays for either button and for any other view that reaches here.
        SoundManager.getSoundManager().playClick();
        if (view == dialog.ivOpen) {

            StatRecorder.recordEvent("path_home_page", "red_packet_icon_show_dilalog_open");
            // Events stack. A game-source home dialog with isGameEnter true records four of them:
            // the icon_show open, the home click_open, open_game_new_red_packet and
            // open_game_red_packet.
            if (!TextUtils.isEmpty(dialog.titleText)) {
                StatRecorder.recordEvent("path_home_page", "red_packet_home_dialog_click_open");
            }

            if (IS_FROM_GAME.equals(dialog.isFrom)){
                StatRecorder.recordEvent("path_beat", "open_game_new_red_packet");
            }

            if (dialog.isGameEnter) {
                StatRecorder.recordEvent("path_beat", "open_game_red_packet");
            } else {
                StatRecorder.recordEvent("path_home_page", "open_red_packet");
            }

            // Without a presenter nothing further happens and the dialog stays up. With one,
            // isOpen is set before the fetch so that the later dismissal from onAdClose does not
            // call the outer listener.
            if (dialog.mOpenAdHelper != null) {
                dialog.isOpen = true;
                dialog.mOpenAdHelper.fetchIfNeeded();
            }
        } else if (view == dialog.ivClose) {
            // 关闭时复位标识，onDismiss 据此决定是否回调外部监听
            dialog.isOpen = false;
            if (!TextUtils.isEmpty(dialog.titleText)) {
                StatRecorder.recordEvent("path_home_page", "red_packet_home_dialog_click_close");
            }
            if (dialog.isGameEnter) {
                StatRecorder.recordEvent("path_beat", "close_game_red_packet");
            } else {
                StatRecorder.recordEvent("path_home_page", "close_red_packet");
            }

            if (IS_FROM_GAME.equals(dialog.isFrom)){
                StatRecorder.recordEvent("path_beat", "close_game_new_red_packet");
            }
            // isOpen is false here, so onDismiss passes this dismissal to the outer listener.
            dialog.dismissAllowingStateLoss();
        }
    }

    private void runScaleAnimation() {
        // Scale keyframes 1.0, 1.05 and 0.9 on both axes; a repeat count of -1 is
        // ValueAnimator.INFINITE, so the 800 ms pulse runs until cancelAnimation.
        ObjectAnimator objectAnimatorXa = ObjectAnimator.ofFloat(ivOpen, "scaleX", new float[]{1.0f, 1.05f, 0.9f});
        ObjectAnimator objectAnimatorYa = ObjectAnimator.ofFloat(ivOpen, "scaleY", new float[]{1.0f, 1.05f, 0.9f});
        objectAnimatorXa.setRepeatCount(-1);
        objectAnimatorYa.setRepeatCount(-1);
        mAnimatorSet.playTogether(objectAnimatorXa, objectAnimatorYa);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();

    }

    /**
     * Public so callers can stop the pulse early; it does nothing if the set has not started or
     * has already been cancelled.
     */
    public void cancelAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to precede super.onActivityCreated, which sets the dialog's content
        // view; requesting a window feature after content is added throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (window == null) {
            return;
        }
        // A transparent background, 0.79 dim, full-screen size and a translucent status bar let
        // the layout draw edge to edge over a darkened host.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The presenter lives only as long as the view: it is created here and released in
        // onDestroyView.
        mOpenAdHelper = new RewardAdPresenter((Activity) mContext, AdConstants.AD_LOTTERY_RED_PACKET_TU, new IRwardAdListener() {

            // Only onAdClose acts; the error, show, skip, click and completion callbacks leave the
            // dialog and isOpen unchanged.
            @Override
            public void onVideoError() {

            }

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
            public void onVideoComplete() {

            }

            @Override
            public void onAdClose() {
                // Notifies the optional RedPacketAdClose before the counter update and the success
                // dialog.
                if (mRedPacketAdClose!=null){
                    mRedPacketAdClose.redPacketAdCloseListener();
                }

                // The counter reads as 1 when unset, so the first ad close stores 2 and the next
                // stores 3.
                PrefUtil.setKey("have_exchange_count", PrefUtil.getKeyInt("have_exchange_count", 1) + 1);
                if (IS_FROM_BOTTOM_TAB_VIEW.equals(isFrom)) {

                    StatRecorder.recordEvent("path_home_page", "red_packet_icon_show_success_dilalog");
                    // Bottom-tab and game sources use the same dialog class, passing true and
                    // false respectively.
                    RedPacketSuccessBottomTabViewDialog dialog = new RedPacketSuccessBottomTabViewDialog(mContext,true);
                    dialog.setOnDismissListener(mOnClickListener);
                    dialog.show();
                } else if (IS_FROM_GAME.equals(isFrom)){
                    StatRecorder.recordEvent("path_beat", "game_new_show_red_packet_success_dialog");
                    RedPacketSuccessBottomTabViewDialog dialog = new RedPacketSuccessBottomTabViewDialog(mContext,false);
                    dialog.setOnDismissListener(mOnClickListener);
                    dialog.show();
                } else {

                    LotteryRedPacketSuccessDialog successDialog;

                    // For other sources the success fragment is shown through getFragmentManager,
                    // and isGameEnter picks newInstance(true) over newInstance().
                    if (isGameEnter) {
                        successDialog = LotteryRedPacketSuccessDialog.newInstance(true);
                    } else {
                        successDialog = LotteryRedPacketSuccessDialog.newInstance();
                    }
                    successDialog.setOnDismissListener(mOnClickListener);
                    successDialog.show(getFragmentManager(), "success");
                }

                // Dismissed with isOpen still true, so onDismiss skips the outer listener, which
                // now belongs to the success dialog.
                dismissAllowingStateLoss();

            }
        });

        if (!TextUtils.isEmpty(titleText)) {
        }

        // Show events follow the same split as the click events: an extra game-source event, then
        // either the path_beat or the path_home_page one.
        if (IS_FROM_GAME.equals(isFrom)) {
            StatRecorder.recordEvent("path_beat", "show_game_new_red_packet");
        }

        if (isGameEnter) {
            StatRecorder.recordEvent("path_beat", "show_game_red_packet");
        } else {
            StatRecorder.recordEvent("path_home_page", "show_red_packet");
        }
    }

    /**
     * 设置关闭的监听器，外部调用
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener mOnClickListener) {
        // Must be set before the ad closes, because onAdClose hands this reference to the success
        // dialog when it is created.
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Optional; onAdClose checks it for null before calling it.
     */
    public void setRedPacketAdClose(RedPacketAdClose redPacketAdClose) {
        mRedPacketAdClose = redPacketAdClose;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses commitAllowingStateLoss instead of DialogFragment.show's commit, so showing after
        // the host has saved its state does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Stops the pulse and releases the ad presenter; the null check covers a view destroyed
        // before onActivityCreated ran.
        super.onDestroyView();
        cancelAnimation();
        if (mOpenAdHelper != null) {
            mOpenAdHelper.onDestroy();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 仅在未打开红包时回调外部监听
        if (mOnClickListener != null && !isOpen) {
            mOnClickListener.onDismiss(dialog);
       }
    }

    /**
     * Implemented by callers who want to know when the red-packet ad was closed, whatever success
     * dialog follows.
     */
    public interface RedPacketAdClose {
        /**
         * 广告关闭后回调
         */
        void redPacketAdCloseListener();
    }

    /**
     * Holds this, the view and the join point in that order; run ignores its args, calls
     * onClickBody with the stored values and returns null.
     */
    public static class OnClickClosure extends AroundClosure {
        public OnClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            LotteryRedPacketDialog.onClickBody((LotteryRedPacketDialog) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
