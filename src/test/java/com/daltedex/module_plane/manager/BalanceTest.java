/*
 * Tests coin and diamond balances: how CoinValue formats amounts in steps of a thousand, spending
 * only when the balance covers the cost, and listener updates. It also checks that each balance
 * survives Restart.restart(). Both tests rely on the starting balances of a fresh run, which the
 * assertions show as 1000 coins and 50 diamonds.
 */
package com.daltedex.module_plane.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.util.GameRewardUtil;
import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.Idle;
import com.game.matrix_planefactory.Restart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Test
    public void coinsAreShownInUnitsOfAThousand() {
        // Each case is input, display and unit; one decimal is kept by truncation, so 999999 shows
        // as 999.9K rather than 1000.0K, and below a thousand no unit is shown.
        String[][] cases = {{"999", "999", ""}, {"12345", "12.3K", "K"}, {"999999", "999.9K", "K"},
                {"1000000", "1.0M", "M"}, {"1500000000000", "1.5T", "T"}, {"2000000000000000", "2.0aa", "aa"}};
        for (String[] c : cases) {
            CoinValue value = new CoinValue(c[0]);
            assertEquals(c[1], value.toString());
            assertEquals(c[2], value.getUnit());
            // The full digits are kept alongside the short form.
            assertEquals(c[0], value.getStringValue());
        }
        // getValue() is the amount in its unit: 12345 becomes 12.345.
        assertEquals(12.345f, new CoinValue("12345").getValue(), 0.0001f);
        assertTrue(new CoinValue("0").isZero());
    }

    @Test
    public void coinsAreSpentOnlyWhenEnoughAndKeptOverARestart() throws Exception {
        List<String> seen = new ArrayList<>();
        CoinManager coins = CoinManager.getInst();
        coins.registerListener(value -> seen.add(value.getStringValue()));
        // A spend is allowed only up to the 1000 held; null counts as not enough.
        assertTrue(coins.isCoinEnough(new CoinValue("1000")));
        assertFalse(coins.isCoinEnough(new CoinValue("1001")));
        assertFalse(coins.isCoinEnough(null));
        // A refused spend reaches no listener, which is why only two values are seen.
        assertEquals(ActionResult.NOT_ENOUGH, coins.useCoin("1001").toBlocking().first());
        assertEquals(ActionResult.SUCCESS, coins.useCoin("400").toBlocking().first());
        // Added from another thread; the total of 600 plus a twenty-digit amount,
        // 100000000000000000599, does not fit in a long.
        Thread planes = new Thread(() -> coins.addCoin("99999999999999999999"));
        planes.start();
        planes.join();
        // The listener is called asynchronously, so the test waits for both values.
        Idle.until(() -> seen.size() == 2);
        assertEquals(Arrays.asList("600", "100000000000000000599"), seen);
        Restart.restart();
        // After the restart the manager reads back the full balance.
        assertEquals("100000000000000000599", CoinManager.getInst().getCoin().toBlocking().first().getStringValue());
    }

    @Test
    public void diamondsAreSpentOnlyWhenEnoughAndKeptOverARestart() {
        List<Long> seen = new ArrayList<>();
        DiamondManager diamonds = DiamondManager.getInst();
        diamonds.registerListener(seen::add);
        assertEquals(50L, (long) diamonds.getDiamond().toBlocking().first());
        // 50 minus 20 leaves 30, so a spend of 31 is refused; adding 5 makes 35.
        assertEquals(ActionResult.SUCCESS, diamonds.useDiamond(20).toBlocking().first());
        assertEquals(ActionResult.NOT_ENOUGH, diamonds.useDiamond(31).toBlocking().first());
        assertEquals(ActionResult.SUCCESS, diamonds.addDiamond(5).toBlocking().first());
        LotteryManager.getInstance().receiveDiamondReward(1);
        GameRewardUtil.addDiamondReward(2);
        // The lottery reward of 1 and the game reward of 2 go through the same balance: 35, 36,
        // 38, each reported once.
        assertEquals(Arrays.asList(30L, 35L, 36L, 38L), seen);
        // A reward plays this sound through SoundManager's pool, which happens later, hence the
        // wait.
        Idle.until(() -> shadowOf(SoundManager.getSoundManager().pool).wasResourcePlayed(R.raw.info_upgrade_4));
        Restart.restart();
        assertEquals(38L, (long) DiamondManager.getInst().getDiamond().toBlocking().first());
    }
}
