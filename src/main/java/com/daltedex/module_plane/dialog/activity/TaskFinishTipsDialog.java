/*
 * start copies the task list into an ArrayList and sends it in the intent with the game result.
 * onCreate reads both back and adds one text row per task, marking each task as gotten with
 * TaskChallengeManager and summing the rewards into mRewardDiamond. Closing, by the button or by
 * back, is the only exit, and it hands that sum on.
 */
package com.daltedex.module_plane.dialog.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.manager.TaskChallengeManager;
import com.daltedex.module_plane.model.GameResult;
import com.daltedex.module_plane.model.TaskBean;
import com.daltedex.module_plane.util.NotchUtils;
import com.daltedex.plane_module.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the challenge tasks a game finished; they are claimed here. Closing it opens the game-over
 * screen with the task path done, carrying the tasks' diamonds, which it grants with the game's.
 */
public class TaskFinishTipsDialog extends BaseActivity {

    private GameResult mGameResult;
    private int mRewardDiamond;

    public static void start(Context context, GameResult result, List<TaskBean> taskBeans) {
        Intent intent = new Intent(context, TaskFinishTipsDialog.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("game_result", result);
        // The copy gives the intent a Serializable list whatever List was passed; its TaskBean
        // items must be serializable too.
        intent.putExtra("task_list", new ArrayList<>(taskBeans));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtils.fitsNotchScreen(this);
        setContentView(R.layout.dialog_task_finish_tips);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setDimAmount(0.7f);
        mGameResult = (GameResult) getIntent().getSerializableExtra("game_result");
        // Unchecked cast; the extra is the ArrayList put in by start.
        List<TaskBean> taskBeans = (List<TaskBean>) getIntent().getSerializableExtra("task_list");

        LinearLayout taskList = findViewById(R.id.ll_task_list);
        for (TaskBean bean : taskBeans) {
            TextView item = new TextView(this);
            item.setTextSize(16);
            item.setTextColor(getResources().getColor(R.color.game_text));
            item.setText(String.format(Locale.getDefault(), "%s  +%d钻石", bean.getTitle(), bean.getRewardContent()));
            taskList.addView(item);
            // Tasks are claimed as soon as they are listed, not when the screen closes.
            TaskChallengeManager.getInstance().setTaskGotten(bean);
            // Running total, for example tasks worth 20 and 30 give 50; an empty list leaves 0.
            mRewardDiamond += bean.getRewardContent();
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // Set before start so the result put into the intent already carries it.
        mGameResult.isTask = false;
        GameFinishNewDialog.start(this, mGameResult, mRewardDiamond);
        // The next screen is started before finishing, while this activity is still a live context
        // for the start call.
        finish();
    }
}
