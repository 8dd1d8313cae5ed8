/*
 * Plays whole game endings under Robolectric. Each test starts the game activity and triggers
 * gameOver, the skill selection or a revive offer as the engine would. It then opens the activity
 * the game asked for from its recorded intent and clicks through it. The checks read the diamond
 * and coin balances, the GameExitEvents collected from RxBus, and the last message sent back to
 * the engine. Static game state, engine messages and the planes' coin timers are reset before each
 * test, so one test's balances and messages don't reach the next.
 */
package com.daltedex.module_plane.dialog.activity;

import static com.daltedex.module_plane.util.U3dPlayerActivityTest.lastMessage;
import static com.daltedex.module_plane.util.U3dPlayerActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.ads.platform.Platforms;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.event.GameExitEvent;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.model.GameResult;
import com.daltedex.module_plane.stat.DataStat;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.module_plane.util.U3dPlayerActivity;
import com.daltedex.module_plane.util.U3dPlayerActivityTest;
import com.daltedex.module_plane.util.UnityUtil;
import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.server.LocalServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.Subscription;

/**
 * The game's screens (and the red packet after a pass). The game runs underneath; the test plays the engine, calling
 * the game activity's methods and ReliveDialog.start as Unity would.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {

    /**
     * Created with each test instance, since JUnit builds a new instance per test, and shut down
     * in tearDown.
     */
    private final LocalServer mServer = LocalServer.start();
    /**
     * Every GameExitEvent posted during the test, in order; assertExit reads the last one.
     */
    private final List<GameExitEvent> mExits = new ArrayList<>();
    private Subscription mExitSubscription;
    private U3dPlayerActivity mGame;
    /**
     * The controller of the revive offer now open, kept so relive can take it through its
     * lifecycle before opening another.
     */
    private ActivityController<ReliveDialog> mRelive;

    @Before
    public void setUp() {
        // Static leftovers from the previous test's game would otherwise feed this game's
        // parameters and result.
        UnityUtil.sGameParam = null;
        UnityUtil.sGameResult = null;
        UnityPlayer.getMessages().clear();
        // the planes' own coin production (real time) stays out of the balances checked here
        for (StandModel stand : AirportManager.getInstance().getAllStandModels().values()) {
            stand.stopRewardCoundDown();
        }
        mGame = U3dPlayerActivityTest.startGame().get();
        Platforms.install(mGame.getApplication(), null, null);
        // Subscribed after the game is set up, so only exits caused by the test's own actions are
        // recorded.
        mExitSubscription = RxBus.getIns().toObservable(GameExitEvent.class).subscribe(mExits::add);
    }

    @After
    public void tearDown() {
        // Unsubscribing keeps later tests' exits out of this instance's list.
        mExitSubscription.unsubscribe();
        mServer.shutdown();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Builds the activity from the intent that next(type) returns, and setup runs it through
        // create, start and resume.
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so a button without one fails
        // here instead of silently doing nothing.
        assertTrue(activity.findViewById(id).performClick());
        // Runs the work the click posted to the main thread before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static long diamonds() {
        // toBlocking().first() waits for the manager's first emitted balance.
        return DiamondManager.getInst().getDiamond().toBlocking().first();
    }

    private static String coins() {
        return CoinManager.getInst().getCoin().toBlocking().first().getStringValue();
    }

    /** Advances the main looper, giving real time to the server stand-in's threads. */
    private static void waitFor(BooleanSupplier done) {
        // At most 300 rounds. Each round moves the looper's clock 100 ms so timed UI work
        // advances, and sleeps 10 ms of real time for background threads. In all that is up to 30
        // s of looper time and 3 s of sleep.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption ends the wait as a failure rather than a silent retry.
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }

    private void assertExit(long diamonds, String coins) {
        GameExitEvent exit = mExits.get(mExits.size() - 1);
        assertEquals(diamonds, exit.diamondCount);
        assertEquals(coins, exit.coinCount);
        // The final engine message must be the callback carrying the game result with the -7:2-
        // field in it.
        assertTrue(lastMessage().startsWith("DataInfo AndroidToU3dCallBack ") && lastMessage().contains("-7:2-"));
    }

    @Test
    public void aPassGrantsTheGameAndMovesThePassOnAndTheVideoTriplesIt() {
        // A lowest pass of 10 makes the title read 1-10 and lets the check below see it reset to
        // 1.
        PrefUtil.setKey("cur_game_min_pass", 10);
        mGame.gameOver("1:500-2:30-3:4-4:1-5:0-6:0-7:1");
        GameFinishNewDialog finish = open(GameFinishNewDialog.class);
        assertEquals("恭喜通过1-10关", text(finish, R.id.tv_get_title));
        assertEquals("6", text(finish, R.id.tv_get_diamond));
        assertEquals("30", text(finish, R.id.tv_get_coin));
        // Coins arrive asynchronously: the 1000 held before the game plus the 30 shown.
        waitFor(() -> coins().equals("1030"));
        assertEquals(56, diamonds());
        // The pass moves on: the highest becomes 2 and the lowest goes back to 1.
        assertEquals(2, PrefUtil.getKeyInt("cur_game_max_pass", 1));
        assertEquals(1, PrefUtil.getKeyInt("cur_game_min_pass", 1));

        click(finish, R.id.iv_third_reward);
        waitFor(finish::isFinishing);
        // Tripled. The video adds 12 to the 56, so the game's diamonds total 18, three times 6.
        // Its coins total 90, three times 30. The exit event reports those totals.
        assertEquals(68, diamonds());
        waitFor(() -> coins().equals("1090"));
        assertExit(18, "90");
    }

    @Test
    public void whereSwitchedOnAPassShowsTheRedPacketWhoseCloseLeavesTheGame() {
        // The controller map is static, so both switches are removed in finally and no other test
        // sees them.
        Controller.controllerMap.put("is_phone", Controller.VALUE_SHOW);
        Controller.controllerMap.put("redpacket_ad_show_status", Controller.VALUE_SHOW);
        try {
            mGame.gameOver("1:500-2:30-3:4-7:1");
            GameFinishNewDialog finish = open(GameFinishNewDialog.class);
            // With the red packet switched on, the finish screen's content stays hidden and the
            // red packet dialog is what the test closes.
            assertEquals(View.GONE, finish.findViewById(R.id.cl_root).getVisibility());
            waitFor(() -> coins().equals("1030"));
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(finish.isFinishing());
            // No video here, so the game's 6 diamonds and 30 coins go out unchanged.
            assertExit(6, "30");
        } finally {
            Controller.controllerMap.remove("is_phone");
            Controller.controllerMap.remove("redpacket_ad_show_status");
        }
    }

    @Test
    public void aFailGrantsOnlyTheGamesPropsAndKeepsThePass() {
        // A failed game; only its 1 diamond and 5 coins are granted.
        mGame.gameOver("1:100-2:5-3:1-4:2-7:0");
        GameFinishNewDialog finish = open(GameFinishNewDialog.class);
        assertEquals("未通过1-1关", text(finish, R.id.tv_get_title));
        assertEquals("1", text(finish, R.id.tv_get_diamond));
        waitFor(() -> coins().equals("1005"));
        assertEquals(51, diamonds());
        // The lowest pass still reads 0 afterwards, so a fail doesn't move it.
        assertEquals(0, PrefUtil.getKeyInt("cur_game_min_pass", 0));

        click(finish, R.id.iv_close);
        assertTrue(finish.isFinishing());
        assertExit(1, "5");
    }

    @Test
    public void finishedTasksAreListedThenTheirDiamondsComeWithTheGames() {
        // This result completes two tasks, so game over opens the task tips screen first.
        mGame.gameOver("1:800-2:10-4:60-7:1");
        TaskFinishTipsDialog tips = open(TaskFinishTipsDialog.class);
        ViewGroup list = tips.findViewById(R.id.ll_task_list);
        assertEquals(2, list.getChildCount());
        assertEquals("累计击落50架初级飞机  +3钻石", ((TextView) list.getChildAt(0)).getText().toString());
        // Still 50: listing the finished tasks grants nothing yet.
        assertEquals(50, diamonds());

        click(tips, R.id.iv_close);
        assertTrue(tips.isFinishing());
        Intent intent = next(GameFinishNewDialog.class);
        // The finish screen is then launched for the game alone, not as a task result, and that
        // intent is used to build it.
        assertFalse(((GameResult) intent.getSerializableExtra("game_result")).isTask);
        GameFinishNewDialog finish = Robolectric.buildActivity(GameFinishNewDialog.class, intent).setup().get();
        assertEquals("8", text(finish, R.id.tv_get_diamond));
        waitFor(() -> coins().equals("1010"));
        // 58 is 50 plus the 8 shown. The tasks' diamonds are granted here together with the
        // game's, and both task flags are marked as taken.
        assertEquals(58, diamonds());
        assertTrue(PrefUtil.getKeyBoolean("task_a_1_gotten", false) && PrefUtil.getKeyBoolean("task_b_1_gotten", false));
        // Nothing else is launched after the finish screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSkillCostsTenDiamonds() {
        mGame.startSkillSelectDialog();
        // Two seconds of looper time run whatever the game scheduled before the skill screen's
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GameSelectSkillDialog skills = open(GameSelectSkillDialog.class);
        // Opening the screen sends the engine the current enemy information.
        assertEquals("DataInfo EnemyInformation " + PlaneManager.getInst().getBeatPlaneInfo().enemyInfo, lastMessage());
        click(skills, R.id.iv_skill_buy);
        // 50 less the 10 the skill costs; the buy button is then disabled.
        assertEquals(40, diamonds());
        assertFalse(skills.findViewById(R.id.iv_skill_buy).isEnabled());
        // the tactician achievement counts the skill
        waitFor(() -> DataStat.getInstance().sum_set_skill.get() == 1);
        click(skills, R.id.iv_start_game);
        assertTrue(skills.isFinishing());
        // Starting the game hands control back to the engine with a callback message.
        assertTrue(lastMessage().startsWith("DataInfo AndroidToU3dCallBack 1:3-") && lastMessage().contains("-7:1-"));
    }

    @Test
    public void shortOfDiamondsASkillComesWithAVideo() {
        // Leaves 5 diamonds, less than a skill's 10, so both buy labels read the same.
        DiamondManager.getInst().useDiamond(45);
        mGame.startSkillSelectDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GameSelectSkillDialog skills = open(GameSelectSkillDialog.class);
        assertEquals("立即装备", text(skills, R.id.tv_used_diamond));
        assertEquals("立即装备", text(skills, R.id.tv_used_diamond_2));
        click(skills, R.id.iv_skill_buy_2);
        // The video path finishes asynchronously and sets the revive fields of the static game
        // parameters, here a count of 4.
        waitFor(() -> UnityUtil.sGameParam.reliveSet);
        assertEquals(4, UnityUtil.sGameParam.reliveCount);
        // The diamonds stay at 5 because the video path charges nothing.
        assertEquals(5, diamonds());
        // Back does nothing here; only the close button ends the screen.
        skills.onBackPressed();
        assertFalse(skills.isFinishing());
        click(skills, R.id.iv_close);
        assertTrue(skills.isFinishing());
        assertTrue(lastMessage().contains("-6:4-7:1-"));
    }

    /** The engine offers a revive; the one offered before is gone, as Android destroys a finished activity. */
    private ReliveDialog relive() {
        // Pause, stop and destroy in that order, as Android would, before a new offer opens.
        if (mRelive != null) {
            mRelive.pause().stop().destroy();
        }
        GameResult result = new GameResult();
        result.score = 300;
        // Called as the engine would call it; the activity is then built from the intent it
        // started.
        ReliveDialog.start(RuntimeEnvironment.getApplication(), result);
        mRelive = Robolectric.buildActivity(ReliveDialog.class, next(ReliveDialog.class)).setup();
        return mRelive.get();
    }

    @Test
    public void reviveForTenDiamondsOrByVideo() {
        ReliveDialog relive = relive();
        click(relive, R.id.iv_relive_diamond);
        assertTrue(relive.isFinishing());
        assertEquals(40, diamonds());
        assertTrue(lastMessage().contains("-7:4-"));

        // Cleared so the next -7:4- check can only match the video revive's own message.
        UnityPlayer.getMessages().clear();
        relive = relive();
        click(relive, R.id.iv_relive_ad);
        waitFor(relive::isFinishing);
        // Still 40: the video revive costs nothing.
        assertEquals(40, diamonds());
        assertTrue(lastMessage().contains("-7:4-"));

        // Leaves 5 diamonds, below the revive's 10, so the purchase is refused with a toast and
        // the offer stays open.
        DiamondManager.getInst().useDiamond(35);
        relive = relive();
        click(relive, R.id.iv_relive_diamond);
        assertFalse(relive.isFinishing());
        assertEquals("您的钻石不够啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusingOrWaitingOutTheOfferEndsTheGame() {
        ReliveDialog relive = relive();
        // The countdown starts at 10.
        assertEquals("10", text(relive, R.id.tv_count_down));
        click(relive, R.id.iv_close);
        assertTrue(relive.isFinishing());
        // Refusing sends the game's result on to the finish screen with its score intact.
        assertEquals(300, ((GameResult) next(GameFinishNewDialog.class).getSerializableExtra("game_result")).score);

        relive = relive();
        // Ten seconds of looper time run the countdown out, which ends the offer the same way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(relive.isFinishing());
        next(GameFinishNewDialog.class);
    }
}
