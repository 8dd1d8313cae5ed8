package com.daltedex.module_plane.airport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.util.Pair;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.manager.DiamondCountDownManager;
import com.daltedex.module_plane.manager.DoubleEarningManager;
import com.daltedex.module_plane.manager.FiveTimesEarningManager;
import com.daltedex.module_plane.manager.LevelManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.stat.ListenerFilter;
import com.game.matrix_planefactory.Restart;
import com.game.matrix_planefactory.Switches;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AirportManagerTest {

    private final List<String> events = new ArrayList<>();
    private AirportManager airport;

    private final StandListener standListener = new StandListener() {
        @Override
        public void onItemNewAdded(int position, StandModel model) {
        }

        @Override
        public void onItemMerged(Pair<Integer, StandModel> from, Pair<Integer, StandModel> to) {
            events.add("merged " + from.first + " " + d(from.second) + " -> " + to.first + " " + d(to.second));
        }

        @Override
        public void onStatusChanged(Pair<Integer, StandModel> first, Pair<Integer, StandModel> second) {
            events.add("moved " + first.first + " " + d(first.second) + ", " + second.first + " " + d(second.second));
        }

        @Override
        public void onStatusChanged(int position, StandModel model) {
            events.add("changed " + position + " " + d(model));
        }

        @Override
        public void showReward(int position, CoinValue coinValue) {
        }
    };

    private final AirportListener airportListener = new ListenerFilter() {
        @Override
        public void onAirportFullStatusChanged(boolean isFull) {
            events.add("full " + isFull);
        }

        @Override
        public void onMaxPlaneLevelChanged(int level, boolean highlight) {
            events.add("max " + level + " " + highlight);
        }

        @Override
        public void onStandCountChanged(int count) {
            events.add("stands " + count);
        }

        @Override
        public void onRewardChanged(CoinValue coinValue) {
            events.add("rate " + coinValue.getStringValue());
        }
    };

    @Before
    public void setUp() {
        // Golden eggs start disallowed in every test. Tests that need them call allowGoldenEgg.
        Switches.set("goldegg_ad_show_status", "hide");
        listen();
    }

    private void listen() {
        // After a restart the singleton is looked up again and both listeners are re-registered.
        // Clearing afterwards drops anything emitted during registration.
        airport = AirportManager.getInstance();
        airport.registerStandListener(standListener);
        airport.registerAirportListener(airportListener);
        events.clear();
    }

    /** Positions and "status/level" of the stands, e.g. "{0=1/1}". */
    private static String stands() {
        // A TreeMap sorts the stands by position, so the string is stable for equality checks, for
        // example "{0=1/1, 2=2/2}".
        Map<Integer, String> map = new TreeMap<>();
        for (Map.Entry<Integer, StandModel> e : AirportManager.getInstance().getAllStandModels().entrySet()) {
            map.put(e.getKey(), d(e.getValue()));
        }
        return map.toString();
    }

    private static String d(StandModel model) {
        return model == null ? "empty" : model.status + "/" + model.planeLevel;
    }

    private static void allowGoldenEgg() {
        Switches.set("goldegg_ad_show_status", "show");
    }

    private static BigInteger output(int level) {
        return new BigInteger(PlaneManager.getInst().getPlaneByLevel(level).output);
    }

    @Test
    public void restartKeepsTheStandsAndDropsAGoldenEggNotAllowed() {
        // A fresh airport holds one level-1 plane at stand 0. In these strings a plane shows
        // status 1, a box status 2 and a golden egg status 4.
        assertEquals("{0=1/1}", stands());
        airport.addPlane(3);
        airport.addBox(2, 2);
        // A golden egg added while the switch hides eggs is gone after the restart, while the
        // plane and the box survive.
        airport.addGoldenEggGift(1);
        Restart.restart();
        assertEquals("{0=1/1, 1=1/3, 2=2/2}", stands());
        assertEquals(3, AirportManager.getInstance().getMaxPlaneLevel());

        allowGoldenEgg();
        AirportManager.getInstance().addGoldenEggGift(1);
        Restart.restart();
        assertEquals("{0=1/1, 1=1/3, 2=2/2, 3=4/1}", stands());
    }

    @Test
    public void mergeOfTwoEqualPlanesRaisesTheTarget() {
        // a plane is not merged with itself
        assertFalse(airport.mergePlane(0, 0));
        airport.addPlane(1);
        events.clear();
        // Merging stand 1 into stand 0 empties stand 1 and raises stand 0 to level 2. This reports
        // the merge, a new maximum level and the new rate, in that order, and gives one experience
        // point.
        assertTrue(airport.mergePlane(1, 0));
        assertEquals("{0=1/2}", stands());
        assertEquals(Arrays.asList("merged 1 empty -> 0 1/2", "max 2 true", "rate " + output(2)), events);
        assertEquals(1, LevelManager.getInst().getExperience());
        assertEquals(2, airport.getCurrentUsedLevel());

        airport.addPlane(1);
        airport.addBox(2, 1);
        // A box never merges with a plane, and two level-30 planes do not merge either.
        assertFalse(airport.mergePlane(1, 0));
        assertFalse(airport.mergePlane(2, 1));
        airport.removePlaneOrBox(1);
        airport.removePlaneOrBox(2);
        airport.addPlane(30);
        airport.addPlane(30);
        assertFalse(airport.mergePlane(2, 1));
        Restart.restart();
        assertEquals("{0=1/2, 1=1/30, 2=1/30}", stands());
    }

    @Test
    public void dragMovesToAnEmptyStandOrSwaps() {
        airport.addPlane(2);
        events.clear();
        // A move to an empty stand reports it as emptied. A move onto an occupied stand swaps the
        // two, and a move from an empty stand fails.
        assertTrue(airport.changePosition(0, 3));
        assertTrue(airport.changePosition(3, 1));
        assertFalse(airport.changePosition(2, 0));
        assertEquals(Arrays.asList("moved 0 empty, 3 1/1", "moved 3 1/2, 1 1/1"), events);
        Restart.restart();
        assertEquals("{1=1/1, 3=1/2}", stands());
    }

    @Test
    public void openingABoxMakesAnEarningPlane() {
        airport.addBox(2, 3);
        airport.addBox(3, 29);
        events.clear();
        // Opening the box at stand 1 turns it into a level-3 earning plane, and a second click
        // there fails. suprizeBoxReward then raises that plane one level, from 3 to 4.
        assertTrue(airport.clickStand(1, false));
        assertFalse(airport.clickStand(1, false));
        assertTrue(airport.clickStand(2, true));
        assertTrue(airport.suprizeBoxReward(1));
        assertEquals("{0=1/1, 1=1/4, 2=1/30}", stands());
        // Each opening reports the changed stand, then any new maximum, then the rate summed over
        // all earning planes. For example, after the first box the rate is output(1) + output(3).
        assertEquals(Arrays.asList("changed 1 1/3", "max 3 true", "rate " + output(1).add(output(3)),
                "changed 2 1/30", "max 30 true", "rate " + output(1).add(output(3)).add(output(30)),
                "changed 1 1/4", "rate " + output(1).add(output(4)).add(output(30))), events);
    }

    @Test
    public void deleteKeepsTheBestPlaneAndTheLastStand() {
        // The only plane cannot be deleted, and neither can an empty stand. Once a level-2 plane
        // exists, the level-1 plane at stand 0 can go.
        assertFalse(airport.removePlaneOrBox(0));
        airport.addPlane(2);
        assertFalse(airport.removePlaneOrBox(1));
        assertTrue(airport.removePlaneOrBox(0));
        assertFalse(airport.removePlaneOrBox(0));
        Restart.restart();
        assertEquals("{1=1/2}", stands());
    }

    @Test
    public void levelUpThatAddsStandsEndsTheFullAirport() {
        // The airport fills at no more than four stands. Three experience points reach level 2,
        // which adds a fifth stand and ends the full state.
        while (airport.addPlane(1)) {
            assertTrue(airport.getAllStandModels().size() <= 4);
        }
        events.clear();
        for (int i = 0; i < 3; i++) {
            LevelManager.getInst().addExperience();
        }
        assertEquals(2, LevelManager.getInst().getLevel());
        assertEquals(Arrays.asList("stands 5", "full false"), events);
    }

    @Test
    public void noVideoStandPastTheSixteenSlots() {
        // At level 12 one watched video takes the count to 16. At level 13 the count is already 16
        // and no video is offered.
        PrefUtil.setKey("user_level", 12);
        Restart.restart();
        listen();
        assertTrue(airport.canWatchedVideo());
        airport.onStandVideoWatched();
        assertEquals(16, airport.getCurrentStandCount());

        PrefUtil.setKey("user_level", 13);
        Restart.restart();
        listen();
        assertEquals(16, airport.getCurrentStandCount());
        assertFalse(airport.canWatchedVideo());
    }

    @Test
    public void incomeRateSumsTheEarningPlanesWithTheBoosts() {
        airport.addPlane(2);
        airport.addBox(2, 5);
        // Only planes earn, so the box at stand 2 adds nothing.
        BigInteger perSecond = output(1).add(output(2));
        assertEquals(perSecond.toString(), airport.getOnlineRewardPersecond().getStringValue());
        events.clear();
        DoubleEarningManager.getInstance().addTime(2);
        FiveTimesEarningManager.getInstance().addTime(1);
        // The boosts multiply: 2 × 5 = 10 times the base rate. The 5x boost ends after one second
        // and the 2x boost after two, so the rate reported goes 2x, 10x, 2x, then 1x.
        assertEquals(perSecond.multiply(BigInteger.TEN).toString(), airport.getOnlineRewardPersecond().getStringValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("rate " + perSecond.multiply(BigInteger.valueOf(2)),
                "rate " + perSecond.multiply(BigInteger.TEN), "rate " + perSecond.multiply(BigInteger.valueOf(2)),
                "rate " + perSecond), events);
    }

    @Test
    public void offlineEarningsCountFromTheLastHarvestWhereverThePlanesStand() {
        airport.addBox(2, 1);
        StandModel plane = airport.getAllStandModels().get(0);
        // Ten minutes since the last harvest is 600 seconds at the level-1 output.
        plane.lastHarvestTs = System.currentTimeMillis() - 600_000;
        assertEquals(output(1).multiply(BigInteger.valueOf(600)).toString(), airport.getOfflineReward().getStringValue());
        assertTrue(airport.needToForwardOfflineReward());
        // The harvest time travels with the plane, so moving it to stand 3 keeps the offline
        // reward due.
        airport.changePosition(0, 3);
        assertTrue(airport.needToForwardOfflineReward());
        // 100 seconds of offline earnings is too little to forward.
        plane.lastHarvestTs = System.currentTimeMillis() - 100_000;
        assertFalse(airport.needToForwardOfflineReward());
    }

    @Test
    public void goldenEggNeedsTheSwitchesAndComesAtMostEvery45Seconds() {
        airport.addPlane(2);
        DiamondCountDownManager eggs = DiamondCountDownManager.getInstance();
        // An egg needs the switch allowed, and then at most one may be shown every 45 seconds.
        // Removing the egg does not restart the wait.
        assertFalse(eggs.tryAddGoldenEggGift());
        allowGoldenEgg();
        assertTrue(eggs.tryAddGoldenEggGift());
        assertEquals("{0=1/1, 1=1/2, 2=4/1}", stands());
        assertFalse(eggs.tryAddGoldenEggGift());
        assertTrue(airport.removeDiamondGift(2));
        assertFalse(eggs.tryAddGoldenEggGift());
        // Moving the last show 46 seconds into the past clears the interval, and the new egg takes
        // the free stand 2 again.
        PrefUtil.setKey(DiamondCountDownManager.KEY_SHOW_DIAMOND_LAST_TIME, System.currentTimeMillis() - 46_000);
        assertTrue(eggs.tryAddGoldenEggGift());
        assertEquals("{0=1/1, 1=1/2, 2=4/1}", stands());
    }

    @Test
    public void autoMergeMergesTheLowestPairEverySecondWhileItRuns() {
        airport.addPlane(1);
        airport.addPlane(2);
        airport.addPlane(2);
        List<Integer> seconds = new ArrayList<>();
        AutoMergeManager.getInstance().addOneMoreTime();
        // The first second merges the two level-1 planes into stand 0. Two more seconds merge a
        // level-2 pair into a level-3 plane at stand 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("{0=1/2, 2=1/2, 3=1/2}", stands());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("{0=1/3, 3=1/2}", stands());
        AutoMergeManager.getInstance().listenRemainingSeconds().subscribe(seconds::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        // Subscribing at second 3 yields 177 down to 0, which is 178 values, so the run lasts 180
        // seconds in all.
        assertEquals(Arrays.asList(177, 176), seconds.subList(0, 2));
        assertEquals(Integer.valueOf(0), seconds.get(seconds.size() - 1));
        assertEquals(178, seconds.size());
    }
}
