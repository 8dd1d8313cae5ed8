/*
 * Shows a surprise-bag offer for one airport stand: the stand's current plane appears next to the
 * plane two levels higher, and the player can watch a reward ad to take the upgrade or turn it
 * down. init reads the stand, creates the reward ad presenter and wires three click listeners. The
 * presenter reports back through the IRwardAdListener callbacks, which set mSuprizeReward. Every
 * way out ends in dismiss, which passes the stand position and that flag to
 * AirportManager.clickStand. Each listener sends its click through the tracing aspect as a
 * closure, and the closure then runs the listener's static handleClick.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.util.PlaneIconUtil;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * The context must be an Activity, because init casts mContext to Activity to build the reward ad
 * presenter.
 */
public class SuprizeBagDialogExp extends BaseDialog implements IRwardAdListener {

    private ImageView oldImagePlane;

    private ImageView newImagePlane;

    private ImageView lottiePlane;

    private TextView oldTextLevel;

    private TextView newTextLevel;

    private TextView mGiveUpBtn;

    private ImageView upgradeFreeBtn;

    private ImageView close;

    /**
     * Index into AirportManager's stand list; init reads the stand at this index.
     */
    private int mPosition;

    /**
     * Set to true once a reward ad completes or its bar is clicked, and never reset. Its value is
     * what dismiss reports to clickStand.
     */
    boolean mSuprizeReward = false;

    RewardAdPresenter mAdPresenter;

    public SuprizeBagDialogExp(Context context, int mPosition) {
        super(context);
        this.mPosition = mPosition;
        // init runs only after mPosition is assigned because it looks up the stand at that index;
        // calling it any earlier would read the stand at index 0.
        init();
        StatRecorder.record("path_home_page", "show_surprise_bag_free_upgrade", "1");
    }


    @Override
    public void dismiss() {
        // The window is removed first, then the presenter is destroyed, then the stand result is
        // reported. So clickStand gets the flag as it stands at closing, which is false for close
        // or give-up unless an ad already granted the reward.
        super.dismiss();

        if(mAdPresenter != null){
            mAdPresenter.onDestroy();
        }
        AirportManager.getInstance().clickStand(mPosition,mSuprizeReward);
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_suprize_bag_exp, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // An index outside the stand list fails here. The stand's planeLevel is the level shown on
        // the left.
        StandModel standModel = AirportManager.getInstance().getAllStandModels().get(mPosition);
        int currentLevel  = standModel.planeLevel;

        mAdPresenter = new RewardAdPresenter((Activity) mContext,AdConstants.SUPRIZE_BAG_TU,this);
        newImagePlane = view.findViewById(R.id.image_plane);
        oldImagePlane = view.findViewById(R.id.image_old_plane);
        upgradeFreeBtn = view.findViewById(R.id.upgrade_free_btn);
        close = view.findViewById(R.id.close);
        newTextLevel = view.findViewById(R.id.text_new_level);
        oldTextLevel = view.findViewById(R.id.text_level);
        mGiveUpBtn = view.findViewById(R.id.tv_giveup);
        mGiveUpBtn.setVisibility(View.VISIBLE);
        mGiveUpBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        close.setVisibility(View.VISIBLE);

        // The offer jumps two levels and is capped at 30: level 10 shows 12, level 29 gives 31 and
        // is cut to 30, and level 30 shows 30 on both sides.
        int newLevel = currentLevel + 2;

        if (newLevel > 30) {
            newLevel = 30;
        }

        // Both labels use the form "Lv.<n> <name>", with the plane name looked up by level.
        oldTextLevel.setText(String.format("Lv.%d %s",currentLevel, PlaneManager.getInst().getPlaneByLevel(currentLevel).name));
        newTextLevel.setText(String.format("Lv.%d %s",newLevel, PlaneManager.getInst().getPlaneByLevel(newLevel).name));
        newImagePlane.setImageResource(PlaneIconUtil.getPlaneIconByLevel(newLevel));
        oldImagePlane.setImageResource(PlaneIconUtil.getPlaneIconByLevel(currentLevel));

        // Each listener keeps this dialog so its static handleClick can reach the presenter or
        // call dismiss.
        upgradeFreeBtn.setOnClickListener(new UpgradeClickListener(this));

        close.setOnClickListener(new CloseClickListener(this));

        mGiveUpBtn.setOnClickListener(new GiveUpClickListener(this));
    }

    @Override
    public void onVideoComplete() {
        // Only completion and a bar click grant the reward. Error, skip and show leave the flag as
        // it was.
        mSuprizeReward = true;
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {
        mSuprizeReward = true;
    }

    @Override
    public void onAdClose() {
        // With the reward earned, the dialog closes only while its owner activity is not
        // finishing. With no owner activity set, it still tries to close and prints any exception
        // instead of letting it escape.
        if(mSuprizeReward){
            if (getOwnerActivity() != null) {
                if (!getOwnerActivity().isFinishing()) {
                    dismiss();
                }
            } else {
                try {
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            // Without the reward the dialog stays open, and a toast tells the player the upgrade
            // failed and to try again, so the upgrade button can be pressed again.
            ToastUtil.showMessage(mContext,"升级失败，请重新尝试！");
        }
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog window is centred and stretched to full width and height.
        getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getContext().getResources().getDisplayMetrics();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(lp);

    }

    static class UpgradeClickListener
        implements View.OnClickListener
    {
        /**
         * Built once per class by the static block. Each click uses it to make a new join point.
         */
        private static JoinPoint.StaticPart onClickStaticPart = null;
        final SuprizeBagDialogExp dialog;

        static
        {
            initStaticParts();
        }

        UpgradeClickListener(SuprizeBagDialogExp dialog)
        {
            this.dialog = dialog;
        }

        private static void initStaticParts()
        {
            // Runs once, from the static initializer, before any listener instance exists.
            Factory factory = new Factory("SuprizeBagDialogExp.java", UpgradeClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.SuprizeBagDialogExp$UpgradeClickListener", "android.view.View", "v",
                    "", "void"), 107);
        }

        static final void handleClick(UpgradeClickListener listener, View view, JoinPoint joinPoint)
        {
            SoundManager.getSoundManager().playClick();
            // Starts the reward ad flow but does not close the dialog; onAdClose decides that
            // later from the reward flag.
            listener.dialog.mAdPresenter.fetchIfNeeded();
            StatRecorder.record("path_home_page", "click_surprise_bag_free_upgrade_btn", "1");
        }

        // Routes the click through the tracing aspect, which then runs handleClick.
        @Override
        public void onClick(View view)
        {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            com.cloud.autotrack.tracer.aspect.TracerAspect aspect = com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf();
            Object[] args = new Object[3];
            args[0] = this;
            args[1] = view;
            args[2] = joinPoint;
            aspect.aroundClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        public static class OnClickClosure extends AroundClosure
        {
            public OnClickClosure(Object[] args)
            {
                super(args);
            }

            @Override
            public Object run(Object[] args)
            {
                // The arguments come from the array captured when the closure was built. The args
                // parameter of run is not used.
                Object[] state = this.state;
                // The cast order must match the args array built in UpgradeClickListener.onClick.
                UpgradeClickListener.handleClick((UpgradeClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
                return null;
            }
        }
    }

    static class CloseClickListener
        implements View.OnClickListener
    {
        private static JoinPoint.StaticPart onClickStaticPart = null;
        final SuprizeBagDialogExp dialog;

        static
        {
            initStaticParts();
        }

        CloseClickListener(SuprizeBagDialogExp dialog)
        {
            this.dialog = dialog;
        }

        private static void initStaticParts()
        {
            Factory factory = new Factory("SuprizeBagDialogExp.java", CloseClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.SuprizeBagDialogExp$CloseClickListener", "android.view.View",
                    "view", "", "void"), 119);
        }

        /**
         * Close and give-up both just dismiss, so clickStand receives the current reward flag,
         * normally false. Only the recorded event differs between them.
         */
        static final void handleClick(CloseClickListener listener, View view, JoinPoint joinPoint)
        {
            SoundManager.getSoundManager().playClick();
            StatRecorder.record("path_home_page", "close_suprize_bag_dilaog", "1");
            listener.dialog.dismiss();
        }

        // Routes the click through the tracing aspect, which then runs handleClick.
        @Override
        public void onClick(View view)
        {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            com.cloud.autotrack.tracer.aspect.TracerAspect aspect = com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf();
            Object[] args = new Object[3];
            args[0] = this;
            args[1] = view;
            args[2] = joinPoint;
            aspect.aroundClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        public static class OnClickClosure extends AroundClosure
        {
            public OnClickClosure(Object[] args)
            {
                super(args);
            }

            @Override
            public Object run(Object[] args)
            {
                Object[] state = this.state;
                // The cast order must match the args array in CloseClickListener.onClick.
                CloseClickListener.handleClick((CloseClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
                return null;
            }
        }
    }

    static class GiveUpClickListener
        implements View.OnClickListener
    {
        private static JoinPoint.StaticPart onClickStaticPart = null;
        final SuprizeBagDialogExp dialog;

        static
        {
            initStaticParts();
        }

        GiveUpClickListener(SuprizeBagDialogExp dialog)
        {
            this.dialog = dialog;
        }

        private static void initStaticParts()
        {
            Factory factory = new Factory("SuprizeBagDialogExp.java", GiveUpClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.SuprizeBagDialogExp$GiveUpClickListener", "android.view.View",
                    "view", "", "void"), 130);
        }

        /**
         * Same path as the close button, recorded under its own give-up event.
         */
        static final void handleClick(GiveUpClickListener listener, View view, JoinPoint joinPoint)
        {
            SoundManager.getSoundManager().playClick();
            StatRecorder.record("path_home_page", "click_surprise_bag_giveup_btn", "1");
            listener.dialog.dismiss();
        }

        // Routes the click through the tracing aspect, which then runs handleClick.
        @Override
        public void onClick(View view)
        {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            com.cloud.autotrack.tracer.aspect.TracerAspect aspect = com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf();
            Object[] args = new Object[3];
            args[0] = this;
            args[1] = view;
            args[2] = joinPoint;
            aspect.aroundClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        public static class OnClickClosure extends AroundClosure
        {
            public OnClickClosure(Object[] args)
            {
                super(args);
            }

            @Override
            public Object run(Object[] args)
            {
                Object[] state = this.state;
                // The cast order must match the args array in GiveUpClickListener.onClick.
                GiveUpClickListener.handleClick((GiveUpClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
                return null;
            }
        }
    }
}
