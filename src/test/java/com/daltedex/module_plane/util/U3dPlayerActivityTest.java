/*
 * Tests the activity that hosts the Unity player, with the test in the engine's role. It calls the
 * activity's methods and reads what UnityPlayer recorded in getMessages(). startGame launches from
 * a plain activity and builds the game activity from the intent that launch produced. next checks
 * which class an intent targets, and lastMessage runs the main looper, then formats the latest
 * message. The tests cover start flags, the opening clouds, the skill dialog's data message,
 * pausing, play-time records and the two-step exit.
 */
package com.daltedex.module_plane.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.dialog.activity.GameSelectSkillDialog;
import com.daltedex.plane_module.R;
import com.plane.MyUnityPlayer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The test plays the engine: it calls the activity's methods as Unity would. */
@RunWith(RobolectricTestRunner.class)
public class U3dPlayerActivityTest {

    @Before
    public void setUp() {
        // UnityUtil's statics and the recorded engine messages outlive a test, so each test starts
        // with them empty.
        UnityUtil.sGameParam = null;
        UnityUtil.sGameResult = null;
        UnityPlayer.getMessages().clear();
    }

    /** Starts the game from the home screen's activity and shows the game's. */
    public static ActivityController<U3dPlayerActivity> startGame() {
        UnityUtil.startGame(Robolectric.buildActivity(Activity.class).setup().get());
        return Robolectric.buildActivity(U3dPlayerActivity.class, next(U3dPlayerActivity.class)).setup();
    }

    /** The intent of the activity started last, checked to be of the given class. */
    public static Intent next(Class<? extends Activity> type) {
        // Takes the latest started intent from the shadow application and fails unless it targets
        // the given class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The last message the engine got, as "object method argument". */
    public static String lastMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each recorded message is an array of object name, method and argument.
        String[] m = UnityPlayer.getMessages().get(UnityPlayer.getMessages().size() - 1);
        return m[0] + " " + m[1] + " " + m[2];
    }

    @Test
    public void theGameStartsWithThePlaneInUseAndRelaysMessagesToTheEngine() {
        AirportManager.getInstance().setCurrentUsedLevel(5);
        ActivityController<U3dPlayerActivity> controller = startGame();
        U3dPlayerActivity game = controller.get();
        // Starting sets the revive and entry flags in preferences and puts the Unity player first
        // in the root view.
        assertTrue(PrefUtil.getKeyBoolean("key_game_relive", false));
        assertTrue(PrefUtil.getKeyBoolean("KEY_ENTRY_GAME", false));
        ViewGroup root = game.findViewById(R.id.root);
        assertTrue(root.getChildAt(0) instanceof MyUnityPlayer);
        LottieAnimationView clouds = game.findViewById(R.id.clouds);
        assertEquals(View.VISIBLE, clouds.getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_tips).getVisibility());
        // The clouds cover the first 4 seconds and are gone after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, clouds.getVisibility());

        // the engine asks for the skill choice; the player starts the fight
        game.startSkillSelectDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds after the skill request, the background is hidden and the skill dialog has
        // been launched.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.bg).getVisibility());
        GameSelectSkillDialog skills = Robolectric.buildActivity(GameSelectSkillDialog.class,
                next(GameSelectSkillDialog.class)).setup().get();
        // Starting the fight closes the dialog and sends the engine a DataInfo message with the
        // game data.
        skills.findViewById(R.id.iv_start_game).performClick();
        assertTrue(skills.isFinishing());
        assertEquals("DataInfo AndroidToU3dCallBack 1:1-2:2-3:34.0-4:1.4-5:5-6:3-7:1-8:1-9:1-10:8-11:1-12:1-13:30-14:10-15:10",
                lastMessage());

        // covered by its own dialog the game runs on; left otherwise it pauses
        int sent = UnityPlayer.getMessages().size();
        // The first pause happens under the skill dialog and sends nothing, while a pause after
        // resuming sends the return message with an empty argument.
        controller.pause().stop();
        assertEquals(sent, UnityPlayer.getMessages().size());
        controller.restart().resume().pause().stop();
        assertEquals("MainCamera ReturnBtnMessage ", lastMessage());
        // The stored play time keeps the largest value: 1234 then 1000 leaves 1234.
        game.recordPlayGameTimes(1234L);
        game.recordPlayGameTimes(1000L);
        assertEquals(1234L, PrefUtil.getKeyLong("record_play_game_times", 0L));
    }

    @Test
    public void leavingPlaysTheExitAnimationThenCloses() {
        U3dPlayerActivity game = startGame().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The first finish request hides the game and shows the exit tips picture without closing.
        game.finishActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());
        assertEquals(View.GONE, game.findViewById(R.id.root).getVisibility());
        ImageView tips = game.findViewById(R.id.game_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(R.drawable.exit_game_tips, shadowOf(tips.getDrawable()).getCreatedFromResId());

        // A second request made right away does not close the activity, and one made after a
        // further second does.
        game.finishActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.finishActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
