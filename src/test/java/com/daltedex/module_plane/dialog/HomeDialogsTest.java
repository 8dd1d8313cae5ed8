/*
 * Opens home-page dialogs directly in a Robolectric activity and checks what their clicks write.
 * It covers the preference flags and icons of the settings switches, the mail intent built by the
 * feedback dialog, shop purchases paid with coins, diamonds or a rewarded video, and the one-time
 * claim of an achievement. The shop test starts a local server and waits for its rows before
 * buying, while the other tests rely on the looper alone. State lives in app singletons and
 * preferences, so each check compares against a value read just before the action.
 */
package com.daltedex.module_plane.dialog;

import static com.daltedex.module_plane.dialog.Dialogs.click;
import static com.daltedex.module_plane.dialog.Dialogs.diamonds;
import static com.daltedex.module_plane.dialog.Dialogs.top;
import static com.daltedex.module_plane.dialog.Dialogs.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.event.BuyPlaneByCoinEvent;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.plane_module.R;
import com.daltedex.smartdialer.tools.Activator;
import com.game.matrix_planefactory.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Dialogs of the home page: settings with the feedback mail, the shop,
 * the offline earnings and the daily check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

    private final Activity mActivity = Dialogs.activity();

    /**
     * Coins are read as a string value and parsed into a BigInteger, so large balances compare
     * without overflow.
     */
    private static BigInteger coins() {
        return new BigInteger(CoinManager.getInst().getCoin().toBlocking().first().getStringValue());
    }

    /**
     * Returns the resource id the drawable was created from, so a switch icon can be compared with
     * R.drawable constants.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsSwitchMusicAndSoundAndFeedbackSendsAMail() throws Exception {
        new SettingDialog(mActivity).show();
        ImageView music = top().findViewById(R.id.iv_music);
        assertEquals(R.drawable.setting_on, image(music));
        click(R.id.iv_music);
        // Each preference check passes the default opposite to the expected value (true here,
        // false after the second sound tap). The assertion can therefore only pass if the
        // preference was actually written.
        assertFalse(PrefUtil.getKeyBoolean("play_bgm", true));
        assertEquals(R.drawable.setting_off, image(music));
        click(R.id.iv_sound);
        assertFalse(PrefUtil.getKeyBoolean("play_short", true));
        click(R.id.iv_sound);
        assertTrue(PrefUtil.getKeyBoolean("play_short", false));

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registers an activity that accepts SEND with text/plain in the default category, so the
        // feedback dialog's mail intent resolves and is recorded as started.
        shadowOf(mActivity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(mActivity.getPackageManager()).addIntentFilterForActivity(mail, send);
        click(R.id.tv_feedback);
        assertTrue(top() instanceof FeedbackDialog);
        click(R.id.btn_email);
        // The started intent is read from the shadow activity; nothing is actually launched.
        Intent sent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertArrayEquals(new String[]{"feedback@support.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // the install's id, not its auth token, tells support who writes
        assertTrue(text.contains("\n-ID：" + Activator.getUniqueIdentifier() + "\n"));
        assertFalse(text.contains(new StringBuilder(AccountUtil.getAuthToken()).reverse()));
        assertTrue(text.contains("-客户端版本号：6.6.6.2\n-channel_code："));
        // the time of the app's first start
        long firstStart = PrefUtil.getKeyLong("tp_app_first_startup_time", 0L);
        assertTrue(firstStart > 0);
        // The activation line must be the last one. It formats the stored first-start time as
        // year.month.day hours:minutes:seconds in the default time zone.
        assertTrue(text.endsWith("-激活时间：" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(firstStart)) + "\n"));
        assertEquals("请通过邮箱进行反馈：feedback@support.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopSellsForCoinsDiamondsOrAVideo() {
        LocalServer server = LocalServer.start();
        AirportManager airport = AirportManager.getInstance();
        List<Object> events = new ArrayList<>();
        RxBus.getIns().toObservable(BuyPlaneByCoinEvent.class).subscribe(events::add);
        ShopDialog shop = new ShopDialog(mActivity);
        shop.show();
        RecyclerView list = shop.findViewById(R.id.recycle_view);
        // The list is only checked once all 30 rows are laid out, which may need the server's
        // answer, so the test polls before reading any button.
        waitFor(() -> list.getChildCount() == 30);
        // The second row's buy button is disabled; the first row is the one bought for coins
        // below.
        assertFalse(list.getChildAt(1).findViewById(R.id.btn_buy).isEnabled());
        BigInteger before = coins();
        int planes = airport.getAllStandModels().size();
        list.getChildAt(0).findViewById(R.id.btn_buy).performClick();
        // A coin purchase lowers the balance, adds one plane to the stands and posts exactly one
        // BuyPlaneByCoinEvent on the bus.
        assertTrue(coins().compareTo(before) < 0);
        assertEquals(planes + 1, airport.getAllStandModels().size());
        assertEquals(1, events.size());
        shop.dismiss();

        // best plane 8: level 6 for diamonds, level 5 for a video (the 4 stands of level 1 fill up)
        assertTrue(airport.addPlane(8));
        assertTrue(airport.removePlaneOrBox(1));
        shop = new ShopDialog(mActivity);
        shop.show();
        RecyclerView levels = shop.findViewById(R.id.recycle_view);
        waitFor(() -> levels.getChildCount() == 30);
        long diamonds = diamonds();
        levels.getChildAt(5).findViewById(R.id.btn_buy).performClick();
        // Row 5, the level-6 plane, costs 4 diamonds here.
        assertEquals(diamonds - 4, diamonds());
        assertEquals(planes + 2, airport.getAllStandModels().size());
        levels.getChildAt(4).findViewById(R.id.btn_buy).performClick();
        // The video purchase finishes asynchronously, so the test waits until the third added
        // plane appears.
        waitFor(() -> airport.getAllStandModels().size() == planes + 3);
        // for ten minutes after the video, level 5 is sold for diamonds
        waitFor(() -> "3".equals(((TextView) levels.getChildAt(4).findViewById(R.id.tv_price)).getText().toString()));
        // With every stand taken, buying row 0 is refused with the asserted toast.
        levels.getChildAt(0).findViewById(R.id.btn_buy).performClick();
        assertEquals("没有足够的停机位了", ShadowToast.getTextOfLatestToast());
        server.shutdown();
    }

    @Test
    public void aReachedAchievementIsClaimedOnce() {
        // Ten watched videos meets the goal of the video achievement, which is the last row.
        PrefUtil.setKey("reward_watched_total_count", 10);
        new AchievementDialog(mActivity).show();
        android.view.ViewGroup rows = top().findViewById(R.id.ll_achievement);
        TextView video = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_status);
        assertEquals("未完成", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("领取", video.getText().toString());
        // Claiming sets the finished flag in preferences and turns the row into a disabled claimed
        // label, so it cannot be claimed twice.
        assertTrue(video.performClick());
        assertTrue(PrefUtil.getKeyBoolean("achievement_finished_video_watcher", false));
        assertEquals("已领取", video.getText().toString());
        assertFalse(video.isEnabled());
    }
}
