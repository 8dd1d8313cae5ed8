/*
 * Tests the lottery page against mServer from its LotteryPage base. It covers the totals the
 * server reports after a run of draws and the prize and wheel slot for each draw. It also covers
 * extra draws from videos and plane-level tasks, the exchange buttons, and the page's timer once
 * it is destroyed. Most tests seed the stored draw count, open the page and click through it. They
 * then read back labels, progress bars, dialogs and the stored count.
 */
package com.daltedex.module_plane.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.plane_module.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The lottery page's totals, draws and tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest extends LotteryPage {

    @Test
    public void pageShowsTheServersTotals() {
        // Ten draws against the server in all; the totals reported by the last one are kept.
        JsonObject totals = drawUntil(mServer, "prize_count", 0.1f);
        for (int i = 1; i < 10; i++) {
            totals = drawUntil(mServer, "prize_count", 0);
        }
        open();
        // The float count drives both the label and the bar. 2.6 pieces read (2.6/10) with the US
        // decimal point and fill 2 steps, since the cast truncates.
        float pieces = totals.get("prize_count").getAsFloat();
        assertEquals(String.format(Locale.US, "(%.1f/10)", pieces), text(R.id.cj_suipian));
        // the bar ends at ten pieces
        assertEquals(Math.min((int) pieces, 10), ((ProgressBar) mActivity.findViewById(R.id.prize_progress_bar)).getProgress());
        assertEquals("(" + totals.get("win_chance_iphone11").getAsInt() + "/1)", text(R.id.tv_iphone11_suipian));
        // Exchange is enabled exactly when ten or more pieces are held.
        assertEquals(pieces >= 10, mActivity.findViewById(R.id.btnexchange).isEnabled());
        assertEquals(View.GONE, mActivity.findViewById(R.id.btnexchanged).getVisibility());
        // ten draws today: today's videos are used up
        assertFalse(mActivity.findViewById(R.id.btn_watchvideo_exchange).isEnabled());
        assertTrue(text(R.id.hd_renwu_watchvideo_subtitle).startsWith("(今日机会已用完)"));
        assertEquals("抽奖\n剩余1次", text(R.id.panel_start));
        assertEquals("碎片x1", ((TextView) mActivity.findViewById(R.id.panel_item_0).findViewById(R.id.txt_award)).getText().toString());
        assertTrue(PrefUtil.getKeyBoolean("has_enter_lottery_page", false));
    }

    @Test
    public void eachPrizeIsGrantedWhereTheWheelRests() {
        PrefUtil.setKey(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 7);
        long diamonds = DiamondManager.getInst().getDiamond().toBlocking().first();
        open();

        drawsGive("10");
        // A plain draw; each one lowers the stored count by one, here from 7 to 6.
        Dialog prize = draw(false);
        assertEquals(0, restingSlot());
        assertEquals("抽奖\n剩余6次", text(R.id.panel_start));
        assertEquals(6, PrefUtil.getKeyInt(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 0));
        assertEquals("(1.0/10)", text(R.id.cj_suipian));
        assertEquals("恭喜获得手机碎片x1.0", text(prize, R.id.tv_prize));
        // Taking the pieces without the video leaves the follow-up dialog with no double button.
        prize.findViewById(R.id.btn_normal).performClick();
        assertEquals(View.GONE, dialog().findViewById(R.id.btn_double).getVisibility());
        dialog().findViewById(R.id.btn_ok).performClick();

        drawsGive("8");
        assertEquals("恭喜抽到飞机大礼包", text(draw(false), R.id.tv_prize));
        assertEquals(4, restingSlot());
        assertTrue(LotteryManager.getInstance().hasPlaneReward());

        drawsGive("60");
        assertEquals("恭喜抽到超级增益卡", text(draw(false), R.id.tv_prize));
        assertEquals(4, restingSlot());
        assertTrue(LotteryManager.getInstance().hasGiftReward());

        drawsGive("600-");
        assertEquals("恭喜抽到钻石*1", text(draw(false), R.id.tv_prize));
        assertEquals(6, restingSlot());
        drawsGive("70");
        assertEquals("恭喜抽到钻石*1", text(draw(false), R.id.tv_prize));
        // Two diamond prizes of one diamond each.
        assertEquals(diamonds + 2, (long) DiamondManager.getInst().getDiamond().toBlocking().first());

        // a VIP draw plays its video first
        drawsGive("600+");
        assertEquals("获得iPhone 11手机一台！", text(draw(true), R.id.tv_prize));
        assertEquals(5, restingSlot());
        assertEquals("(1/1)", text(R.id.tv_iphone11_suipian));

        drawsGive("40");
        Dialog pieces = draw(false);
        assertEquals("恭喜获得手机碎片x0.2", text(pieces, R.id.tv_prize));
        assertEquals(7, restingSlot());
        assertEquals("(1.2/10)", text(R.id.cj_suipian));
        // Seven draws used up the seven stored: 7 minus 7 leaves 0.
        assertEquals(0, PrefUtil.getKeyInt(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, -1));
        // With none left, the button offers tasks or a video, depending on the con flag in the
        // server's totals.
        assertEquals(drawnTotals().get("con").getAsBoolean() ? "做任务\n得机会" : "看视频\n抽一次", text(R.id.panel_start));

        // won pieces double after a video, on the server too
        double before = drawnTotals().get("prize_count").getAsDouble();
        // Doubling 0.2 shows 0.4 won and 1.4 in all (1.2 + 0.2), and the bar shows 1 whole piece.
        // The server total rises by the extra 0.2, compared within 0.001 for float rounding.
        pieces.findViewById(R.id.btn_double).performClick();
        waitFor(() -> dialog() != pieces && dialog().findViewById(R.id.tv_total) != null);
        assertEquals("恭喜获得手机碎片x0.4", text(dialog(), R.id.tv_prize));
        assertEquals("(1.4/10)", text(dialog(), R.id.tv_total));
        assertEquals("(1.4/10)", text(R.id.cj_suipian));
        assertEquals(1, ((ProgressBar) mActivity.findViewById(R.id.prize_progress_bar)).getProgress());
        assertEquals(before + 0.2, drawnTotals().get("prize_count").getAsDouble(), 0.001);
    }

    @Test
    public void withNoDrawLeftAVideoGivesOne() {
        PrefUtil.setKey(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 0);
        open();
        // With no draw left, the start button plays a video and grants one draw; the grant arrives
        // asynchronously, hence the wait.
        click(R.id.panel_start);
        waitFor(() -> PrefUtil.getKeyInt(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 0) == 1);
        assertEquals("收获1次抽手机机会", ShadowToast.getTextOfLatestToast());
        assertEquals("抽奖\n剩余1次", text(R.id.panel_start));

        // The separate video button grants another, taking the count from 1 to 2.
        click(R.id.btn_watchvideo_exchange);
        waitFor(() -> PrefUtil.getKeyInt(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 0) == 2);
        assertEquals("抽奖\n剩余2次", text(R.id.panel_start));
    }

    @Test
    public void aPhonePrizeIsClaimedWithinThreeDays() {
        open();
        // Before any win, the claimed-prize button shows only a toast and starts nothing.
        click(R.id.btnexchanged);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("由于您在中奖后3日内没有进行兑奖操作，已经自动弃奖", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(mActivity).getNextStartedActivity());

        // Pushes the server's totals to ten pieces and one whole chance, so both exchange buttons
        // turn on.
        drawUntil(mServer, "prize_count", 10);
        drawUntil(mServer, "win_chance_iphone11", 1);
        open();
        assertTrue(mActivity.findViewById(R.id.btnexchange).isEnabled());
        assertTrue(mActivity.findViewById(R.id.btnexchange_ihone11).isEnabled());
        click(R.id.btnexchange);
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        // The exchange page is launched with a type extra naming the prize.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(LotteryExchangeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mate30", intent.getStringExtra("type"));

        // the iPhone prize dialog's button goes to the exchange too
        new LotteryPrizeDialog(mActivity, R.drawable.idiom_xscj_iphone11, "获得iPhone 11手机一台！", "iphone11").show();
        Dialog prize = dialog();
        prize.findViewById(R.id.iv_close_btn).performClick();
        waitFor(() -> !prize.isShowing());
        assertEquals("iphone11", shadowOf(mActivity).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void leavingThePageStopsItsIconAdTimer() throws ReflectiveOperationException {
        ActivityController<LotteryActivity> page = Robolectric.buildActivity(LotteryActivity.class).setup();
        // Runs the full lifecycle to destroyed before reading the timer.
        page.pause().stop().destroy();
        Field field = LotteryActivity.class.getDeclaredField("adTimer");
        // setAccessible lets the test read the field whatever its declared access.
        field.setAccessible(true);
        Timer timer = (Timer) field.get(page.get());
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void tasksGiveDrawsOncePerPlaneLevel() {
        PrefUtil.setKey(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 0);
        PrefUtil.setKey("lottery_task_award_15", true);
        // Planes of level 6 and 17 make tasks 1, 2 and 4 ready while task 7 still reads
        // unfinished.
        for (int level : new int[]{6, 17}) {
            AirportManager.getInstance().addPlane(level);
        }
        open();
        assertEquals("领取", text(R.id.btn_paint1_exchange));
        assertEquals("领取", text(R.id.btn_paint2_exchange));
        // task 15 was claimed before, 16 is ready
        assertEquals("领取", text(R.id.btn_paint4_exchange));
        assertEquals("去完成", text(R.id.btn_paint7_exchange));

        click(R.id.btn_paint1_exchange);
        // A claimed task stays claimed and its button is disabled.
        assertEquals("已领取", text(R.id.btn_paint1_exchange));
        assertFalse(mActivity.findViewById(R.id.btn_paint1_exchange).isEnabled());
        assertEquals("收获1次抽手机机会", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_paint4_exchange);
        // After one claim the same button is ready again for the next task, and after the second
        // it reads unfinished.
        assertEquals("领取", text(R.id.btn_paint4_exchange));
        click(R.id.btn_paint4_exchange);
        assertEquals("去完成", text(R.id.btn_paint4_exchange));
        // Three draws from 0: one from task 1 and two from task 4.
        assertEquals(3, PrefUtil.getKeyInt(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 0));
        assertEquals("抽奖\n剩余3次", text(R.id.panel_start));

        // a goal not reached sends the player back to the game
        click(R.id.btn_paint7_exchange);
        // Clicking an unfinished goal finishes the page, returning the player to the game.
        assertTrue(mActivity.isFinishing());
    }
}
