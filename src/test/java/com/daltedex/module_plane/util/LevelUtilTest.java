/*
 * Pins LevelUtil's tables: stands per level, experience needed to level up, and diamonds granted
 * on level-up.
 */
package com.daltedex.module_plane.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelUtilTest {

    @Test
    public void standsGrowOnePerLevelUpToSixteen() {
        // 4 stands at level 1 and one more per level, so level 12 has 15 and level 13 reaches the
        // cap of 16.
        assertEquals(4, LevelUtil.getCurrentStandCount(1));
        assertEquals(15, LevelUtil.getCurrentStandCount(12));
        assertEquals(16, LevelUtil.getCurrentStandCount(13));
        assertEquals(16, LevelUtil.getCurrentStandCount(30));
    }

    @Test
    public void levelUpHappensExactlyAtTheExperienceNeeded() {
        for (int level = 1; level <= 20; level++) {
            // For levels 1 to 20, exactly the needed experience upgrades and one point less does
            // not.
            int need = LevelUtil.getMaxExpience(level);
            assertTrue("level " + level, LevelUtil.checkIfUpgrade(level, need));
            assertFalse("level " + level, LevelUtil.checkIfUpgrade(level, need - 1));
        }
        assertEquals(56, LevelUtil.getMaxExpience(12));
        // Level 0 with no experience does not upgrade.
        assertFalse(LevelUtil.checkIfUpgrade(0, 0));
    }

    @Test
    public void levelUpDiamondsAlternateBelowTenThenThree() {
        // Level 1 gives 2 diamonds, level 2 gives none, and level 10 gives 3.
        assertEquals(2, LevelUtil.getLevelupDiamond(1));
        assertEquals(0, LevelUtil.getLevelupDiamond(2));
        assertEquals(3, LevelUtil.getLevelupDiamond(10));
    }
}
