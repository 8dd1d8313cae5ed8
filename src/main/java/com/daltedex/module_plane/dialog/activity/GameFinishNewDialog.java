/*
 * Shows the end-of-round reward screen as a full-window activity, credits the earned diamonds and
 * coins, and offers a rewarded ad that triples them. start() launches it with a GameResult and a
 * task diamond bonus, except for task games that completed tasks, which go to TaskFinishTipsDialog
 * instead. onCreate may cover the layout with a red-packet dialog, then init computes the totals,
 * credits them and wires the buttons. The back, close and red-packet-dismiss paths all end through
 * finishToHome, and all but the system back key post a GameExitEvent with the totals.
 */
package com.daltedex.module_plane.dialog.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.dialog.LotteryRedPacketDialog;
import com.daltedex.module_plane.event.GameExitEvent;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.manager.TaskChallengeManager;
import com.daltedex.module_plane.manager.TaskManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.model.GameResult;
import com.daltedex.module_plane.model.GameRewardCell;
import com.daltedex.module_plane.model.TaskBean;
import com.daltedex.module_plane.stat.DataStatManager;
import com.daltedex.module_plane.util.GameRewardUtil;
import com.daltedex.module_plane.util.NotchUtils;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.module_plane.util.UnityUtil;
import com.daltedex.plane_module.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;

public class GameFinishNewDialog extends BaseAppCompatActivity implements IRwardAdListener {

    /**
     * Event path label passed to every StatRecorder call in this class.
     */
    private static final String PATH = "Path_fight";

    private TextView tvGetTitle;
    private ImageView ivBg;
    private Context mContext;
    RewardAdPresenter mAdPresenter;
    /**
     * Bonus diamonds from the "diamond" extra, 0 if absent; counted in the shown total but left
     * out of the game_reward_diamond stat.
     */
    private int mTaskRewardDiamond;
    private GameResult mGameResult;
    /**
     * Total diamonds shown and credited; onAdClose and the exit events reuse it.
     */
    long diamondCount;
    /**
     * Reward picked by score; its coinValue is rewritten in place, first to include prop coins and
     * later to the ad-boosted amount.
     */
    GameRewardCell gameRewardCell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtils.fitsNotchScreen(this);
        setContentView(R.layout.dialog_game_finish_new);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setDimAmount(0.7f);
        // Without a result nothing can be computed, so the activity closes before any view setup
        // or ad presenter exists.
        mGameResult = (GameResult) getIntent().getSerializableExtra("game_result");
        if (mGameResult == null) {
            finish();
            return;
        }
        // The dismiss listener set here reads diamondCount and gameRewardCell, which init fills in
        // later in this same onCreate call, before any dismissal can be delivered.
        showRedPacket();
        mContext = this;
        init();
        StatRecorder.recordEvent(PATH, "finish_dialog_show");
    }

    private void init() {
        ImageView closeView = findViewById(R.id.iv_close);
        tvGetTitle = findViewById(R.id.tv_get_title);
        ivBg = findViewById(R.id.iv_bg);
        ImageView ivThirdReward = findViewById(R.id.iv_third_reward);
        TextView tvGetDiamond = findViewById(R.id.tv_get_diamond);
        TextView tvGetCoin = findViewById(R.id.tv_get_coin);
        TextView tvBack = findViewById(R.id.tv_back);

        mTaskRewardDiamond = getIntent().getIntExtra("diamond", 0);
        gameRewardCell = GameRewardUtil.getGameRewardByScore(mGameResult.score);

        // Must run before diamondCount is summed, because a failed game zeroes the score diamonds:
        // prop 3, score 5, task 2 gives 10 on a pass and 5 on a failure.
        boolean gamePass = mGameResult.isGamePass;
        setGamePass(gamePass);
        diamondCount = mGameResult.propDiamondCount + gameRewardCell.diamond + mTaskRewardDiamond;

        recordGameTs();

        // This activity is the ad listener, so a closed ad comes back through onAdClose.
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.GAME_FINISH_TU, this);

        tvGetDiamond.setText(String.valueOf(diamondCount));
        // Coins are added as BigInteger from string values: a score reward of "1000" plus 50 prop
        // coins is written back as "1050".
        BigInteger bigInteger = new BigInteger(gameRewardCell.coinValue.getStringValue());
        BigInteger add = bigInteger.add(new BigInteger(mGameResult.propCoinCount + ""));
        gameRewardCell.coinValue.createCoinValue(add.toString());
        tvGetCoin.setText(gameRewardCell.coinValue.toString());

        ivThirdReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdPresenter.fetchIfNeeded();
                StatRecorder.recordEvent(PATH, "finish_dialog_third_action");
            }
        });
        // Rewards are credited as soon as the screen opens, without waiting for a button; coins
        // follow only after the diamond add succeeds.
        addDiamond(diamondCount, gameRewardCell.coinValue.getStringValue());

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getSoundManager().playClick();
                finishToHome();
                StatRecorder.recordEvent(PATH, "finish_dialog_back");
                // Carries the base totals to whoever listens for the game exit.
                RxBus.getIns().post(new GameExitEvent(diamondCount, gameRewardCell.coinValue.toString()));
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getSoundManager().playClick();
                finishToHome();
                RxBus.getIns().post(new GameExitEvent(diamondCount, gameRewardCell.coinValue.toString()));
                StatRecorder.recordEvent(PATH, "finish_dialog_close");
            }
        });

        // Reports only the game's own diamonds: with a total of 10 and a task bonus of 2 it
        // records 8.
        StatRecorder.record(PATH, "game_reward_diamond", diamondCount - mTaskRewardDiamond);
        StatRecorder.record(PATH, "game_reward_coin", gameRewardCell.coinValue.toString());

        // Each opened finish screen counts one step toward this task.
        TaskManager.getInstance().updateProgress("task_fight_master", 1L);
    }

    /**
     * Reads the accumulated play-time counter, resets it to 0 and reports the read value, so each
     * period is sent once.
     */
    private void recordGameTs() {
        long time = PrefUtil.getKeyLong("record_play_game_times", 0L);
        PrefUtil.setKey("record_play_game_times", 0);
        TLog.i("PlayTimes", String.format("need record time: %s", time));
        Map<String, Object> map = new HashMap<>();
        map.put("event", "gametime");
        map.put("value", time);
        StatRecorder.record("plane_fight", map);
    }

    private void showRedPacket() {
        View clRoot = findViewById(R.id.cl_root);
        // The red packet appears only for a passed game when both Controller checks allow it; the
        // normal reward layout then stays hidden.
        if (mGameResult.isGamePass && Controller.canShowLottery() && Controller.canShowRedPacketDialog()) {
            clRoot.setVisibility(View.GONE);
            LotteryRedPacketDialog redPacketDialog = LotteryRedPacketDialog
                    .newInstance("   惊喜红包！", LotteryRedPacketDialog.IS_FROM_GAME);
            redPacketDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the red packet also closes this activity and reports the base
                    // totals.
                    finishToHome();
                    RxBus.getIns().post(new GameExitEvent(diamondCount, gameRewardCell.coinValue.toString()));
                }
            });
            redPacketDialog.show(getSupportFragmentManager(), "surprised red packet");
        } else {
            clRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For task games, stats and task progress are updated here before anything is shown; if any
     * tasks came back, the tips dialog is started with the app context and this activity is not
     * opened. A null result skips this block, and onCreate then finishes at once.
     */
    public static void start(Context context, GameResult result, int diamond) {
        if (result != null && result.isTask) {
            DataStatManager.getInstance().onGetGameResult(result);
            DataStatManager.getInstance().onGameFinished(1);
            TaskChallengeManager.getInstance().setAllTaskProgress(result);
            TaskManager.getInstance().updateProgress("task_air_king", result.score);
            List<TaskBean> taskBeans = TaskChallengeManager.getInstance().getTaskResult(result);
            if (taskBeans != null && taskBeans.size() > 0) {
                TaskFinishTipsDialog.start(BaseUtil.getAppContext(), result, taskBeans);
                return;
            }
        }
        Intent intent = new Intent(context, GameFinishNewDialog.class);
        // Starting an activity from an Application context needs a new task.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("game_result", result);
        intent.putExtra("diamond", diamond);
        context.startActivity(intent);
    }


    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {

    }

    /**
     * The base reward was already credited in init, so this adds double on top to make triple. For
     * coins c = 1050: the cell is set to 2100 and 2100 is credited, then the cell is set to 3150
     * for the exit event.
     */
    @Override
    public void onAdClose() {
        DiamondManager.getInst().addDiamond(diamondCount * 2);
        BigInteger bigInteger = new BigInteger(gameRewardCell.coinValue.getStringValue());
        BigInteger add = bigInteger.add(bigInteger);
        gameRewardCell.coinValue.createCoinValue(add.toString());
        addCoin(gameRewardCell.coinValue.getStringValue());
        // Three times the base, used only for display in the event.
        BigInteger add1 = add.add(bigInteger);
        gameRewardCell.coinValue.createCoinValue(add1.toString());

        RxBus.getIns().post(new GameExitEvent(diamondCount * 3, gameRewardCell.coinValue.toString()));
        UnityUtil.updateGameAction(2);
        finish();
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
        // The presenter exists only if init ran, which a missing result skips.
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }

    /**
     * Leaves like finishToHome but, unlike the buttons, posts no GameExitEvent.
     */
    @Override
    public void onBackPressed() {
        SoundManager.getSoundManager().playClick();
        finishToHome();
    }

    /**
     * The parameters shadow the fields of the same names; the caller passes the field values.
     */
    private void addDiamond(long diamondCount, String coinCount) {
        DiamondManager.getInst().addDiamond(diamondCount)
                .subscribe(new Action1<ActionResult>() {
                    @Override
                    public void call(ActionResult actionResult) {
                        // Any other result skips the coin credit without reporting anything.
                        if (ActionResult.SUCCESS == actionResult) {
                            addCoin(coinCount);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only sent to the crash reporter; the user sees nothing.
                        CrashReport.postCatchedException(throwable);
                    }
                });
    }

    private void addCoin(String coinCount) {
        CoinManager.getInst().addCoin(coinCount).subscribe(new Action1<ActionResult>() {
            @Override
            public void call(ActionResult actionResult) {
                if (actionResult == ActionResult.SUCCESS) {
                    SoundManager.getSoundManager().playDiamondGot();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                CrashReport.postCatchedException(throwable);
            }
        });
    }

    /**
     * Reports the game action as 2 to Unity before closing; the ad path does the same itself.
     */
    final void finishToHome() {
        UnityUtil.updateGameAction(2);
        finish();
    }

    public void setGamePass(boolean isGamePass) {
        if (isGamePass) {
            // Stored group and level of the current stage, both starting at 1.
            int mCurrentGroupPass = PrefUtil.getKeyInt("cur_game_max_pass", 1);
            int mCurrentLevelPass = PrefUtil.getKeyInt("cur_game_min_pass", 1);
            tvGetTitle.setText(String.format(Locale.getDefault(),
                    "恭喜通过%d-%d关", mCurrentGroupPass, mCurrentLevelPass));
            // Progress only moves when the stage just cleared is not the stored furthest beaten
            // one. Group 2 level 10 moves to group 3 level 1; group 2 level 4 moves to level 5.
            // The title keeps the values from before the move.
            if (mCurrentGroupPass != PlaneManager.getInst().getBeatPlaneInfo().maxGroupPass
                    || mCurrentLevelPass != PlaneManager.getInst().getBeatPlaneInfo().maxLevelPass) {
                // ten levels per group: move on to the next group after the tenth
                if (mCurrentLevelPass >= 10) {
                    PrefUtil.setKey("cur_game_max_pass", mCurrentGroupPass + 1);
                    PrefUtil.setKey("cur_game_min_pass", 1);
                } else {
                    PrefUtil.setKey("cur_game_min_pass", mCurrentLevelPass + 1);
                }
            }
        } else {
            // A failed game earns no score diamonds, only prop and task diamonds.
            gameRewardCell.diamond = 0;
            tvGetTitle.setText(String.format(Locale.getDefault(), "未通过%d-%d关",
                    PrefUtil.getKeyInt("cur_game_max_pass", 1),
                    PrefUtil.getKeyInt("cur_game_min_pass", 1)));
            ivBg.setImageResource(R.drawable.ic_game_not_pass);
            tvGetTitle.setTextColor(Color.parseColor("#C1BBA5"));
        }
    }
}
