/*
 * Hosts the Unity game view inside an Android activity and carries messages in both directions.
 * Native code calls sendUnityMessage, which broadcasts within the app's own package, and the
 * ActionReceiver registered in onCreate passes each broadcast to UnityPlayer.UnitySendMessage.
 * Public methods such as gameOver, startSkillSelectDialog and record take calls from the game
 * side, fill the shared UnityUtil.sGameResult and open native dialogs. mIsDialogOn tells onStop
 * whether one of those dialogs caused the stop. Cloud animations cover the game on entry and again
 * on exit, and finish only completes once the exit sequence has set isFinish.
 */
package com.daltedex.module_plane.util;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.dialog.activity.GameFinishNewDialog;
import com.daltedex.module_plane.dialog.activity.GameSelectSkillDialog;
import com.daltedex.plane_module.R;
import com.plane.MyUnityPlayer;
import com.plane.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.text.ParseException;

public class U3dPlayerActivity extends UnityPlayerActivity {

    public static final String GAME_ACTION = "game_action";
    public static final String OBJECT_ACTION = "object_action";
    public static final String KEY_ACTION = "key_action";
    public static final String VALUE_ACTION = "value_action";

    /**
     * One receiver instance per activity: onCreate registers it and onDestroy unregisters it, so
     * broadcasts sent outside that window reach no receiver.
     */
    private ActionReceiver mActionReceiver = new ActionReceiver();

    /**
     * Set whenever a native dialog is launched from the game and cleared in onResume; onStop skips
     * tmpStop while it is true.
     */
    private boolean mIsDialogOn;
    private ViewGroup mRootView;
    private ImageView mGameTips;
    private LottieAnimationView cloudsView;
    /**
     * isOut flips once the clouds have reversed, isRunning and isFinish drive the repeated calls
     * in finish, and isFirstStart picks the delayed path in startSkillSelectDialog.
     */
    private boolean isOut = false;
    private boolean isRunning = false;
    private boolean isFinish = false;
    private boolean isFirstStart = true;

    /**
     * Limiting the intent to this package keeps the broadcast inside the app; the three extras
     * become the Unity object name, method name and argument.
     */
    public static void sendUnityMessage(String object_action, String key_action, String value_action) {
        Intent intent = new Intent(GAME_ACTION);
        intent.putExtra(OBJECT_ACTION, object_action);
        intent.putExtra(KEY_ACTION, key_action);
        intent.putExtra(VALUE_ACTION, value_action);
        intent.setPackage(BaseUtil.getAppContext().getPackageName());
        BaseUtil.getAppContext().sendBroadcast(intent);
    }

    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String object_action = intent.getStringExtra(OBJECT_ACTION);
            String key_action = intent.getStringExtra(KEY_ACTION);
            String value_action = intent.getStringExtra(VALUE_ACTION);
            TLog.i("UnityUtil", "object : " + object_action + " key : " + key_action + " value : " + value_action);
            // Any extra missing from the intent arrives as null and is passed to Unity unchanged.
            UnityPlayer.UnitySendMessage(object_action, key_action, value_action);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtils.fitsNotchScreen(this);
        setContentView(R.layout.layout_unity);
        mRootView = findViewById(R.id.root);
        loadEnterAnim();
        mUnityPlayer = new MyUnityPlayer(this);
        mRootView.addView(mUnityPlayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mUnityPlayer.requestFocus();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GAME_ACTION);
        // From Android 13 a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED matches the setPackage restriction in sendUnityMessage. Before
        // that, only senders holding the app's own signature permission reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mActionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mActionReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void loadEnterAnim() {
        mGameTips = findViewById(R.id.game_tips);
        cloudsView = findViewById(R.id.clouds);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float sx = 0f;
        float sy = 0f;
        // Multiplying 720 and 1280 by density gives the cloud size in pixels, and each axis is
        // scaled by the larger-over-smaller ratio, so a factor is always at least 1. Example:
        // density 2 gives 1440x2560 px, and on a 1080x2340 screen sx = 1440/1080 ≈ 1.33 and sy =
        // 2560/2340 ≈ 1.09.
        int cloudsWidth = (int) (720 * displayMetrics.density);
        int cloudsHeight = (int) (1280 * displayMetrics.density);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        sx = cloudsWidth > screenWidth ? (float) cloudsWidth / screenWidth : (float) screenWidth / cloudsWidth;
        sy = cloudsHeight > screenHeight ? (float) cloudsHeight / screenHeight : (float) screenHeight / cloudsHeight;
        cloudsView.setScaleX(sx);
        cloudsView.setScaleY(sy);
        LottieAnimUtils.startLottieAnim(cloudsView, "lottie_animations/clouds_in", false, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mGameTips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end callback runs twice. After the forward play it waits 1000 ms, reverses
                // the clouds, hides the tips and sets isOut. After the reversed play isOut is
                // already true, so the clouds are hidden.
                if (isOut) {
                    cloudsView.setVisibility(View.GONE);
                } else {
                    cloudsView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cloudsView.reverseAnimation();
                            mGameTips.setVisibility(View.GONE);
                            isOut = true;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void loadExitAnim() {
        // finish calls this each time. The first call hides the game root, shows the clouds with
        // the exit tips image and resumes the animation, setting isRunning only inside a later
        // post. Later calls set isFinish through UiThreadExecutor with 1000 as a delay argument.
        if (!isRunning) {
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mRootView.setVisibility(View.GONE);
                    cloudsView.setVisibility(View.VISIBLE);
                    mGameTips.setVisibility(View.VISIBLE);
                    mGameTips.setImageResource(R.drawable.exit_game_tips);

                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            cloudsView.resumeAnimation();
                            isRunning = true;
                        }
                    });
                }
            });
        } else {
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    isFinish = true;
                }
            }, 1000);
        }
    }

    public void startSkillSelectDialog() {
        UnityUtil.createGameResult();
        // The first time, hiding bg and opening the dialog wait 2000 ms; later calls open the
        // dialog at once and only queue the hiding of bg.
        if (isFirstStart){
            isFirstStart = false;
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.bg).setVisibility(View.INVISIBLE);
                    GameSelectSkillDialog.start(BaseUtil.getAppContext());
                    mIsDialogOn = true;
                }
            }, 2000);
        } else {
            GameSelectSkillDialog.start(BaseUtil.getAppContext());
            mIsDialogOn = true;
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.bg).setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void finish() {
        loadExitAnim();
        // While isFinish is false, a call only moves the exit sequence forward and the activity
        // stays open; only a call made after the flag is set reaches super.finish.
        if (isFinish) {
            super.finish();
        }
    }

    /**
     * Routes finish onto the UI thread, since loadExitAnim and the activity close work with views.
     */
    public void finishActivity() {
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 游戏结束
     *
     * @param data 以"-"分隔的"序号:数值"
     *             1：分数
     *             2：金币道具数量
     *             3：钻石道具数量
     *             4：小飞机数量
     *             5：中飞机数量
     *             6：大飞机数量
     *             7：是否通关（1通关）
     */
    public void gameOver(String data) {
        // If parsing throws, gameResult stays null and the dialog still opens with whatever
        // sGameResult already holds.
        long[] gameResult = null;
        try {
            gameResult = parseGameResult(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        UnityUtil.createGameResult();
        // parseGameResult returns seven slots, so index 6 is in range whenever this branch runs;
        // the pass flag is true only for the value 1.
        if (gameResult != null && gameResult.length >= 6) {
            UnityUtil.sGameResult.score = gameResult[0];
            UnityUtil.sGameResult.propCoinCount = gameResult[1];
            UnityUtil.sGameResult.propDiamondCount = gameResult[2];
            UnityUtil.sGameResult.juniorPlane = gameResult[3];
            UnityUtil.sGameResult.middlePlane = gameResult[4];
            UnityUtil.sGameResult.highPlane = gameResult[5];
            UnityUtil.sGameResult.isGamePass = gameResult[6] == 1 ? true : false;
        }
        // sGameResult is created once and reused, so any field not set here keeps its value from
        // an earlier game.
        GameFinishNewDialog.start(BaseUtil.getAppContext(), UnityUtil.sGameResult, 0);
        mIsDialogOn = true;
    }

    public long[] parseGameResult(String data) throws ParseException {
        // Keys that never appear stay 0. Example: "1:300-2:5-7:1" gives {300, 5, 0, 0, 0, 0, 1}.
        // Entries without exactly one colon, or with a key outside 1 to 7, are skipped, and a
        // repeated key keeps its last value.
        long[] gameResult = new long[7];
        String[] unityStr = data.split("-");
        for (String s : unityStr) {
            String[] itemString = s.split(":");
            if (itemString.length == 2) {
                if (TextUtils.equals(itemString[0], "1")) {  // 分数
                    gameResult[0] = Long.parseLong(itemString[1]);

                } else if (TextUtils.equals(itemString[0], "2")) { // 金币道具数量
                    gameResult[1] = Long.parseLong(itemString[1]);

                } else if (TextUtils.equals(itemString[0], "3")) { // 钻石道具数量
                    gameResult[2] = Long.parseLong(itemString[1]);

                } else if (TextUtils.equals(itemString[0], "4")) { // 小飞机数量
                    gameResult[3] = Long.parseLong(itemString[1]);

                } else if (TextUtils.equals(itemString[0], "5")) { // 中飞机数量
                    gameResult[4] = Long.parseLong(itemString[1]);

                } else if (TextUtils.equals(itemString[0], "6")) { // 大飞机数量
                    gameResult[5] = Long.parseLong(itemString[1]);

                } else if (TextUtils.equals(itemString[0], "7")) { // 是否通关（1通关）
                    gameResult[6] = Long.parseLong(itemString[1]);
                }
            }
        }

        return gameResult;
    }

    public void gameOverGuide(long score) {
        UnityUtil.createGameResult();
        // Only the score is written; the other fields keep what the shared result already held.
        UnityUtil.sGameResult.score = score;
        GameFinishNewDialog.start(BaseUtil.getAppContext(), UnityUtil.sGameResult, 0);
        mIsDialogOn = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the activity means any launched dialog has closed, so the flag resets
        // before the next onStop check.
        mIsDialogOn = false;
        PrefUtil.setKey("KEY_ENTRY_GAME", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // tmpStop sends ReturnBtnMessage to MainCamera; the call is skipped when one of the game's
        // own dialogs caused the stop.
        if (!mIsDialogOn) {
            UnityUtil.tmpStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mActionReceiver);
    }

    public void startGainSpeedDialog(String gainSpeedStr) {
    }

    public void record(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (!data.contains("-")) {
            return;
        }
        // Example: "a-b-c-d" records ("a", "b", "c") and ignores the rest, while "a-b" is dropped
        // by the length check.
        String[] keys = data.split("-");
        if (keys.length < 3) {
            return;
        }
        StatRecorder.record(keys[0], keys[1], keys[2]);
    }

    public void recordPlayGameTimes(long start) {
        long look = PrefUtil.getKeyLong("record_play_game_times", 0L);
        TLog.i("PlayTimes", String.format("lastPlayTs：%s，nowPlayTs：%s", look, start));
        // The value is stored only when it is greater, so the pref keeps the largest start time
        // seen, counting from a default of 0.
        if (start > look) {
            PrefUtil.setKey("record_play_game_times", start);
        }
    }
}
