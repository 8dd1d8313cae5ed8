package com.daltedex.module_plane.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.db.AppDataBase;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.dialog.AchievementDialog;
import com.daltedex.module_plane.dialog.AutoMergerDialogExp;
import com.daltedex.module_plane.dialog.DoubleEarningDialogExp;
import com.daltedex.module_plane.dialog.OfflineEranDialog;
import com.daltedex.module_plane.dialog.PlaneGiftDialogExp;
import com.daltedex.module_plane.dialog.ShopDialog;
import com.daltedex.module_plane.dialog.SignDialog;
import com.daltedex.module_plane.dialog.SuperBuffDialogExp;
import com.daltedex.module_plane.dialog.TaskDialog;
import com.daltedex.module_plane.dialog.UnlockPlaneDialog;
import com.daltedex.module_plane.event.GameExitEvent;
import com.daltedex.module_plane.lottery.LotteryActivity;
import com.daltedex.module_plane.manager.AirdropBoxManager;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.stat.DataStatManager;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.util.FastClickUtils;
import com.daltedex.module_plane.util.PlaneIconUtil;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.module_plane.manager.TypefaceManager;
import com.daltedex.module_plane.util.U3dPlayerActivity;
import com.daltedex.module_plane.view.widget.intro.IntroCoverView;
import com.daltedex.module_plane.view.widget.lottie.LottieSurfaceView;
import com.daltedex.plane_module.R;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_planefactory.Restart;
import com.game.matrix_planefactory.Switches;
import com.game.matrix_planefactory.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The home screen as the app shows it: HomeFragment in the main tab, TPDTabActivity, played with
 * clicks on its buttons and touches on its plane grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeFragmentTest {

    /**
     * The first-run intro steps. setUp marks each one done, so no intro cover lies over the
     * screen; a test that wants a step back clears its key after setUp.
     */
    private static final String[] INTRO = {"INTRO_TASK_WELCOME_GAME", "INTRO_TASK_QUICK_PURCHASE",
            "INTRO_TASK_PLANE_MERGE", "INTRO_TASK_FINISH_INTRO"};

    /**
     * A server is started for each test instance and shut down after each test.
     */
    private final LocalServer server = LocalServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Not final: the offline test restarts the game and must then read the new instance.
     */
    private AirportManager airport = AirportManager.getInstance();
    private ActivityController<TPDTabActivity> controller;
    private TPDTabActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        for (String step : INTRO) {
            PrefUtil.setKey(step, true);
        }
        // animations take their time: frames come as the clock is moved on
        ShadowChoreographer.setPaused(true);
        // Every media source reports one hour (3,600,000 ms) with no preparation delay, so the
        // home music is ready at once and never reaches its end during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @After
    public void tearDown() {
        // Undoes the scheduler hooks the offline test sets, so they cannot reach the next test.
        RxJavaHooks.reset();
        server.shutdown();
    }

    private void open() {
        controller = Robolectric.buildActivity(TPDTabActivity.class).setup();
        activity = controller.get();
        // The grid is looked up again on each try because it exists only once the tab's fragment
        // is in; 16 bound cells mean the whole grid is laid out.
        waitFor(() -> (grid = activity.findViewById(R.id.plane_panel_rv)) != null && grid.getChildCount() == 16);
        controller.windowFocusChanged(true);
    }

    private void resume() {
        // A pause and resume runs the tab's resume path again, as a return to the app would.
        controller.pause().resume();
        idle();
    }

    /** Runs what is due, one frame on (a frame lets the posts behind a layout through). */
    private static void idle() {
        waitMillis(20);
    }

    /** Moves the clock on in steps, so that what a frame holds back is not held for long. */
    private static void waitMillis(long millis) {
        // The clock moves in slices of at most 100 ms: 250 ms idles 100, 100, then 50.
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - step)));
        }
    }

    /** Advances the clock 100 ms at a time, giving the server's threads real time. */
    private static void waitFor(BooleanSupplier done) {
        // At most 300 tries of 100 ms of clock and 10 ms of real time, so about 30 s of clock and
        // 3 s of real time before it gives up.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            waitMillis(100);
            try {
                // The looper's clock does not move other threads, so the server's work needs this
                // real sleep.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked once more, so a condition never reached fails here instead of letting the test
        // run on.
        assertTrue("condition not reached", done.getAsBoolean());
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        assertTrue(view(id).performClick());
        idle();
    }

    /** A click on a button that drops a second click within 500 ms. */
    private void slowClick(int id) {
        // Records a click now; after 600 ms, more than the 500 ms window, the real click is never
        // taken for a double click, whatever clicked before.
        FastClickUtils.getInstance().isFastDoubleClick();
        waitMillis(600);
        click(id);
    }

    private static Dialog top() {
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog of that type on screen, or null. */
    private static Dialog dialog(Class<?> type) {
        // The shadow's list keeps dialogs that were since dismissed, so only those still showing
        // count.
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findAny().orElse(null);
    }

    private static void click(Dialog dialog, int id) {
        assertTrue(dialog.findViewById(id).performClick());
        idle();
    }

    private static int drawable(ImageView view) {
        // Icons are compared by the resource id the drawable was made from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static BigInteger coins() {
        return new BigInteger(CoinManager.getInst().getCoin().toBlocking().first().getStringValue());
    }

    private static long diamonds() {
        return DiamondManager.getInst().getDiamond().toBlocking().first();
    }

    private static boolean recorded(String entry) {
        return StatRecorder.getRecords().contains(entry);
    }

    private int stand(int position) {
        // A stand with no model counts as 0.
        return airport.getAllStandModels().containsKey(position) ? airport.getAllStandModels().get(position).status : 0;
    }

    private float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private void touch(int action, float[] point) {
        long now = SystemClock.uptimeMillis();
        // Sent through the decor view, so the touch passes the whole hierarchy as a real one
        // would.
        MotionEvent event = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private void tap(int cell) {
        float[] at = centre(grid.getChildAt(cell));
        touch(MotionEvent.ACTION_DOWN, at);
        touch(MotionEvent.ACTION_UP, at);
        waitMillis(400);
    }

    /** Drags the plane of one cell onto another cell. */
    private void drag(int from, int to) {
        float[] start = centre(grid.getChildAt(from));
        float[] end = centre(grid.getChildAt(to));
        touch(MotionEvent.ACTION_DOWN, start);
        // A short first move starts the drag, so the move onto the target is a drag and not a
        // jump.
        touch(MotionEvent.ACTION_MOVE, new float[]{start[0] + 20, start[1] + 5});
        touch(MotionEvent.ACTION_MOVE, end);
        touch(MotionEvent.ACTION_UP, end);
    }

    private LottieSurfaceView coinRain() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The coin rain is added straight to the content view and is found by its type; null when
        // none is on screen.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LottieSurfaceView) {
                return (LottieSurfaceView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** Shown, with the animation's picture on it. */
    private boolean playing(int id) {
        // The drawable is set only once the animation's composition is loaded.
        return shown(id) && this.<LottieAnimationView>view(id).getDrawable() != null;
    }

    @Test
    public void theMainTabShowsTheGameAndFollowsIt() {
        // The pass is shown as max-min: 3 and 2 give "3-2".
        PrefUtil.setKey("cur_game_max_pass", 3);
        PrefUtil.setKey("cur_game_min_pass", 2);
        open();
        // the main tab hosts the game
        assertTrue(TPDTabActivity.ALIVE);
        assertEquals(1, PrefUtil.getKeyInt("tmain_slide_create_time", 0));
        assertTrue(recorded("event_android_login/launch=1") && recorded("path_usage_sequence/usage_id=000"));
        assertTrue(recorded("eden_path_active_in/page_name=" + TPDTabActivity.class.getName()));
        // The service starts after a delay; 2.1 s of clock is past it.
        waitMillis(2100);
        assertEquals(TService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // assets, the plane in use with its laser, the quick buy, the game's pass
        assertEquals("1.0K", text(R.id.tv_coin_count));
        assertEquals(airport.getOnlineRewardPersecond() + "/秒", text(R.id.tv_coin_speed));
        assertEquals(String.valueOf(diamonds()), text(R.id.tv_diamond_count));
        assertEquals("1", text(R.id.tv_level));
        assertEquals(PlaneIconUtil.getPlaneTopIconByLevel(1), drawable(view(R.id.iv_plane)));
        assertEquals("100.0", text(R.id.tv_price));
        assertEquals("3-2", text(R.id.tv_game_level));
        // levels 1 to 3 fire a laser of five frames
        assertTrue(shown(R.id.bullet_2));
        AnimationDrawable laser = (AnimationDrawable) ((ImageView) view(R.id.bullet_2)).getDrawable();
        assertEquals(5, laser.getNumberOfFrames());
        assertEquals(100, laser.getDuration(0));
        // the home music plays while the tab is started
        MediaPlayer music = ReflectionHelpers.getField(SoundManager.getSoundManager(), "mHomeBgmPlayer");
        assertTrue(music.isPlaying());

        // the display follows coins, diamonds and the price
        CoinManager.getInst().addCoin("2000").subscribe();
        idle();
        // 1000 + 2000 = 3000 coins show as "3.0K"; they cover the price of 100, so it stays white.
        assertEquals("3.0K", text(R.id.tv_coin_count));
        assertEquals(Color.WHITE, ((TextView) view(R.id.tv_price)).getCurrentTextColor());
        // 3000 - 2950 leaves 50, below the price of 100, so the price turns red.
        CoinManager.getInst().useCoin("2950").subscribe();
        idle();
        assertEquals(Color.parseColor("#FF4706"), ((TextView) view(R.id.tv_price)).getCurrentTextColor());
        DiamondManager.getInst().addDiamond(5L).subscribe();
        idle();
        assertEquals(String.valueOf(diamonds()), text(R.id.tv_diamond_count));

        // the rewards of a finished game are told once, when the tab comes back
        RxBus.getIns().post(new GameExitEvent(7L, "2K"));
        idle();
        resume();
        assertEquals("已获得2K个金币，7个钻石", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        resume();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // back twice within two seconds sends the task back; the tab stays
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        controller.pause().stop();
        assertFalse(music.isPlaying());
        assertTrue(recorded("eden_path_active_out/page_name=" + TPDTabActivity.class.getName()));
    }

    @Test
    public void theButtonsOpenTheGameTheArchiveTasksAndAchievements() {
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // The key is per day; three reward videos watched today make a task ready to claim.
        PrefUtil.setKey("reward_watched_count_" + today, 3);
        open();
        // a task ready to claim lights the task red dot
        waitFor(() -> shown(R.id.task_entry_tip));
        assertFalse(shown(R.id.achieve_entry_tip));

        // the task list; a ready task is claimed with its button
        click(R.id.iv_task);
        assertTrue(recorded("path_task/key_task_icon_clk"));
        Dialog tasks = top();
        assertTrue(tasks instanceof TaskDialog);
        RecyclerView list = tasks.findViewById(R.id.recycle_view);
        waitFor(() -> list.getChildCount() == 5);
        View button = list.getChildAt(0).findViewById(R.id.task_status_btn);
        TextView label = button.findViewById(R.id.tv_btn);
        assertEquals(TypefaceManager.getInstance().getTypeface(), label.getTypeface());
        long before = diamonds();
        button.performClick();
        // The first task pays 3 diamonds.
        waitFor(() -> diamonds() == before + 3);
        click(tasks, R.id.iv_close);

        // the plane archive, from its button and from the plane
        click(R.id.iv_archive);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("plane archive"));
        top().dismiss();
        click(R.id.iv_plane);
        assertTrue(top().isShowing());
        top().dismiss();

        // an achievement reached lights its red dot; the click records that it was lit
        DataStatManager.getInstance().onMergePlane(100);
        waitFor(() -> shown(R.id.achieve_entry_tip));
        slowClick(R.id.iv_achievement);
        assertTrue(top() instanceof AchievementDialog);
        assertTrue(recorded("path_achievement/key_show_reddot_icon_clk"));
        top().dismiss();

        // start the game
        click(R.id.iv_start);
        assertTrue(recorded("path_home_page/click_btn_start=1"));
        // Starting the game sets the relive flag.
        assertTrue(PrefUtil.getKeyBoolean("key_game_relive", false));
        assertEquals(U3dPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheLotteryOnTheTabSignsRemindsAndOpensIt() {
        PrefUtil.setKey("lottery_icon_add_checkmark", true);
        PrefUtil.setKey("lottery_signed_in_lottery_activity", true);
        PrefUtil.setKey("show_calender_reminder", true);
        // back from the game with the welcome step still to do
        PrefUtil.setKey("KEY_ENTRY_GAME", true);
        PrefUtil.setKey("INTRO_TASK_WELCOME_GAME", false);
        open();
        // today's reminder, a notification without the calendar permission
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the calendar permission, exactly one notification is posted instead.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);

        // the welcome step comes back half a second after the tab resumes
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // The intro cover is added to the window manager as its own window, not to the view tree.
        waitFor(() -> windows.getViews().stream().anyMatch(window -> window instanceof IntroCoverView));

        // the sign reminder; day one of the check-in gives 10 diamonds
        waitFor(() -> dialog(SignDialog.class) != null);
        Dialog sign = dialog(SignDialog.class);
        long before = diamonds();
        click(sign, R.id.btn_sign);
        waitFor(() -> diamonds() == before + 10);
        click(sign, R.id.iv_close);

        // the lottery entry shows its check mark until it is opened
        assertTrue(shown(R.id.lottery_entry));
        assertEquals(R.drawable.lottery_checkmark_entry, drawable(view(R.id.lottery_entry)));
        click(R.id.lottery_entry);
        assertFalse(PrefUtil.getKeyBoolean("lottery_icon_add_checkmark", true));
        assertEquals(LotteryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        resume();
        assertEquals(R.drawable.lottery_entry, drawable(view(R.id.lottery_entry)));
    }

    @Test
    public void aNewBestPlaneUnlocksTheBoxesUntilTheAirportIsFull() {
        // One more purchase and one more merge reach the counts that unlock the auto-merge and
        // double-earning entries on the next start.
        PrefUtil.setKey("plane_purchase_times", 3);
        PrefUtil.setKey("plane_merged_times", 5);
        // the countdown pays boxes, not golden eggs
        Switches.set("goldegg_ad_show_status", "hide");
        open();
        assertFalse(shown(R.id.tv_box_count_down) || shown(R.id.iv_merge_auto) || shown(R.id.iv_incoming_double));

        // quick purchase buys a plane into the next stand
        slowClick(R.id.bg_quick_purchase);
        waitFor(() -> stand(1) == 1);
        assertEquals(4, PrefUtil.getKeyInt("plane_purchase_times", 0));

        // the merge makes level 2: the unlock dialog, then the box countdown
        drag(1, 0);
        assertEquals(6, PrefUtil.getKeyInt("plane_merged_times", 0));
        assertTrue(top() instanceof UnlockPlaneDialog);
        assertEquals(PlaneIconUtil.getPlaneTopIconByLevel(2), drawable(view(R.id.iv_plane)));
        // when its surface comes, the bullet layer fires a level-2 plane's first volley
        SurfaceView bullets = (SurfaceView) ((ViewGroup) view(R.id.bullet_container)).getChildAt(0);
        // Robolectric creates no surface, so the surface callbacks are called by hand with the
        // shadow's fake holder.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(bullets).getFakeSurfaceHolder();
        ((SurfaceHolder.Callback) bullets).surfaceCreated(surface);
        assertEquals(5, ((List<?>) ReflectionHelpers.getField(bullets, "mDrawObjects")).size());
        ((SurfaceHolder.Callback) bullets).surfaceDestroyed(surface);
        assertFalse(shown(R.id.tv_box_count_down));
        click(top(), R.id.close);
        // The countdown shows one second after the unlock dialog is closed.
        waitMillis(1000);
        assertTrue(shown(R.id.tv_box_count_down) && shown(R.id.iv_box_count_down_mask));
        assertTrue(text(R.id.tv_box_count_down).matches("\\d+"));
        // 11 s later a box has landed in stand 1.
        waitMillis(11_000);
        assertEquals(2, stand(1));
        // a tap on the plane factory takes a second off its countdown
        waitFor(() -> text(R.id.tv_box_count_down).matches("[2-9]|10"));
        int left = Integer.parseInt(text(R.id.tv_box_count_down));
        assertTrue(view(R.id.rl_box_count_down).performClick());
        // Only what is due runs, with no time passed, so no countdown tick takes a second off as
        // well.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(left - 1), text(R.id.tv_box_count_down));

        // a full airport stops the countdown and says so
        while (!airport.isAirportFull()) {
            airport.addPlane(1);
        }
        idle();
        assertEquals("满", text(R.id.tv_box_count_down));
        click(R.id.bg_quick_purchase);
        assertEquals("没有足够的停机位了", ShadowToast.getTextOfLatestToast());
        // The merge frees a stand, so the countdown starts again.
        drag(3, 2);
        assertTrue(text(R.id.tv_box_count_down).matches("\\d+"));

        // the entries unlocked by purchases and merges show on the next start
        controller.pause().stop().destroy();
        open();
        assertTrue(shown(R.id.iv_merge_auto) && shown(R.id.iv_incoming_double));
        slowClick(R.id.iv_merge_auto);
        assertTrue(top() instanceof AutoMergerDialogExp);
        top().dismiss();
        slowClick(R.id.iv_incoming_double);
        Dialog doubling = top();
        assertTrue(doubling instanceof DoubleEarningDialogExp);
        // the video's two hours of double earnings are counted down on the bar
        click(doubling, R.id.icon_begin_free);
        waitFor(() -> shown(R.id.tv_incoming_time));
        waitMillis(1000);
        // Two hours of double earnings, less the time passed, read 01:59:xx or 02:00:00.
        assertTrue(text(R.id.tv_incoming_time).matches("0[12]:\\d\\d:\\d\\d"));
    }

    @Test
    public void theAirdropBoxBringsASuperBuffThenPlaneGifts() {
        Switches.set("goldegg_ad_show_status", "hide");
        airport.addPlane(4);
        open();
        // a level-4 plane in use fires no laser
        airport.setCurrentUsedLevel(4);
        idle();
        assertFalse(shown(R.id.bullet_2));
        assertEquals(PlaneIconUtil.getPlaneTopIconByLevel(4), drawable(view(R.id.iv_plane)));
        // once the best plane reaches level 4, a box drops every 45 s
        assertFalse(shown(R.id.airdrop_box_anim));
        // 46 s is just past the 45 s between boxes.
        waitMillis(46_000);
        assertTrue(shown(R.id.airdrop_box_anim));
        click(R.id.airdrop_box_anim);
        assertTrue(recorded("path_home_page/click_airdrop_box=1"));
        assertFalse(shown(R.id.airdrop_box_anim));
        // the super buff, for 10 diamonds: its animation, then 60 s of coin rain
        Dialog buff = top();
        assertTrue(buff instanceof SuperBuffDialogExp);
        click(buff, R.id.tv_normal_btn);
        assertTrue(playing(R.id.lottie_super_buff));
        waitMillis(3000);
        assertFalse(shown(R.id.lottie_super_buff));
        assertNotNull(coinRain());

        // the next box is a plane gift: 4 paper-plane boxes, as many as there is room for
        waitMillis(46_000);
        click(R.id.airdrop_box_anim);
        Dialog gift = top();
        assertTrue(gift instanceof PlaneGiftDialogExp);
        click(gift, R.id.tv_normal_btn);
        assertTrue(playing(R.id.lottie_plane_gift));
        // Free stands: all stands less those in use.
        int room = airport.getCurrentStandCount() - airport.getAllStandModels().size();
        waitMillis(3000);
        assertFalse(shown(R.id.lottie_plane_gift));
        assertTrue(airport.isAirportFull() && stand(2) == 2);
        // the gifts still owed come when a stand is freed
        int owed = AirdropBoxManager.getInstance().getLeftPlaneCount();
        // Four gifts, less those the free stands took.
        assertEquals(4 - room, owed);
        // Opening the box in stand 2 and merging its plane into cell 0 frees the stand; an owed
        // gift takes it at once.
        tap(2);
        drag(2, 0);
        assertEquals(2, stand(2));
        assertEquals(owed - 1, AirdropBoxManager.getInstance().getLeftPlaneCount());
        // The coin rain began after the buff's animation; 46 + 3 + 15 s later, more than its 60 s
        // have passed.
        waitMillis(15_000);
        assertEquals(null, coinRain());

        // a plane gift won in the lottery is handed out when the tab comes back
        LotteryManager.getInstance().addPlaneRewardTime();
        resume();
        assertTrue(shown(R.id.lottie_plane_gift));
        waitMillis(3000);
        // A lottery gift adds four more owed planes.
        assertEquals(owed - 1 + 4, AirdropBoxManager.getInstance().getLeftPlaneCount());
    }

    @Test
    public void offlineEarningsShopPricesAndTheSurpriseRedPacket() {
        airport.addPlane(2);
        // ten minutes away, then a start from the launcher: its greeting and start-up ad take 5.5 s
        // on the planes' clock, with the coin production's first tick 5 s after the start
        BigInteger owed = BigInteger.ZERO;
        for (StandModel stand : airport.getAllStandModels().values()) {
            // Ten minutes (600,000 ms) away; the database is updated too, so the restart reads the
            // older harvest times.
            stand.lastHarvestTs -= 600_000;
            AppDataBase.getInstance(app).getStandModelDao().update(stand);
            owed = owed.add(PlaneManager.getInst().getPlaneReward(stand.planeLevel, 600));
        }
        TestScheduler clock = new TestScheduler();
        // Timers on the computation scheduler move only when this clock is advanced.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // IO work runs at once during the restart, so the data is loaded before the clock moves;
        // the hook is removed straight after.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Restart.restart();
        RxJavaHooks.setOnIOScheduler(null);
        airport = AirportManager.getInstance();
        // 5.5 s covers the greeting and the start-up ad and passes the first coin tick at 5 s.
        clock.advanceTimeBy(5500, TimeUnit.MILLISECONDS);
        open();
        // coins earned while away (under the lottery invitation), then the coins fly to the counter
        waitFor(() -> dialog(OfflineEranDialog.class) != null);
        String shown = ((TextView) dialog(OfflineEranDialog.class).findViewById(R.id.tv_offline_coin)).getText().toString();
        BigInteger before = coins();
        click(dialog(OfflineEranDialog.class), R.id.btn_collect);
        BigInteger gained = coins().subtract(before);
        assertEquals(shown, new CoinValue(gained.toString()).toString());
        // At least the ten minutes' reward; more can come from time passed since.
        assertTrue(gained.compareTo(owed) >= 0);
        assertTrue(playing(R.id.lottie_coin_fly));
        // The coin flight takes 800 ms before the counter's own animation.
        waitMillis(800);
        assertTrue(playing(R.id.lottie_coin_collection));

        // a plane bought in the shop raises the quick-buy price
        CoinManager.getInst().addCoin("100000").subscribe();
        String price = text(R.id.tv_price);
        slowClick(R.id.iv_shop);
        Dialog shop = top();
        assertTrue(shop instanceof ShopDialog);
        RecyclerView planes = shop.findViewById(R.id.recycle_view);
        planes.getChildAt(0).findViewById(R.id.btn_buy).performClick();
        idle();
        assertFalse(price.equals(text(R.id.tv_price)));
        shop.dismiss();

        // the surprise red packet the app put in the first free cell leaves it and opens
        assertEquals(4, stand(2));
        tap(2);
        assertEquals(0, stand(2));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("surprised red packet"));
    }
}
