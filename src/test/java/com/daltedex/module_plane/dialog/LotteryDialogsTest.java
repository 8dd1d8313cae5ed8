/*
 * Shows the lottery dialog fragments through the activity's support fragment manager and checks
 * their lifecycle and rewards. A repeated show is ignored. The golden-egg draw calls back both
 * when the local server answers and when no server can be reached. Each prize code grants its
 * reward and posts bus events, and each red-packet video raises the stored exchange count by one.
 * Every show is followed by idling the main looper, so the fragment transaction commits before
 * views or tags are checked.
 */
package com.daltedex.module_plane.dialog;

import static com.daltedex.module_plane.dialog.Dialogs.click;
import static com.daltedex.module_plane.dialog.Dialogs.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.event.EggPrizeDialogCloseEvent;
import com.daltedex.module_plane.event.GoldEggPropsEvent;
import com.daltedex.module_plane.lottery.LotteryActivity;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.module_plane.util.GoldenEggUtil;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.server.LocalServer;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialog fragments of the lottery prizes: the base dialog fragment, the
 * golden-egg smash and its prize, the red packet.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryDialogsTest {

    private final AppCompatActivity mActivity = Dialogs.activity();

    @Test
    public void baseDialogFragmentShowsOnceAndHandsOnItsDismiss() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        // Counts dismiss callbacks; one click on the button must give exactly one.
        int[] dismissed = new int[1];
        LotteryRedPacketSuccessDialog success = LotteryRedPacketSuccessDialog.newInstance(true);
        success.setOnDismissListener(dialog -> dismissed[0]++);
        success.show(fm, "success");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(success, fm.findFragmentByTag("success"));
        assertTrue(success.getDialog().isShowing());
        // shown again while added: only logged
        success.show(fm, "success");
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog on top is still the same one, so the second show added no new fragment or
        // dialog.
        assertSame(success.getDialog(), top());

        click(R.id.btn_ok);
        assertEquals(1, dismissed[0]);
        assertFalse(top().isShowing());
        // Dismissing through the button also removes the fragment from the manager.
        assertNull(fm.findFragmentByTag("success"));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goldenEggSmashDrawsOnTheServerAndShowsThePrize() {
        int[] dismissed = new int[1];
        LocalServer server = LocalServer.start();
        // The callback fires once the draw is over, whether it succeeds or fails, so the test
        // waits on its count.
        new GoldenEggUtil().goldenEggLottery(mActivity, () -> dismissed[0]++);
        Dialogs.waitFor(() -> dismissed[0] == 1);
        // A successful draw sets the smash flag. After idling, it leaves a GoldEggPrizeDialog in
        // the fragment manager.
        assertTrue(PrefUtil.getKeyBoolean("golden_egg_smash", false));
        idle();
        assertTrue(mActivity.getSupportFragmentManager().findFragmentByTag("") instanceof GoldEggPrizeDialog);
        server.shutdown();

        // Points the net handler at a port where nothing listens. The next draw therefore fails,
        // still calls back, and shows the network error toast.
        System.setProperty(NetHandler.SERVER_PROPERTY, "http://127.0.0.1:1");
        new GoldenEggUtil().goldenEggLottery(mActivity, () -> dismissed[0]++);
        Dialogs.waitFor(() -> dismissed[0] == 2);
        assertEquals("网络异常，请稍候重试~", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shows the prize for a code, clicks the given button, and checks that the fragment is gone
     * afterwards.
     */
    private void prize(int code, int button) {
        GoldEggPrizeDialog.newInstance(code).show(mActivity.getSupportFragmentManager(), "prize");
        idle();
        click(button);
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag("prize"));
    }

    @Test
    public void goldenEggPrizesAreGrantedAndAnnounced() {
        List<Object> events = new ArrayList<>();
        // Subscribing to Object collects every event posted on the bus, in order.
        RxBus.getIns().toObservable(Object.class).subscribe(events::add);
        long diamonds = Dialogs.diamonds();
        prize(8, R.id.egg_prize_btn);
        // After the matching prize, code 8 leaves one plane reward to consume, code 60 leaves one
        // gift reward time, and code 70 adds one diamond.
        assertEquals(1, LotteryManager.getInstance().consumePlaneReward());
        prize(60, R.id.egg_prize_close);
        assertEquals(1, LotteryManager.getInstance().consumeGiftRewardTime());
        prize(70, R.id.egg_prize_btn);
        assertEquals(diamonds + 1, Dialogs.diamonds());
        // Each of these three prizes posts a props event of type props_type followed by a close
        // event. The six events therefore alternate in that order.
        assertEquals(6, events.size());
        for (int i = 0; i < 6; i += 2) {
            assertEquals("props_type", ((GoldEggPropsEvent) events.get(i)).type);
            assertTrue(events.get(i + 1) instanceof EggPrizeDialogCloseEvent);
        }

        // a phone piece: "get more" leads to the lottery page
        prize(10, R.id.egg_prize_btn);
        // Code 10 posts only one event and starts LotteryActivity.
        assertEquals(7, events.size());
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), next.getComponent().getClassName());
        prize(50, R.id.egg_prize_close);
        assertEquals(8, events.size());
        // Code 50, closed with its close button, posts just a close event, the eighth.
        assertTrue(events.get(7) instanceof EggPrizeDialogCloseEvent);
    }

    @Test
    public void redPacketVideoGivesOneLotteryChance() {
        LocalServer server = LocalServer.start();
        FragmentManager fm = mActivity.getSupportFragmentManager();
        List<String> calls = new ArrayList<>();
        // The three openings are from the bottom tab, from the game, and the boolean constructor,
        // which is marked by null.
        String[] from = {LotteryRedPacketDialog.IS_FROM_BOTTOM_TAB_VIEW, LotteryRedPacketDialog.IS_FROM_GAME, null};
        for (int i = 0; i < from.length; i++) {
            LotteryRedPacketDialog packet = from[i] == null ? LotteryRedPacketDialog.newInstance("   惊喜红包！", true)
                    : LotteryRedPacketDialog.newInstance("   惊喜红包！", from[i]);
            packet.setOnDismissListener(dialog -> calls.add("dismissed"));
            packet.setRedPacketAdClose(() -> calls.add("ad closed"));
            packet.show(fm, "packet");
            idle();
            assertEquals("   惊喜红包！", ((TextView) top().findViewById(R.id.tv_title)).getText().toString());
            click(R.id.iv_open);
            // The exchange count is read with a default of 1, and each watched video adds one. The
            // three openings therefore expect 2, then 3, then 4.
            int chances = i + 2;
            Dialogs.waitFor(() -> PrefUtil.getKeyInt("have_exchange_count", 1) == chances);
            idle();
            assertNull(fm.findFragmentByTag("packet"));
            // Opening with a source shows the bottom-tab success dialog, whose right button is
            // visible only for the bottom-tab source. The null case shows the success dialog
            // fragment instead.
            if (from[i] != null) {
                assertTrue(top() instanceof RedPacketSuccessBottomTabViewDialog);
                assertEquals(i == 0 ? View.VISIBLE : View.GONE, top().findViewById(R.id.right_btn).getVisibility());
                click(R.id.left_btn);
            } else {
                assertTrue(fm.findFragmentByTag("success") instanceof LotteryRedPacketSuccessDialog);
                click(R.id.btn_ok);
            }
            // Each opening adds two calls, ad closed before dismissed, so iteration i finds them
            // at 2i and 2i+1.
            assertEquals("ad closed", calls.get(2 * i));
            assertEquals("dismissed", calls.get(2 * i + 1));
        }
        server.shutdown();
    }
}
