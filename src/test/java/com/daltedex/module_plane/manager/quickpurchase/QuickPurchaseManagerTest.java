/*
 * Drives the quick-buy manager through onPurchaseClick, with the level the airport picks and a
 * callback that adds the plane. The computation scheduler is replaced by a TestScheduler, so the
 * mode timer moves only in tick(), which advances one second at a time and runs the main looper
 * after each. The tests cover coin mode buying and the timing of the coin and ad cycle, ad mode
 * giving the plane after the video, a failed ad request, and a failing coin purchase. Each mode
 * the manager reports is kept in mModes.
 */
package com.daltedex.module_plane.manager.quickpurchase;

import static com.daltedex.module_plane.manager.quickpurchase.QuickPurchaseManager.MODE_AD;
import static com.daltedex.module_plane.manager.quickpurchase.QuickPurchaseManager.MODE_COIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.daltedex.ads.platform.Platforms;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.stat.DataStatManager;
import com.game.matrix_planefactory.Idle;
import com.game.matrix_planefactory.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The quick-buy button as BottomTabView drives it: a click hands the bought plane to the airport.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPurchaseManagerTest {
    /**
     * Stands in for the computation scheduler, so the mode timer advances only through tick().
     */
    private final TestScheduler mClock = new TestScheduler();
    private final List<Integer> mModes = new ArrayList<>();
    private LocalServer mServer;
    private Activity mActivity;
    private QuickPurchaseManager mQuick;

    @Before
    public void setUp() {
        mServer = LocalServer.start();
        RxJavaHooks.setOnComputationScheduler(scheduler -> mClock);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Platforms.install(mActivity.getApplication(), null, null);
        mQuick = QuickPurchaseManager.getInstance();
        mQuick.registerModeChangeListener(mModes::add);
    }

    @After
    public void tearDown() {
        mServer.shutdown();
        RxJavaHooks.reset();
    }

    /**
     * Runs the main looper after every simulated second, so work a tick posts to the main thread
     * happens before the next tick.
     */
    private void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            mClock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The callback adds the bought level, so the stand count shows whether the purchase went
     * through.
     */
    private void buy() {
        int level = AirportManager.getInstance().quickBuyPlaneLevel();
        mQuick.onPurchaseClick(mActivity, level, () -> AirportManager.getInstance().addPlane(level));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String coin() {
        return CoinManager.getInst().getCoin().toBlocking().first().getStringValue();
    }

    private static int stands() {
        return AirportManager.getInstance().getAllStandModels().size();
    }

    @Test
    public void coinModeBuysThePlaneAndTheTickSwitchesTheMode() {
        // While locked, 40 ticks bring a single report: coin mode.
        tick(40);
        assertEquals(Collections.singletonList(MODE_COIN), mModes);
        // Unlocking turns on the automatic switching gate kept in preferences.
        mQuick.unlock();
        assertTrue(PrefUtil.getKeyBoolean("key_auto_switch_gate", false));

        tick(20);
        long coins = Long.parseLong(coin());
        long price = Long.parseLong(PlaneManager.getInst().getPlaneCoinCostByLevel(1).getStringValue());
        buy();
        // The airport starts with one stand model, so two means the bought plane arrived, paid at
        // the level-1 price.
        assertEquals(2, stands());
        assertEquals(coins - price, Long.parseLong(coin()));
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // The shopping task's progress key uses the device's current date.
        Idle.until(() -> PrefUtil.getKeyLong("task_shopping_crazy-" + today + "_progress", 0) == 1);
        Idle.until(() -> DataStatManager.getInstance().getBuyPlane() == 1);
        // the click counts the 30 ticks of coin mode anew
        tick(30);
        assertEquals(MODE_COIN, mQuick.getCurrentMode());
        tick(1);
        assertEquals(MODE_AD, mQuick.getCurrentMode());
        tick(15);
        assertEquals(MODE_AD, mQuick.getCurrentMode());
        tick(1);
        assertEquals(MODE_COIN, mQuick.getCurrentMode());

        CoinManager.getInst().useCoin(coin());
        buy();
        // With no coins, the click only shows the shortage toast and adds no plane, and the next
        // tick moves to ad mode.
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stands());
        tick(1);
        assertEquals(MODE_AD, mQuick.getCurrentMode());
    }

    @Test
    public void adModeGivesThePlaneWhenTheVideoCloses() {
        mQuick.unlock();
        CoinManager.getInst().useCoin(coin());
        // Once the coins are gone, one tick is enough to enter ad mode.
        tick(1);
        assertEquals(MODE_AD, mQuick.getCurrentMode());
        buy();
        Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        int modes = mModes.size();
        tick(40);
        // For 40 ticks after the ad click, no mode is reported and no plane is added.
        assertEquals(modes, mModes.size());
        assertEquals(1, stands());
        CoinManager.getInst().addCoin("1000");
        // The plane arrives only once the main looper has run for 3 seconds, and with coins back
        // the mode returns to coin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, stands());
        assertEquals(MODE_COIN, mQuick.getCurrentMode());

        // offline: no video, no plane, and the mode goes on switching
        CoinManager.getInst().useCoin(coin());
        tick(1);
        // Points the net handler at a local port where connecting fails, so the ad request cannot
        // succeed.
        System.setProperty(NetHandler.SERVER_PROPERTY, "http://127.0.0.1:1");
        buy();
        Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, stands());
        CoinManager.getInst().addCoin("1000");
        // Even with coins back, ad mode runs its 16 ticks before coin mode returns.
        tick(15);
        assertEquals(MODE_AD, mQuick.getCurrentMode());
        tick(1);
        assertEquals(MODE_COIN, mQuick.getCurrentMode());
    }

    @Test
    public void aFailedCoinPurchaseDoesNotStopTheSwitching() {
        mQuick.unlock();
        // Every observable started while this hook is set fails at once with this error, so the
        // purchase cannot complete.
        Observable.OnSubscribe<Object> failure = s -> s.onError(new IllegalStateException("purchase failed"));
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) -> failure);
        buy();
        // Cleared right after the click, so the timer and later checks use normal observables.
        RxJavaHooks.setOnObservableStart(null);
        assertEquals(1, stands());
        // The switch to ad mode still comes on the 31st tick, as it does after a successful click.
        tick(30);
        assertEquals(MODE_COIN, mQuick.getCurrentMode());
        tick(1);
        assertEquals(MODE_AD, mQuick.getCurrentMode());
    }
}
