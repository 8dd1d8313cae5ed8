/*
 * Checks that the sound manager stops the home music and drops short sounds while an ad runs. It
 * also checks that switching music and short sounds off survives a restart. Robolectric's
 * SoundPool shadow records each resource played, which played() reads.
 */
package com.daltedex.module_plane.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.Idle;
import com.game.matrix_planefactory.Restart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    private static boolean played(SoundManager sound, int resId) {
        return shadowOf(sound.pool).wasResourcePlayed(resId);
    }

    @Test
    public void anAdAndTheSwitchesSilenceTheSoundsAndTheSwitchesAreKept() {
        // Gives every source a 1000 ms duration and no preparation delay, so the shadow media
        // player can load and start the home music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundManager sound = SoundManager.getSoundManager();
        sound.playHomePageBgm();
        assertTrue(sound.mHomeBgmPlayer.isPlaying());
        sound.startAd();
        assertFalse(sound.mHomeBgmPlayer.isPlaying());
        // This click falls inside the ad and must never reach the pool, while the open-box sound
        // after stopAd does.
        sound.playClick();
        sound.stopAd();
        assertTrue(sound.mHomeBgmPlayer.isPlaying());
        sound.playOpenBox();
        Idle.until(() -> played(sound, R.raw.open_box_3));
        assertFalse(played(sound, R.raw.click_6));

        sound.switchBGM(false);
        sound.switchShort(false);
        assertFalse(sound.mHomeBgmPlayer.isPlaying());
        // After the restart, the music player is never created, and the click played before short
        // sounds are switched back on stays silent.
        Restart.restart();
        SoundManager restarted = SoundManager.getSoundManager();
        restarted.playHomePageBgm();
        restarted.playClick();
        restarted.switchShort(true);
        restarted.playOpenBox();
        Idle.until(() -> played(restarted, R.raw.open_box_3));
        assertFalse(played(restarted, R.raw.click_6));
        assertNull(restarted.mHomeBgmPlayer);
    }
}
