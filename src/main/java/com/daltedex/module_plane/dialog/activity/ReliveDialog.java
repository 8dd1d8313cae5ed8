/*
 * start packs the game result into an intent, and onCreate reads it back. onCreate also sizes and
 * dims the window to cover the screen, makes a reward-ad presenter with this activity as listener,
 * wires the three buttons and starts a ten-second countdown. Each button listener holds the
 * activity and reads its package-private fields. Its onClick hands a closure to
 * TracerAspect.aroundClick, which runs the real body in onClick_aroundBody0. Reviving, by ad close
 * or a paid purchase, passes game action 4 to UnityUtil and finishes. Declining or running out of
 * time finishes and opens GameFinishNewDialog with 0 extra diamonds.
 */
package com.daltedex.module_plane.dialog.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.model.GameResult;
import com.daltedex.module_plane.util.NotchUtils;
import com.daltedex.module_plane.util.UnityUtil;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.functions.Action1;

/**
 * Offered by the game when the plane is shot down: revive by a reward video (AdClickListener) or
 * for 10 diamonds (DiamondClickListener), or decline (CloseClickListener) and see the game-over
 * screen. When the countdown runs out the offer is declined.
 */
public class ReliveDialog extends BaseActivity implements IRwardAdListener {

    /**
     * Ten seconds, counted down in one-second ticks.
     */
    private static final long COUNT_DOWN_MILLIS = 10000;

    /**
     * These three fields are package-private so the static listener classes can read them through
     * their reliveDialog reference; mContext is this activity itself.
     */
    RewardAdPresenter mAdPresenter;
    Context mContext;
    /**
     * The result passed in, handed unchanged to the game-over screen.
     */
    GameResult mGameResult;
    /**
     * Held so stopTimer can cancel it; it is null once cancelled.
     */
    private CountDownTimer mTimer;

    public static void start(Context context, GameResult result) {
        Intent intent = new Intent(context, ReliveDialog.class);
        // Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK because
        // there is no calling task to join; an Activity context needs no flag.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // GameResult travels as a Serializable and is read back with getSerializableExtra in
        // onCreate.
        intent.putExtra("game_result", result);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtils.fitsNotchScreen(this);
        setContentView(R.layout.dialog_relive);
        // A full-screen window with a 0.7 dim lets this activity look like a dialog over the game.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setDimAmount(0.7f);
        mContext = this;
        mGameResult = (GameResult) getIntent().getSerializableExtra("game_result");
        // Created before the buttons are wired, since the ad button calls fetchIfNeeded on it.
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.RELVIE_TU, this);

        findViewById(R.id.iv_relive_ad).setOnClickListener(new AdClickListener(this));
        findViewById(R.id.iv_relive_diamond).setOnClickListener(new DiamondClickListener(this));
        findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));

        final TextView countDown = findViewById(R.id.tv_count_down);
        // CountDownTimer calls onTick right away and then about once a second, and calls onFinish
        // after ten seconds unless it is cancelled.
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so a partial second still counts: 9400 ms left gives (9400 + 999) /
                // 1000 = 10, and 400 ms gives 1, so the display never shows 0.
                countDown.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Running out of time acts like declining: it takes the same steps as the close
                // button, without that button's stat.
                finish();
                GameFinishNewDialog.start(mContext, mGameResult, 0);
            }
        }.start();
    }

    /**
     * Cancelling keeps onFinish from opening the game-over screen after the player has chosen;
     * setting the field to null makes later calls, such as the one in onDestroy, do nothing.
     */
    void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /** The answer is one of the three buttons. */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAdClose() {
        // Reviving is tied to the ad closing; the other ad callbacks below are left empty.
        UnityUtil.updateGameAction(4);
        finish();
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here also covers exits that did not stop it, such as the diamond
        // path's finish, so the countdown cannot open the game-over screen after this activity is
        // gone.
        stopTimer();
        mAdPresenter.onDestroy();
    }

    static class AdClickListener implements View.OnClickListener {
        /**
         * Static description of the onClick join point, built once by ajc$preClinit in the static
         * block before any click.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final ReliveDialog reliveDialog;

        static {
            ajc$preClinit();
        }

        AdClickListener(ReliveDialog dialog) {
            this.reliveDialog = dialog;
        }

        private static void ajc$preClinit() {
            Factory factory;
            ajc$tjp_0 = (factory = new Factory("ReliveDialog.java", AdClickListener.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.activity.ReliveDialog$AdClickListener",
                    "android.view.View", "v", "", "void"), 91);
        }

        /**
         * Plays the sound, asks the presenter for a video, then stops the countdown so it cannot
         * decline the offer while the ad plays; the revive itself waits for onAdClose.
         */
        static final void onClick_aroundBody0(AdClickListener listener, View v, JoinPoint joinPoint) {
            SoundManager.getSoundManager().playClick();
            listener.reliveDialog.mAdPresenter.fetchIfNeeded();
            listener.reliveDialog.stopTimer();
            StatRecorder.record("path_beat", "relive_dialog_ad", "1");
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
         * Closure that runs AdClickListener's click body when the tracing aspect proceeds.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // this.state is the array given to the constructor, so its order must match the
                // {listener, view, joinPoint} array built in onClick; the run argument is not
                // read.
                Object[] state = this.state;
                AdClickListener.onClick_aroundBody0((AdClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Wired like AdClickListener; only the click body differs.
     */
    static class DiamondClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final ReliveDialog reliveDialog;

        static {
            ajc$preClinit();
        }

        DiamondClickListener(ReliveDialog dialog) {
            this.reliveDialog = dialog;
        }

        private static void ajc$preClinit() {
            Factory factory;
            ajc$tjp_0 = (factory = new Factory("ReliveDialog.java", DiamondClickListener.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.activity.ReliveDialog$DiamondClickListener",
                    "android.view.View", "v", "", "void"), 102);
        }

        static final void onClick_aroundBody0(final DiamondClickListener listener, View v, JoinPoint joinPoint) {
            SoundManager.getSoundManager().playClick();
            // The relive flag is cleared as the purchase starts, before useDiamond reports a
            // result.
            PrefUtil.setKey("key_game_relive", false);
            // useDiamond reports its outcome through this subscription. SUCCESS revives and
            // finishes; any other result calls showDiamondEmpty on this activity and leaves the
            // offer and the countdown running. Errors are ignored by the empty handler.
            DiamondManager.getInst().useDiamond(10L).subscribe(new Action1<ActionResult>() {
                @Override
                public void call(ActionResult actionResult) {
                    if (ActionResult.SUCCESS == actionResult) {
                        UnityUtil.updateGameAction(4);
                        listener.reliveDialog.finish();
                    } else {
                        DiamondManager.getInst().showDiamondEmpty(listener.reliveDialog.mContext);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
            // Recorded on every tap, whatever the purchase result turns out to be.
            StatRecorder.record("path_beat", "relive_dialog_buy", "1");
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
         * Closure that runs DiamondClickListener's click body when the tracing aspect proceeds.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                DiamondClickListener.onClick_aroundBody0((DiamondClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Wired like AdClickListener; only the click body differs.
     */
    static class CloseClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final ReliveDialog reliveDialog;

        static {
            ajc$preClinit();
        }

        CloseClickListener(ReliveDialog dialog) {
            this.reliveDialog = dialog;
        }

        private static void ajc$preClinit() {
            Factory factory;
            ajc$tjp_0 = (factory = new Factory("ReliveDialog.java", CloseClickListener.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.activity.ReliveDialog$CloseClickListener",
                    "android.view.View", "view", "", "void"), 128);
        }

        static final void onClick_aroundBody0(CloseClickListener listener, View view, JoinPoint joinPoint) {
            SoundManager.getSoundManager().playClick();
            // The relive dialog closes first. Its context is still passed to GameFinishNewDialog together
            // with the stored game result.
            listener.reliveDialog.finish();
            GameFinishNewDialog.start(listener.reliveDialog.mContext, listener.reliveDialog.mGameResult, 0);
            StatRecorder.record("path_beat", "relive_dialog_close", "1");
        }

        // Routes the click through the tracing aspect, which runs onClick_aroundBody0.
        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            TracerAspect aspect = TracerAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
        }

        /**
         * Closure that runs CloseClickListener's click body when the tracing aspect proceeds.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                CloseClickListener.onClick_aroundBody0((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
