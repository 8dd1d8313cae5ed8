/*
 * Robolectric tests for RewardAdPresenter against a local server. One test plays a reward video
 * for the tarmac-unlock slot. It checks the loading dialog, the pause and resume of the home music
 * and the box countdown, and the daily and total watch counters in preferences. The other test
 * points requests at a closed port and checks the error path. Both record listener callbacks by
 * name in mEvents.
 */
package com.daltedex.module_plane.commercial;

import static com.daltedex.module_plane.commercial.RewardAdPresenter.REWARD_WATCHED_COUNT;
import static com.daltedex.module_plane.commercial.RewardAdPresenter.REWARD_WATCHED_TOTAL_COUNT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;

import com.daltedex.ads.platform.Platforms;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.dialog.AdLoadingDialog;
import com.daltedex.module_plane.manager.BoxCountDownManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.game.matrix_planefactory.Idle;
import com.game.matrix_planefactory.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdPresenterTest {
    private final List<String> mEvents = new ArrayList<>();
    private LocalServer mServer;
    private Activity mActivity;

    @Before
    public void setUp() {
        mServer = LocalServer.start();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Platforms.install(mActivity.getApplication(), null, null);
    }

    @After
    public void tearDown() {
        mServer.shutdown();
    }

    /**
     * Every presenter built here reports into the one shared mEvents list, so a test reads the
     * callback order from it.
     */
    private RewardAdPresenter presenter(int tu) {
        return new RewardAdPresenter(mActivity, tu, new IRwardAdListener() {
            @Override
            public void onAdShow() {
                mEvents.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
                mEvents.add("click");
            }

            @Override
            public void onAdClose() {
                mEvents.add("close");
            }

            @Override
            public void onVideoComplete() {
                mEvents.add("complete");
            }

            @Override
            public void onSkippedVideo() {
                mEvents.add("skip");
            }

            @Override
            public void onVideoError() {
                mEvents.add("error");
            }
        });
    }

    /**
     * Reads SoundManager's private mHomeBgmPlayer through reflection to see whether the home music
     * is playing.
     */
    private static boolean musicPlaying() throws ReflectiveOperationException {
        Field player = SoundManager.class.getDeclaredField("mHomeBgmPlayer");
        player.setAccessible(true);
        return ((MediaPlayer) player.get(SoundManager.getSoundManager())).isPlaying();
    }

    private static int stands() {
        // The stand count is how the test observes a box countdown finishing, since a finished box
        // adds one stand.
        return AirportManager.getInstance().getAllStandModels().size();
    }

    @Test
    public void theVideoPausesBoxesAndMusicAndCountsTheRewardOfTheDay() throws Exception {
        // Every media source gets a 1000 ms length and no preparation delay, so the music player
        // can start and report playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundManager.getSoundManager().playHomePageBgm();
        AirportManager.getInstance().addPlane(2);
        BoxCountDownManager.getInstance().startTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The stand count is taken only after the 8 s of looper time, so a later change can come
        // only from the box still counting down.
        int stands = stands();
        // Seeds 4 views on 2000.01.01 and a total of 4; the test later expects today's key to
        // start at 1, the old day to stay at 4 and the total to reach 5.
        PrefUtil.setKey(REWARD_WATCHED_COUNT + "2000.01.01", 4);
        PrefUtil.setKey(REWARD_WATCHED_TOTAL_COUNT, 4);

        // fetchIfNeeded shows an AdLoadingDialog at once, before any ad has arrived.
        presenter(AdConstants.UNLOCK_TARMAC_TU).fetchIfNeeded();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof AdLoadingDialog && loading.isShowing());
        Idle.until(() -> mEvents.contains("show"));
        // By the time the video shows, the loading dialog is dismissed and the home music is
        // paused.
        assertFalse(loading.isShowing());
        assertFalse(musicPlaying());
        // the 3-s video outlasts the 2 s left of the box countdown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("show complete close", String.join(" ", mEvents));
        // When the video has closed, the stand count is still the same and the music is playing
        // again.
        assertEquals(stands, stands());
        assertTrue(musicPlaying());
        // Only 2.1 s more of looper time finishes the countdown and adds a stand, so the countdown
        // did not run while the video played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(stands + 1, stands());

        // Today's key uses the same yyyy.MM.dd pattern as the seeded 2000.01.01 key.
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        assertEquals(1, PrefUtil.getKeyInt(REWARD_WATCHED_COUNT + today, 0));
        assertEquals(4, PrefUtil.getKeyInt(REWARD_WATCHED_COUNT + "2000.01.01", 0));
        assertEquals(5, PrefUtil.getKeyInt(REWARD_WATCHED_TOTAL_COUNT, 0));
    }

    @Test
    public void withoutAnAdTheSlotShowsTheNetworkToast() {
        // Port 1 on the loopback address refuses connections, so the fetch for the upgrade slot
        // fails.
        System.setProperty(NetHandler.SERVER_PROPERTY, "http://127.0.0.1:1");
        presenter(AdConstants.UPGRADE_TU).fetchIfNeeded();
        Idle.until(() -> mEvents.contains("error"));
        // The failure shows a toast asking the user to check the network and try again.
        assertEquals("网络出错，请检查网络后再试", ShadowToast.getTextOfLatestToast());
        // The latest dialog, the loading one, is no longer showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed show leaves the total watch count at its default 0.
        assertEquals(0, PrefUtil.getKeyInt(REWARD_WATCHED_TOTAL_COUNT, 0));
    }
}
