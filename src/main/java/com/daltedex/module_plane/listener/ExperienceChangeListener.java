package com.daltedex.module_plane.listener;

/**
 * Told by LevelManager about the user's experience and level.
 */
public interface ExperienceChangeListener {

    /**
     * level is the level just reached, not the one before it.
     */
    void onLevelUp(int level);

    void onExperienceChanged(int newExperience, int maxExperience);
}
