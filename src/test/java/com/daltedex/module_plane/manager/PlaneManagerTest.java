/*
 * Robolectric tests of how the plane manager gets its plane table, prices purchases and pays the
 * planes on the airport stands over time. Each test runs against a fresh LocalServer, whose
 * per-path handlers can be swapped to return other bodies or errors. Tests call Restart.restart()
 * wherever they need to see what a new start reads back. The fetched config is kept in preferences
 * under "game_plane_info", with the fetch time under "last_fetch_game_plane_info".
 */
package com.daltedex.module_plane.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.airport.StandListener;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.util.FileUtil;
import com.game.matrix_planefactory.Idle;
import com.game.matrix_planefactory.Restart;
import com.game.matrix_planefactory.server.LocalServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PlaneManagerTest {

    /**
     * Started anew for each test; a handler added with addHandler changes what that path answers
     * for the rest of the test.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.shutdown();
        // Some tests route the IO or computation scheduler elsewhere, and without this reset those
        // hooks would stay in force for later tests in the same run.
        RxJavaHooks.reset();
    }

    /**
     * Blocks on the first value of the coin stream and returns it as a decimal string, so balances
     * too large for a long can still be compared through BigInteger.
     */
    private static String coin() {
        return CoinManager.getInst().getCoin().toBlocking().first().getStringValue();
    }

    /**
     * Expected price of the plane at a level after a number of buys: its base coin from the plane
     * table, multiplied by rate once per buy, then rounded half up to a whole number. With buys 0
     * it is the base price; a base of 150 with rate "1.07" and one buy gives 160.5, which rounds
     * to 161.
     */
    private static BigInteger price(int level, String rate, int buys) {
        BigDecimal cost = new BigDecimal(PlaneManager.getInst().getPlaneByLevel(level).coin);
        for (int i = 0; i < buys; i++) {
            cost = cost.multiply(new BigDecimal(rate));
        }
        return cost.setScale(0, RoundingMode.HALF_UP).toBigInteger();
    }

    @Test
    public void planeTableComesFromTheServerAndIsKeptForTheNextStart() {
        Restart.restart();
        Idle.until(() -> !PrefUtil.getKeyString("game_plane_info", "").isEmpty());
        JSONObject config = JSON.parseObject(PrefUtil.getKeyString("game_plane_info", ""));
        String coin30 = config.getJSONObject("planeinfo").getJSONObject("30").getString("coin");
        // The stored copy alone does not show that the manager uses it, so this also waits until
        // the in-memory table reports the same level-30 price.
        Idle.until(() -> coin30.equals(PlaneManager.getInst().getPlaneByLevel(30).coin));
        assertEquals(30, PlaneManager.MAX_PLANE_LEVEL);
        assertEquals(30, PlaneManager.getInst().getPlaneList().size());
        assertEquals(5, PlaneManager.getInst().getBeatPlaneInfo().maxGroupPass);

        // A 500 makes the config fetch fail, so after this restart the level-30 price can only
        // come from the copy kept on the last start.
        server.addHandler(LocalServer.PLANE_CONFIG_PATH, request -> new MockResponse().setResponseCode(500));
        Restart.restart();
        assertEquals(coin30, PlaneManager.getInst().getPlaneByLevel(30).coin);
    }

    @Test
    public void aConfigWithoutThePlaneTableIsNotKept() {
        server.addHandler(LocalServer.PLANE_CONFIG_PATH, request -> LocalServer.ok(new JsonObject()));
        Restart.restart();
        // A nonzero fetch time shows the fetch has finished, so the empty stored string means the
        // answer was dropped rather than still pending, while the manager still holds 30 planes.
        Idle.until(() -> PrefUtil.getKeyLong("last_fetch_game_plane_info", 0) > 0);
        assertEquals("", PrefUtil.getKeyString("game_plane_info", ""));
        assertEquals(30, PlaneManager.getInst().getPlaneList().size());

        // nor one whose table does not parse: the next start still reads a table
        JsonObject config = JsonParser.parseString(
                FileUtil.readAssetsFile("planeinfo.json", RuntimeEnvironment.getApplication())).getAsJsonObject();
        // Without this key, the table is one the manager fails to parse.
        config.remove("props_appear_intervals");
        server.addHandler(LocalServer.PLANE_CONFIG_PATH, request -> LocalServer.ok(config));
        // With IO work run at once, idling the main looper below is enough for the fetch and its
        // result to finish before the check.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Restart.restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PrefUtil.getKeyString("game_plane_info", ""));
        Restart.restart();
        assertEquals(30, PlaneManager.getInst().getPlaneList().size());
    }

    @Test
    public void buyingAPlaneTakesItsPriceAndRaisesTheNextOne() {
        BigInteger start = new BigInteger(coin());
        List<CoinValue> next = new ArrayList<>();
        // buyPlane emits the plane's next price, or null when the purchase fails; each value is
        // collected in next.
        PlaneManager.getInst().buyPlane(1).subscribe(next::add);
        assertEquals(start.subtract(price(1, "1", 0)).toString(), coin());
        assertEquals(price(1, "1.07", 1).toString(), next.get(0).getStringValue());
        // The buy count is kept per level and may be written after the purchase result, hence the
        // wait.
        Idle.until(() -> PrefUtil.getKeyInt("count_plane_buy_1", 0) == 1);

        // Adds exactly level 3's base price, so the purchase below can be paid whatever the
        // balance was.
        CoinManager.getInst().addCoin(price(3, "1", 0).toString());
        PlaneManager.getInst().buyPlane(3).subscribe(next::add);
        // Level 3's price rises by a rate of 1.175 per buy, against 1.07 for level 1.
        assertEquals(price(3, "1.175", 1).toString(), next.get(1).getStringValue());

        CoinManager.getInst().useCoin(coin());
        PlaneManager.getInst().buyPlane(1).subscribe(next::add);
        // Without enough coins, the purchase emits null instead of an error and shows the shortage
        // toast. It takes nothing and leaves level 1's price at its one-buy value.
        assertNull(next.get(2));
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals("0", coin());
        assertEquals(price(1, "1.07", 1).toString(), PlaneManager.getInst().getPlaneCoinCostByLevel(1).getStringValue());
    }

    @Test
    public void eachEarningPlaneAddsFiveSecondsOfOutputEveryFiveSeconds() {
        // Timers on the computation scheduler now fire only when this clock is advanced, so each
        // harvest happens at a chosen simulated time.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // the first reward ever comes after 10 s, later ones after 5 s
        PrefUtil.setKey("first_start_to_reward", true);
        Restart.restart();
        List<String> rewards = new ArrayList<>();
        AirportManager airport = AirportManager.getInstance();
        // Only showReward is recorded, as "position:amount", to tell which stand paid and how
        // much.
        airport.registerStandListener(new StandListener() {
            @Override
            public void onItemNewAdded(int position, StandModel model) {
            }

            @Override
            public void onItemMerged(Pair<Integer, StandModel> from, Pair<Integer, StandModel> to) {
            }

            @Override
            public void onStatusChanged(Pair<Integer, StandModel> first, Pair<Integer, StandModel> second) {
            }

            @Override
            public void onStatusChanged(int position, StandModel model) {
            }

            @Override
            public void showReward(int position, CoinValue coinValue) {
                rewards.add(position + ":" + coinValue.getStringValue());
            }
        });
        // The rewards below match a level-1 plane on stand 0 and this level-2 plane on stand 1.
        airport.addPlane(2);
        airport.addBox(2, 3);
        BigInteger start = new BigInteger(coin());
        // Five seconds of output for a level-1 and a level-2 plane: the amounts each reward should
        // carry.
        BigInteger five1 = PlaneManager.getInst().getPlaneReward(1, 5);
        BigInteger five2 = PlaneManager.getInst().getPlaneReward(2, 5);

        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        Idle.until(() -> rewards.size() == 1);
        assertEquals("1:" + five2, rewards.get(0));
        assertEquals(start.add(five2).toString(), coin());
        // The harvest time is stamped from the wall clock, not the test clock, so it is checked
        // against the current time within one second.
        assertTrue(System.currentTimeMillis() - airport.getAllStandModels().get(1).lastHarvestTs < 1000);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        // After 10 simulated seconds, stand 1 has paid twice and stand 0 once, so the balance is
        // start + five1 + 2 × five2.
        Idle.until(() -> rewards.size() == 3);
        assertTrue(rewards.contains("0:" + five1));
        assertEquals(start.add(five1).add(five2).add(five2).toString(), coin());
    }
}
