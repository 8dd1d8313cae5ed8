/*
 * Keeps the player's level and experience in memory, loaded from preferences when the singleton is
 * made and written back on each change. addExperience is the only method that changes them: it
 * adds one point, asks LevelUtil whether the level's need is met, then notifies a copy of the
 * listener list, so a listener may unregister during its callback.
 */
package com.daltedex.module_plane.manager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.listener.ExperienceChangeListener;
import com.daltedex.module_plane.util.LevelUtil;

import java.util.ArrayList;

/**
 * The user's level (from 1) and the experience gathered in it, one point per merge, kept in
 * preferences. When the experience reaches the level's need the level goes up and the experience
 * starts again from 0.
 */
public class LevelManager {

    private static final String KEY_USER_LEVEL = "user_level";
    private static final String KEY_USER_EXPERIENCE = "user_experience";

    private static LevelManager sInst;
    private int mLevel;
    private int mExperience;
    private final ArrayList<ExperienceChangeListener> mListeners = new ArrayList<>();

    private LevelManager() {
        // A stored 0 or negative level reads as level 1.
        mLevel = Math.max(1, PrefUtil.getKeyInt(KEY_USER_LEVEL, 1));
        mExperience = PrefUtil.getKeyInt(KEY_USER_EXPERIENCE, 0);
    }

    public static synchronized LevelManager getInst() {
        if (sInst == null) {
            sInst = new LevelManager();
        }
        return sInst;
    }

    public void registerExperienceListener(ExperienceChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterExperienceListener(ExperienceChangeListener listener) {
        mListeners.remove(listener);
    }

    public int getLevel() {
        return mLevel;
    }

    public int getExperience() {
        return mExperience;
    }

    public int getMaxExperience() {
        return LevelUtil.getMaxExpience(mLevel);
    }

    public void addExperience() {
        mExperience++;
        boolean levelUp = LevelUtil.checkIfUpgrade(mLevel, mExperience);
        if (levelUp) {
            mLevel++;
            // Experience does not carry over: the point that levels up leaves the new level at 0.
            mExperience = 0;
            PrefUtil.setKey(KEY_USER_LEVEL, mLevel);
        }
        PrefUtil.setKey(KEY_USER_EXPERIENCE, mExperience);
        for (ExperienceChangeListener listener : new ArrayList<>(mListeners)) {
            // On a level-up each listener hears onLevelUp with the new level before
            // onExperienceChanged.
            if (levelUp) {
                listener.onLevelUp(mLevel);
            }
            // The maximum comes from the updated mLevel, so after a level-up it is the new level's
            // need.
            listener.onExperienceChanged(mExperience, getMaxExperience());
        }
    }
}
