/*
 * Shows a full-screen dimmed pre-battle screen where the player can buy two one-time boosts before
 * starting a fight. Each buy button calls buySkill, which spends 10 diamonds through
 * DiamondManager; on success updateSkill pushes the boost into UnityUtil and greys out that
 * button. When diamonds run short, a reward-ad presenter is fetched instead, and its close
 * callback applies the boost stored in mCurrentIndex. Clicks pass through TracerAspect before
 * onClick_aroundBody0 handles them, and both the close and start buttons send game action 1 and
 * finish the screen.
 */
package com.daltedex.module_plane.dialog.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.stat.DataStatManager;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.NotchUtils;
import com.daltedex.module_plane.util.U3dPlayerActivity;
import com.daltedex.module_plane.util.UnityUtil;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.functions.Action1;

/**
 * Handles its own clicks; the back key is swallowed, so only the close or start button dismisses
 * it.
 */
public class GameSelectSkillDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Static join-point descriptor for onClick, filled once in the static initializer and handed
     * to TracerAspect on each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Reused for every layout edit; it is cloned from mRootView before each change so edits start
     * from the current layout.
     */
    private ConstraintSet mConstraintSet;
    private ConstraintLayout mRootView;
    private ImageView ivClose;
    private TextView tvUsedDiamond;
    private ImageView ivUsedDiamond;
    private ImageView ivSkillBuy;
    private TextView tvUsedDiamond2;
    private ImageView ivUsedDiamond2;
    private ImageView ivSkillBuy2;
    private ImageView ivStartGame;
    private Context mContext;
    /**
     * Skill last chosen in buySkill (1 or 2); stays 0 until a buy is tried, and the ad close
     * callback reads it.
     */
    private int mCurrentIndex;

    private RewardAdPresenter mAdPresenter;

    static {
        ajc$preClinit();
    }

    /**
     * The ConstraintSet is created here, so it exists before onCreate and any diamond callback
     * runs.
     */
    public GameSelectSkillDialog() {
        mConstraintSet = new ConstraintSet();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("GameSelectSkillDialog.java", GameSelectSkillDialog.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.activity.GameSelectSkillDialog",
                "android.view.View", "v", "", "void"), 143);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from an Application
     * context, which has no task of its own.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GameSelectSkillDialog.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtils.fitsNotchScreen(this);

        setContentView(R.layout.dialog_start_select_skill);
        // Stretches the window to full screen and dims what lies behind it to 70%.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setDimAmount(0.7f);
        mContext = this;

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only created in initView, so the null check covers a destroy before
        // that ran.
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }

    /**
     * Wires the views first, because updateSkillBuyButton's callback and updateSkill touch these
     * fields.
     */
    private void initView() {
        mRootView = findViewById(R.id.cl_skill_view);

        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        tvUsedDiamond = findViewById(R.id.tv_used_diamond);
        ivUsedDiamond = findViewById(R.id.iv_used_diamond);
        ivSkillBuy = findViewById(R.id.iv_skill_buy);
        ivSkillBuy.setOnClickListener(this);

        tvUsedDiamond2 = findViewById(R.id.tv_used_diamond_2);
        ivUsedDiamond2 = findViewById(R.id.iv_used_diamond_2);
        ivSkillBuy2 = findViewById(R.id.iv_skill_buy_2);
        ivSkillBuy2.setOnClickListener(this);

        ivStartGame = findViewById(R.id.iv_start_game);
        ivStartGame.setOnClickListener(this);

        updateSkillBuyButton();
        // Ad slot for the skill reward; only onAdClose acts, so closing the ad grants the skill
        // whether or not the video finished.
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.AD_GET_SKILL_TU, new IRwardAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                // Uses the index saved by the last buySkill; if no buy was tried it is 0 and
                // updateSkill does nothing.
                updateSkill(mCurrentIndex);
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
        });
        initData();
    }

    /**
     * Sends the current enemy info to the Unity side and records that the screen was shown.
     */
    private void initData() {
        U3dPlayerActivity.sendUnityMessage("DataInfo",
                "EnemyInformation", PlaneManager.getInst().getBeatPlaneInfo().enemyInfo);
        // Creates the shared game parameters only when none exist, so an existing set is kept.
        if (UnityUtil.sGameParam == null) {
            UnityUtil.createGameParam();
        }
        StatRecorder.recordEvent("Path_fight", "skill_select_dialog_show");
    }

    /**
     * Click body run by the aspect closure; close and start differ only in the recorded event.
     */
    static final void onClick_aroundBody0(GameSelectSkillDialog dialog, View v, JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        if (v == dialog.ivClose || v == dialog.ivStartGame) {
            if (v == dialog.ivClose) {
                StatRecorder.recordEvent("Path_fight", "skill_select_dialog_click_close");
            } else {
                StatRecorder.recordEvent("Path_fight", "skill_select_dialog_click_btn");
            }
            UnityUtil.updateGameAction(1);
            dialog.finish();
        } else if (v == dialog.ivSkillBuy) {
            StatRecorder.recordEvent("Path_fight", "start_game_buy_upgrade_skill");
            // Skill 1 and skill 2 each cost 10 diamonds, matching the threshold in
            // updateSkillBuyButton.
            dialog.buySkill(1, 10);
        } else if (v == dialog.ivSkillBuy2) {
            StatRecorder.recordEvent("Path_fight", "start_game_buy_blood_skill");
            dialog.buySkill(2, 10);
        }
    }

    // Routes the click through the tracing aspect, which runs onClick_aroundBody0.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Stores the index before spending so a later ad close can apply the same skill.
     */
    private void buySkill(final int index, int cost) {
        mCurrentIndex = index;
        DiamondManager.getInst().useDiamond(cost)
                .subscribe(new Action1<ActionResult>() {
                    @Override
                    public void call(ActionResult actionResult) {
                        if (ActionResult.SUCCESS == actionResult) {
                            updateSkill(index);
                            updateSkillBuyButton();
                        } else {
                            // Any result other than SUCCESS, such as too few diamonds, turns to
                            // the reward ad instead.
                            mAdPresenter.fetchIfNeeded();
                        }
                    }
                });
    }

    /**
     * Applies a bought skill and disables its button, so each skill can be bought once per screen;
     * any other index is ignored.
     */
    private void updateSkill(int index) {
        if (index == 1) {
            // Skill 1 sets the bucket level to 3.
            UnityUtil.updateBucketLevel(3);
            // Hiding the cost labels also stops updateSkillBuyButton from restyling them, since it
            // only edits visible ones.
            tvUsedDiamond.setVisibility(View.GONE);
            ivUsedDiamond.setVisibility(View.GONE);
            ivSkillBuy.setImageResource(R.drawable.ic_skill_buy_bg_unable);
            ivSkillBuy.setEnabled(false);
            StatRecorder.recordEvent("Path_fight", "start_game_buy_upgrade_skill_ok");
            DataStatManager.getInstance().onSetPlaneSkill(1);
        } else if (index == 2) {
            int useLevel = AirportManager.getInstance().getCurrentUsedLevel();
            int maxBlood = PlaneManager.getInst().getPlaneByLevel(useLevel).blood;
            // Skill 2 sets relive count to 1.5 times the current plane's blood, truncated: blood
            // 100 gives 150, blood 7 gives 10.
            UnityUtil.updateReliveCount((int) (maxBlood * 1.5f));
            tvUsedDiamond2.setVisibility(View.GONE);
            ivUsedDiamond2.setVisibility(View.GONE);
            ivSkillBuy2.setImageResource(R.drawable.ic_skill_buy_bg_unable);
            ivSkillBuy2.setEnabled(false);
            StatRecorder.recordEvent("Path_fight", "start_game_buy_blood_skill_ok");
            DataStatManager.getInstance().onSetPlaneSkill(1);
        }
    }

    /**
     * Restyles the cost labels as ad-play prompts when the balance cannot cover a 10-diamond
     * purchase.
     */
    private void updateSkillBuyButton() {
        DiamondManager.getInst().getDiamond()
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // For example, a balance of 7 switches each still-visible label; 10 or
                        // more leaves the diamond cost shown.
                        if (aLong < 10L) {
                            if (tvUsedDiamond.getVisibility() == View.VISIBLE) {
                                // Cloning right before the edit keeps applyTo from restoring a
                                // stale layout over other views.
                                mConstraintSet.clone(mRootView);

                                ivUsedDiamond.setImageResource(R.drawable.ic_ad_play);
                                // Resizes the icon to 22 by 17 dp to fit the ad-play image.
                                mConstraintSet.constrainWidth(R.id.iv_used_diamond, DimentionUtil.dp2px(22));
                                mConstraintSet.constrainHeight(R.id.iv_used_diamond, DimentionUtil.dp2px(17));
                                tvUsedDiamond.setText("立即装备");
                                mConstraintSet.applyTo(mRootView);
                            }
                            if (tvUsedDiamond2.getVisibility() == View.VISIBLE) {
                                // Cloned again so the first label's change is kept when the second
                                // is applied.
                                mConstraintSet.clone(mRootView);

                                ivUsedDiamond2.setImageResource(R.drawable.ic_ad_play);
                                mConstraintSet.constrainWidth(R.id.iv_used_diamond_2, DimentionUtil.dp2px(22));
                                mConstraintSet.constrainHeight(R.id.iv_used_diamond_2, DimentionUtil.dp2px(17));
                                tvUsedDiamond2.setText("立即装备");
                                mConstraintSet.applyTo(mRootView);
                            }
                        }
                    }
                });
    }

    /**
     * Closure that the aspect runs to carry out the real click handling.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // State holds the dialog, the clicked view and the join point, in the order onClick
            // packed them.
            Object[] state = this.state;
            GameSelectSkillDialog.onClick_aroundBody0((GameSelectSkillDialog) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
