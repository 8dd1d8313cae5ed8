/*
 * Drives TaskDialog under Robolectric against the local server. The first test seeds today's video
 * count and claims a ready daily task. It then feeds a GameResult into the challenge progress and
 * claims a challenge task, checking each reward as a rise in the diamond balance. The second test
 * points the network at an unreachable address and expects the single-row offline list and a
 * toast. Both tests read the dialog's RecyclerView by row position, so each first waits for the
 * row count it needs before clicking a row.
 */
package com.daltedex.module_plane.dialog;

import static com.daltedex.module_plane.dialog.Dialogs.click;
import static com.daltedex.module_plane.dialog.Dialogs.diamonds;
import static com.daltedex.module_plane.dialog.Dialogs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.adapter.ChallengeTaskAdapter;
import com.daltedex.module_plane.adapter.DailyTaskAdapter;
import com.daltedex.module_plane.manager.TaskChallengeManager;
import com.daltedex.module_plane.model.GameResult;
import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The daily and challenge task lists of TaskDialog; a ready task is claimed from its
 * row; without the server the offline list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDialogTest {

    /**
     * Looks up the status button inside the row at a position among the list's laid-out children,
     * so that row must already be attached; the getChildCount waits before each call make sure of
     * that.
     */
    private static View statusButton(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.task_status_btn);
    }

    @Test
    public void readyTasksAreClaimedFromTheirRows() {
        LocalServer server = LocalServer.start();
        // The day as year.month.day, the same suffix the video-task claim flag below is keyed
        // with.
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // Three watched videos today make the first daily row read 3/3, which lets its claim go
        // through.
        PrefUtil.setKey("reward_watched_count_" + today, 3);
        TaskDialog dialog = new TaskDialog(Dialogs.activity());
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter() instanceof DailyTaskAdapter && list.getChildCount() == 5);
        assertEquals("3/3", ((TextView) list.getChildAt(0).findViewById(R.id.tv_progress)).getText().toString());
        // The balance before any claim; every later check is an offset from it, so the test
        // doesn't depend on the starting amount.
        long start = diamonds();
        statusButton(list, 0).performClick();
        // The claim lands asynchronously, so the test waits for the +3 rather than checking at
        // once.
        waitFor(() -> diamonds() == start + 3);
        assertTrue(PrefUtil.getKeyBoolean("task_video_viewer-" + today + "_gotten", false));
        waitFor(() -> statusButton(list, 0).findViewById(R.id.ll_2).getVisibility() == View.VISIBLE);
        // a task not done yet gives nothing
        statusButton(list, 1).performClick();
        // Still start + 3: the earlier claim is the only gain.
        assertEquals(start + 3, diamonds());

        // 50 junior planes in one game: "50 in all" (a_1) and "25 in one game" (b_1) are done
        GameResult game = new GameResult();
        game.juniorPlane = 50;
        // Feeds the result into the challenge progress; getTaskResult then reports the two tasks
        // that this result finished.
        TaskChallengeManager.getInstance().setAllTaskProgress(game);
        assertEquals(2, TaskChallengeManager.getInstance().getTaskResult(game).size());
        click(dialog, R.id.challenge_task_btn);
        waitFor(() -> list.getAdapter() instanceof ChallengeTaskAdapter && list.getChildCount() == 3);
        statusButton(list, 0).performClick();
        // start + 6: the three from the video task plus three for the first challenge.
        waitFor(() -> diamonds() == start + 6);

        // the claimed task leaves the list; the refresh entry takes on the next one
        click(dialog, R.id.daily_task_btn);
        waitFor(() -> list.getAdapter() instanceof DailyTaskAdapter);
        click(dialog, R.id.challenge_task_btn);
        waitFor(() -> list.getAdapter() instanceof ChallengeTaskAdapter && list.getChildCount() == 3);
        // Row 2 is the refresh entry; after the click the wait holds until that slot is a task row
        // with a status button again.
        list.getChildAt(2).performClick();
        waitFor(() -> list.getChildCount() == 3 && list.getChildAt(2).findViewById(R.id.task_status_btn) != null);
        assertEquals("累计击落20架中级飞机", ((TextView) list.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        server.shutdown();
    }

    @Test
    public void withoutTheServerTheOfflineListShows() {
        // Port 1 on the loopback address, where the requests fail, so the dialog falls back to the
        // offline list and shows the network-error toast.
        System.setProperty(NetHandler.SERVER_PROPERTY, "http://127.0.0.1:1");
        TaskDialog dialog = new TaskDialog(Dialogs.activity());
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recycle_view);
        // One row, under an adapter other than the daily one, is the offline list.
        waitFor(() -> list.getChildCount() == 1 && !(list.getAdapter() instanceof DailyTaskAdapter));
        assertEquals("网络异常，请检查网络后再试", ShadowToast.getTextOfLatestToast());
        click(dialog, R.id.iv_close);
        assertTrue(!dialog.isShowing());
    }
}
