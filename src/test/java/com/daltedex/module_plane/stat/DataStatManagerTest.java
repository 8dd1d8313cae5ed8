/*
 * Checks that the stat manager's counters grow and that it tells its listener when an achievement
 * becomes claimable. The merge-plane achievement is found in the achievement list, and its target
 * is parsed from the condition string. The merge count is then stepped across that target. Game
 * results, airport merges and experience gains then feed the other stats, which are awaited
 * together.
 */
package com.daltedex.module_plane.stat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.achievement.AchievementBean;
import com.daltedex.module_plane.achievement.AchievementManager;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.listener.ITaskReadyListener;
import com.daltedex.module_plane.manager.LevelManager;
import com.daltedex.module_plane.model.GameResult;
import com.game.matrix_planefactory.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataStatManagerTest {

    @Test
    public void countersGrowAndTellWhenAnAchievementCanBeClaimed() {
        List<Boolean> ready = new ArrayList<>();
        DataStatManager stat = DataStatManager.getInstance();
        stat.setTaskReadyListener(new ITaskReadyListener() {
            @Override
            public void onTaskReady(boolean isReady) {
            }

            @Override
            public void onAchieveReady(boolean isReady) {
                ready.add(isReady);
            }
        });
        // With several matches, the last one in the list is kept.
        AchievementBean merger = null;
        for (AchievementBean bean : AchievementManager.getInst().getAchievementBeanList()) {
            if (bean.getCond().startsWith("merge_plane>=")) {
                merger = bean;
            }
        }
        // The target is the number after the prefix, so "merge_plane>=50" gives 50.
        int target = Integer.parseInt(merger.getCond().substring("merge_plane>=".length()));

        // One merge short of the target reports false, and the next merge reaches it and reports
        // true.
        stat.onMergePlane(target - 1);
        Idle.until(() -> ready.size() == 1);
        stat.onMergePlane(1);
        Idle.until(() -> ready.size() == 2);
        // Setting the achievement's finish key makes the next status check report false again.
        PrefUtil.setKey(merger.getCheckTaskFinishKey(), true);
        stat.notifyTaskStatus();
        Idle.until(() -> ready.size() == 3);
        // a listener cleared before the posted answer runs hears nothing more
        stat.notifyTaskStatus();
        stat.setTaskReadyListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true, false), ready);
        assertEquals(target, stat.getMergePlane());

        GameResult game = new GameResult();
        // The same result object is reused for both calls, and the lower second score leaves the
        // best at 300.
        game.score = 300;
        game.juniorPlane = 4;
        stat.onGetGameResult(game);
        game.score = 200;
        game.highPlane = 1;
        stat.onGetGameResult(game);
        // the best plane and the user level come through PlaneEntry's listener registration
        AirportManager.getInstance().addPlane(3);
        AirportManager.getInstance().addPlane(3);
        AirportManager.getInstance().mergePlane(2, 1);
        for (int i = 0; i < 3; i++) {
            LevelManager.getInst().addExperience();
        }
        // The beaten total of 9 fits 4 junior planes from the first result plus 4 junior and 1
        // high plane from the second. Three experience gains take the user to level 2.
        Idle.until(() -> stat.getSumSpecLevelPlane(3) == 0 && stat.getMaxPlaneLevel() == 4
                && stat.getUserLevel() == 2 && stat.getGameMaxScore() == 300 && stat.getSumBeatPlane() == 9);
    }
}
