/*
 * Opens each reward dialog in a Robolectric activity and clicks through its free, video and
 * diamond paths; a local server is started for each test and shut down after it. Video rewards
 * arrive asynchronously, so the tests poll with waitFor until the reward appears or the dialog
 * closes. A skipped video is simulated by calling the dialog's skip and close callbacks directly.
 * Checks compare timers, diamond counts, stand counts and listener calls with values read just
 * before each action, and useDiamond drains the balance to reach the refused cases.
 */
package com.daltedex.module_plane.dialog;

import static com.daltedex.module_plane.dialog.Dialogs.click;
import static com.daltedex.module_plane.dialog.Dialogs.diamonds;
import static com.daltedex.module_plane.dialog.Dialogs.top;
import static com.daltedex.module_plane.dialog.Dialogs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.airport.AutoMergeManager;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.listener.OnAirdropBoxListener;
import com.daltedex.module_plane.manager.DialogManager;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.DoubleEarningManager;
import com.daltedex.module_plane.model.DialogModel;
import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dialogs whose reward comes from a rewarded video of the ad stand-ins,
 * each opened in a real activity and clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {

    /**
     * Started as a field, so each test instance gets its own server, which tearDown shuts down.
     */
    private final LocalServer mServer = LocalServer.start();
    private final Activity mActivity = Dialogs.activity();

    @After
    public void tearDown() {
        mServer.shutdown();
    }

    /**
     * Blocks for the first remaining-seconds value the auto-merge manager emits.
     */
    private static int autoMergeSeconds() {
        return AutoMergeManager.getInstance().listenRemainingSeconds().toBlocking().first();
    }

    @Test
    public void autoMergeIntroIsFreeThenEachVideoAddsOneSession() {
        DialogManager.getInstance().addDialog(DialogModel.createDialogModel(mActivity, DialogManager.DIALOG_AUTO_MERGE_INTRO, ""));
        Dialog dialog = top();
        assertTrue(dialog instanceof AutoMergerDialogExp);
        // The close view stays hidden until the free session has been taken.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.close).getVisibility());
        click(R.id.icon_begin_free);
        // The free start gives one session of 180 seconds.
        assertEquals(180, autoMergeSeconds());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());

        click(dialog, R.id.icon_begin_free);
        // the video finishes and closes: one session more, not two
        waitFor(() -> autoMergeSeconds() > 200);
        shadowOf(Looper.getMainLooper()).idle();
        // Up to 180 seconds left plus one 180-second session is at most 360. The floor above 330
        // allows for time that has passed, while two sessions would exceed 360.
        assertTrue(autoMergeSeconds() <= 360 && autoMergeSeconds() > 330);
        click(dialog, R.id.close);
        assertFalse(dialog.isShowing());
        assertFalse(DialogManager.getInstance().isDialogShown());
    }

    @Test
    public void doubleEarningIntroTapAndWatchedVideoEachAddTwoHours() {
        DialogManager.getInstance().addDialog(DialogModel.createDialogModel(mActivity, DialogManager.DIALOG_DOUBLE_EARN_INTRO, ""));
        Dialog dialog = top();
        assertTrue(dialog instanceof DoubleEarningDialogExp);
        click(R.id.icon_begin_free);
        // The free tap gives 7200 seconds, which the view shows as two hours.
        assertEquals(7200, DoubleEarningManager.getInstance().getLeftTime());
        assertEquals("02:00:00", ((TextView) dialog.findViewById(R.id.text_time)).getText().toString());

        // a skipped video adds nothing
        ((DoubleEarningDialogExp) dialog).onSkippedVideo();
        ((DoubleEarningDialogExp) dialog).onAdClose();
        // The value is at most 7200 because time may have passed and nothing was added.
        assertTrue(DoubleEarningManager.getInstance().getLeftTime() <= 7200);

        click(dialog, R.id.icon_begin_free);
        waitFor(() -> DoubleEarningManager.getInstance().getLeftTime() > 7200);
        // A value above 14000 means one more 7200 was added to the nearly 7200 still left.
        assertTrue(DoubleEarningManager.getInstance().getLeftTime() > 14000);
        click(dialog, R.id.close);
        assertFalse(dialog.isShowing());

        // the older twin: two hours more for 3 diamonds, refused when short
        int left = DoubleEarningManager.getInstance().getLeftTime();
        long start = diamonds();
        DoubleEarningDialog older = new DoubleEarningDialog(mActivity);
        older.show();
        click(older, R.id.diamond_btn);
        // Three diamonds are taken and at least two hours are added.
        assertEquals(start - 3, diamonds());
        assertTrue(DoubleEarningManager.getInstance().getLeftTime() >= left + 7200);
        assertFalse(older.isShowing());
        // Spends all but 2 diamonds, one short of the 3 needed, so the next dialog stays open with
        // the short-of-diamonds toast.
        DiamondManager.getInst().useDiamond(diamonds() - 2);
        DoubleEarningDialog refused = new DoubleEarningDialog(mActivity);
        refused.show();
        click(refused, R.id.diamond_btn);
        assertTrue(refused.isShowing());
        assertEquals("您的钻石不够啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void diamondGiftGivesThreeAndItsVideoThreeMore() {
        long start = diamonds();
        DiamondGiftDialog dialog = new DiamondGiftDialog(mActivity, 5);
        dialog.show();
        // Showing the gift already adds 3 diamonds. The video then adds 3 more, for start+6.
        assertEquals(start + 3, diamonds());
        click(dialog, R.id.double_reward_btn);
        waitFor(() -> !dialog.isShowing());
        assertEquals(start + 6, diamonds());
    }

    @Test
    public void tarmacVideoUnlocksOneMoreStandOnce() {
        int stands = AirportManager.getInstance().getStandCount();
        assertTrue(AirportManager.getInstance().canWatchedVideo());
        UnlockTarmacDialog dialog = new UnlockTarmacDialog(mActivity);
        dialog.show();
        click(dialog, R.id.unlock_btn);
        waitFor(() -> !dialog.isShowing());
        assertEquals(stands + 1, AirportManager.getInstance().getStandCount());
        // Afterwards canWatchedVideo is false, so the stand video is offered only once.
        assertFalse(AirportManager.getInstance().canWatchedVideo());
    }

    @Test
    public void surpriseBagStaysWhenTheVideoIsSkippedAndGivesTwoLevelsWhenWatched() {
        // Puts a box at index 1, whose status reads 3 until it is upgraded.
        assertTrue(AirportManager.getInstance().addBox(3, 2));
        StandModel bag = AirportManager.getInstance().getAllStandModels().get(1);
        SuprizeBagDialogExp dialog = new SuprizeBagDialogExp(mActivity, 1);
        dialog.show();
        assertTrue(((TextView) dialog.findViewById(R.id.text_new_level)).getText().toString().startsWith("Lv.4 "));
        // Simulates a skipped video by calling skip and then close. This leaves the dialog open,
        // shows the failure toast and keeps the bag unchanged.
        dialog.onSkippedVideo();
        dialog.onAdClose();
        assertTrue(dialog.isShowing());
        assertEquals("升级失败，请重新尝试！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, bag.status);

        click(dialog, R.id.upgrade_free_btn);
        waitFor(() -> !dialog.isShowing());
        // A watched video turns the bag into a level-4 plane with status 1.
        assertEquals(1, bag.status);
        assertEquals(4, bag.planeLevel);
    }

    @Test
    public void airdropGiftsForAVideoOrTenDiamondsAndRefusedWhenShort() {
        List<String> got = new ArrayList<>();
        // Records each callback as text, so the order and the values can be compared in one
        // assertion.
        OnAirdropBoxListener listener = new OnAirdropBoxListener() {
            @Override
            public void onReceiveSuperBuff(int seconds) {
                got.add("buff " + seconds);
            }

            @Override
            public void onReceivePlaneGift(int planeNum) {
                got.add("planes " + planeNum);
            }

            @Override
            public void onLotteryWindowClose(boolean whetherChange) {
                got.add("closed");
            }
        };
        Dialog video = new PlaneGiftDialogExp(mActivity, listener, 2);
        video.show();
        click(video, R.id.iv_double);
        waitFor(() -> !video.isShowing());
        Dialog paid = new PlaneGiftDialogExp(mActivity, listener, 2);
        paid.show();
        long start = diamonds();
        click(paid, R.id.tv_normal_btn);
        assertEquals(start - 10, diamonds());
        Dialog buff = new SuperBuffDialogExp(mActivity, listener, 60);
        buff.show();
        click(buff, R.id.iv_double);
        waitFor(() -> !buff.isShowing());
        // The video doubles the gift of 2 planes to 4 and the buff of 60 seconds to 120. Paying 10
        // diamonds gives the plain 2 planes, and each grant is followed by closed.
        assertEquals(Arrays.asList("planes 4", "closed", "planes 2", "closed", "buff 120", "closed"), got);

        // Leaves 5 diamonds, short of the 10 the plain gift costs, so the gift is refused and
        // nothing is spent.
        DiamondManager.getInst().useDiamond(diamonds() - 5);
        Dialog shortOf = new PlaneGiftDialogExp(mActivity, listener, 2);
        shortOf.show();
        click(shortOf, R.id.tv_normal_btn);
        assertTrue(shortOf.isShowing());
        assertEquals("您的钻石不够啦", ShadowToast.getTextOfLatestToast());
        assertEquals(5, diamonds());
    }
}
