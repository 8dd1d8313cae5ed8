/*
 * Drives the dialog manager's queue in a Robolectric activity. Each model is added, the main
 * looper is idled so the posted show runs, and a view on the latest dialog is clicked to move on.
 * The first test checks the queue order, the waiting state, the reward diamonds and the all-closed
 * listener. The second checks the level-up dialog's diamonds, its video path through a locally
 * started server, and the tarmac hint at two levels. Both tests share the manager singleton, so
 * diamond checks compare against a count read just before each step.
 */
package com.daltedex.module_plane.dialog;

import static com.daltedex.module_plane.dialog.Dialogs.click;
import static com.daltedex.module_plane.dialog.Dialogs.diamonds;
import static com.daltedex.module_plane.dialog.Dialogs.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_plane.manager.DialogManager;
import com.daltedex.module_plane.model.DialogModel;
import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DialogManager's queue with the dialogs it names: level-up and its video, unlocked
 * plane, double and triple diamonds.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {

    private final Activity mActivity = Dialogs.activity();
    private final DialogManager mQueue = DialogManager.getInstance();

    /**
     * Idling after each add runs whatever the manager posted to the main looper, so top() already
     * sees the shown dialog when the next line asserts.
     */
    private void add(int index, Object param) {
        mQueue.addDialog(DialogModel.createDialogModel(mActivity, index, param));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void queuedDialogsShowOneAtATimeUntilAllAreClosed() {
        // A one-element array lets the lambda count. The listener fires once the queue runs dry,
        // so it must stay at 0 until the third dialog closes.
        int[] allClosed = new int[1];
        mQueue.addDialogStateListener(() -> allClosed[0]++);
        add(DialogManager.DIALOG_PLANE_UP, 3);
        add(DialogManager.DIALOG_THREE_REWARD, "");
        add(DialogManager.DIALOG_DOUBLE_REWARD, "");
        // Only the first added model is showing. The other two wait, and they come up in the order
        // they were added.
        assertTrue(top() instanceof UnlockPlaneDialog && top().isShowing());
        assertEquals("Lv.3 " + com.daltedex.module_plane.manager.PlaneManager.getInst().getPlaneByLevel(3).name,
                ((TextView) top().findViewById(R.id.tv_plane_name)).getText().toString());
        assertTrue(mQueue.hasDialogWaiting());

        long before = diamonds();
        click(R.id.get_reward_btn);
        // Claiming the unlocked-plane reward for level 3 adds exactly 3 diamonds, and the next
        // queued dialog takes its place.
        assertEquals(before + 3, diamonds());
        assertTrue(top() instanceof ThreeDimondDialog && top().isShowing());
        click(R.id.close);
        // the doubled-diamond notice closes with its close view
        assertTrue(top() instanceof DoubleDimondDialog && top().isShowing());
        // With the last queued dialog on screen, nothing waits any more. The listener still has
        // not fired, because a dialog is still shown.
        assertFalse(mQueue.hasDialogWaiting());
        assertEquals(0, allClosed[0]);
        click(R.id.close);
        assertFalse(top().isShowing());
        assertFalse(mQueue.isDialogShown());
        assertEquals(1, allClosed[0]);
    }

    @Test
    public void levelUpGivesItsDiamondsItsVideoDoublesThemAndTheTarmacHintShowsUpToLevel13() {
        LocalServer server = LocalServer.start();
        long start = diamonds();
        add(DialogManager.DIALOG_LEVEL_UP, 3);
        Dialog levelUp = top();
        assertTrue(levelUp instanceof UpgradeDialog);
        assertEquals(start + 1, diamonds());
        assertEquals("+1", ((TextView) top().findViewById(R.id.text_diamond_num)).getText().toString());
        assertEquals(View.VISIBLE, top().findViewById(R.id.text_tarmac_num).getVisibility());
        // the double-reward button plays the level-up video: the diamonds again, then the doubled notice
        click(R.id.double_reward_btn);
        // The video plays through ad callbacks driven by the looper clock and by the server's
        // threads, so a plain idle is not enough; waitFor polls until the level-up dialog has
        // closed.
        Dialogs.waitFor(() -> !levelUp.isShowing());
        assertEquals(start + 2, diamonds());
        assertTrue(top() instanceof DoubleDimondDialog && top().isShowing());
        click(R.id.close);
        server.shutdown();

        add(DialogManager.DIALOG_LEVEL_UP, 14);
        // Level 3 gave +1 and its video +1 more, reaching start+2. Level 14 adds 3 more, giving
        // start+5.
        assertEquals(start + 5, diamonds());
        // The tarmac count was visible at level 3 above but is gone at level 14.
        assertEquals(View.GONE, top().findViewById(R.id.text_tarmac_num).getVisibility());
        click(R.id.close);
        assertFalse(top().isShowing());
        assertFalse(mQueue.isDialogShown());
    }
}
