/*
 * Plays the game's audio: short effects through a SoundPool and the home background music through
 * a looping MediaPlayer. A lazily created singleton loads every effect once in its constructor and
 * maps each public constant to the pool's sound ID. Effects play only while the persisted
 * "play_short" switch is on and, for most of them, while no ad is running. The music obeys the
 * "play_bgm" preference, which is read on every play request, and startAd and stopAd pause and
 * resume it around an ad.
 */
package com.daltedex.module_plane.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.plane_module.R;

import java.util.HashMap;

public class SoundManager {

    /**
     * Keys of soundMap; HOME_BGM_1 is also loaded into the pool, though the music itself plays
     * through MediaPlayer.
     */
    final static public int HOME_BGM_1 = 1;
    final static public int PLANE_MERGE_2 = 2;
    final static public int OPEN_BOX_3 = 3;
    final static public int INFO_UPGRADE_4 = 4;
    final static public int BUY_PLANE_5 = 5;
    final static public int CLICK_6 = 6;
    final static public int DIAMOND_GOT_7 = 7;
    final static public int COIN_UP_8 = 8;
    final static public int SPECIAL_BOX_9 = 9;

    /**
     * volatile so the double-checked locking in getSoundManager publishes a fully constructed
     * instance.
     */
    private static volatile SoundManager sSoundManager;

    SoundPool pool;
    MediaPlayer mHomeBgmPlayer = null;

    // ad loaded & start
    private boolean mAdStarted;
    // play short
    private boolean mPlayShort = true;

    /**
     * Maps each public constant to the sound ID that the pool's load call returned.
     */
    HashMap<Integer, Integer> soundMap = new HashMap<>();

    /**
     * Builds a pool of up to 20 simultaneous streams, using the builder from Lollipop on and the
     * legacy constructor on the music stream before it, then loads each effect at priority 1. Any
     * exception propagates, so getSoundManager leaves the singleton unset.
     */
    SoundManager() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(20);
            pool = builder.build();
        } else {
            pool = new SoundPool(20, AudioManager.STREAM_MUSIC, 5);
        }
        soundMap.put(HOME_BGM_1, pool.load(BaseUtil.getAppContext(), R.raw.home_bgm_1, 1));
        soundMap.put(PLANE_MERGE_2, pool.load(BaseUtil.getAppContext(), R.raw.plane_merge_2, 1));
        soundMap.put(OPEN_BOX_3, pool.load(BaseUtil.getAppContext(), R.raw.open_box_3, 1));
        soundMap.put(INFO_UPGRADE_4, pool.load(BaseUtil.getAppContext(), R.raw.info_upgrade_4, 1));
        soundMap.put(BUY_PLANE_5, pool.load(BaseUtil.getAppContext(), R.raw.buy_plane_5, 1));
        soundMap.put(CLICK_6, pool.load(BaseUtil.getAppContext(), R.raw.click_6, 1));
        soundMap.put(DIAMOND_GOT_7, pool.load(BaseUtil.getAppContext(), R.raw.info_upgrade_4, 1));
        soundMap.put(COIN_UP_8, pool.load(BaseUtil.getAppContext(), R.raw.buy_plane_5, 1));
        soundMap.put(SPECIAL_BOX_9, pool.load(BaseUtil.getAppContext(), R.raw.special_box_9, 1));

        // Restores the user's effects switch, which defaults to on.
        mPlayShort = PrefUtil.getKeyBoolean("play_short", true);
    }

    /**
     * Hands playback to an IO background thread so callers, typically on the UI thread, do not
     * wait on the pool; loop 0 plays once and rate 1 is normal speed.
     */
    private void doPoolPlay(final int soundID, final float leftVolume, final float rightVolume, final int priority, final int loop, final float rate) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                pool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    /**
     * Returns null if construction failed, and the next call tries again because the field is
     * still null.
     */
    public static SoundManager getSoundManager() {
        if (sSoundManager == null) {
            synchronized (SoundManager.class) {
                if (sSoundManager == null) {

                    try {
                        sSoundManager = new SoundManager();
                    } catch (Exception e) {
                        sSoundManager = null;
                        e.printStackTrace();
                    }

                }
            }
        }
        return sSoundManager;
    }

    public void playBuyPlane() {
        TLog.i(SoundManager.class, "playShort  = [%s]", mPlayShort);
        // Skipped while effects are switched off or an ad is playing.
        if (!mPlayShort || mAdStarted) return;
        doPoolPlay(soundMap.get(BUY_PLANE_5), 0.6f, 0.6f, 1, 0, 1f);
    }

    public void playClick() {
        TLog.i(SoundManager.class, "playShort  = [%s]", mPlayShort);
        if (!mPlayShort || mAdStarted) return;
        doPoolPlay(soundMap.get(CLICK_6), 0.6f, 0.6f, 1, 0, 1f);
    }

    public void playCoinUp() {
        TLog.i(SoundManager.class, "playShort  = [%s]", mPlayShort);
        if (!mPlayShort || mAdStarted) return;
        doPoolPlay(soundMap.get(COIN_UP_8), 0.6f, 0.6f, 1, 0, 1f);
    }

    public void playDiamondGot() {
        TLog.i(SoundManager.class, "playShort  = [%s]", mPlayShort);
        if (!mPlayShort) return;
        doPoolPlay(soundMap.get(DIAMOND_GOT_7), 0.6f, 0.6f, 1, 0, 1f);
    }

    public void playHomePageBgm() {
        boolean playBgm = PrefUtil.getKeyBoolean("play_bgm", true);
        TLog.i(SoundManager.class, "playBgm  = [%s]", playBgm);
        if (!playBgm) return;
        // Music that is already playing is left as it is.
        if (mHomeBgmPlayer != null && mHomeBgmPlayer.isPlaying()) return;
        try {
            // The first call creates the looping player, and later calls resume the one paused by
            // stopBgm. MediaPlayer.create returns null on failure, hence the check.
            if (mHomeBgmPlayer == null) {
                mHomeBgmPlayer = MediaPlayer.create(BaseUtil.getAppContext(), R.raw.home_bgm_1);
                if (mHomeBgmPlayer != null) {
                    mHomeBgmPlayer.setVolume(0.6f, 0.6f);
                    mHomeBgmPlayer.setLooping(true);
                    mHomeBgmPlayer.start();
                }
            } else {
                mHomeBgmPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playOpenBox() {
        TLog.i(SoundManager.class, "playShort  = [%s]", mPlayShort);
        if (!mPlayShort || mAdStarted) return;
        doPoolPlay(soundMap.get(OPEN_BOX_3), 0.6f, 0.6f, 1, 0, 1f);
    }

    public void playPlaneMerge() {
        TLog.i(SoundManager.class, "playShort  = [%s]", mPlayShort);
        if (!mPlayShort || mAdStarted) return;
        doPoolPlay(soundMap.get(PLANE_MERGE_2), 0.6f, 0.6f, 1, 0, 1f);
    }

    public void playSpecialBoxGot() {
        TLog.i(SoundManager.class, "playShort  = [%s]", mPlayShort);
        if (!mPlayShort || mAdStarted) return;
        doPoolPlay(soundMap.get(SPECIAL_BOX_9), 0.6f, 0.6f, 1, 0, 1f);
    }

    public void playUpgrade() {
        TLog.i(SoundManager.class, "playShort  = [%s]", mPlayShort);
        if (!mPlayShort || mAdStarted) return;
        doPoolPlay(soundMap.get(INFO_UPGRADE_4), 0.6f, 0.6f, 1, 0, 1f);
    }

    /**
     * Sets the flag and pauses the music, so both effects and music stay silent while the ad runs.
     */
    public void startAd() {
        mAdStarted = true;
        stopBgm();
    }

    public void stopAd() {
        // Resumes music only if the "play_bgm" preference is on, then lets effects play again.
        playHomePageBgm();
        mAdStarted = false;
    }

    public void stopBgm() {
        // Pauses rather than releases, keeping the player for a later resume.
        if (mHomeBgmPlayer != null && mHomeBgmPlayer.isPlaying()) {
            mHomeBgmPlayer.pause();
        }
    }

    public void switchBGM(boolean b) {
        // Saves the choice first because playHomePageBgm reads it back from preferences.
        PrefUtil.setKey("play_bgm", b);
        if (b) {
            playHomePageBgm();
        } else {
            stopBgm();
        }
    }

    public void switchShort(boolean b) {
        // Takes effect at once in memory and survives restarts through the preference the
        // constructor reads.
        mPlayShort = b;
        PrefUtil.setKey("play_short", b);
    }
}
