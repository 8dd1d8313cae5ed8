/*
 * Robolectric tests for CommercialAdPresenter, each run against a local server started before the
 * test and shut down after it. The fetch helper calls fetchIfNeeded and pumps the main looper
 * until the render callback appends a new ad list to mRendered. The tests then check how many ads
 * render, how showNativeAd places each ad kind in a container, the event order showRewardAd
 * reports for each kind, and the stat records under path_reward_ad and path_ssp.
 */
package com.daltedex.dialer.commercial.strategy.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.R;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.game.matrix_planefactory.server.LocalServer;
import com.kwad.sdk.f.a.c;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The slots are those of the control server stand-in (AdControl), keyed by the slot without its manifest prefix.
 */
@RunWith(RobolectricTestRunner.class)
public class CommercialAdPresenterTest {
    private LocalServer mServer;
    private Activity mActivity;
    /**
     * Every list the presenter passes to its render callback, in arrival order; fetch picks out
     * the newest one by the size taken before its call.
     */
    private final List<List<AD>> mRendered = new ArrayList<>();

    @Before
    public void setUp() {
        mServer = LocalServer.start();
        // setup() takes the activity through create, start and resume, so views can be attached to
        // it; Platforms.install then sets up the ad platforms on its application.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Platforms.install(mActivity.getApplication(), null, null);
    }

    @After
    public void tearDown() {
        mServer.shutdown();
    }

    @Test
    public void fetchRendersTheSlotsAdsAndEmptyOnFailure() throws Exception {
        // serial: the banner slot stops at its one ad; concurrent with room for all: every source
        assertEquals(1, fetch(new CommercialAdPresenter(mActivity, 70, mRendered::add, 1)).size());
        // setConcurrentRequest returns the presenter itself, which lets the call chain straight
        // into fetch.
        assertTrue(fetch(new CommercialAdPresenter(mActivity, 70, mRendered::add, 10).setConcurrentRequest()).size() > 1);

        // Port 1 on the loopback address refuses connections, so the next presenter's requests
        // fail.
        System.setProperty(NetHandler.SERVER_PROPERTY, "http://127.0.0.1:1");
        CommercialAdPresenter reward = new CommercialAdPresenter(mActivity, 201, mRendered::add, 10);
        // fetch still sees a new entry, so a failed request reaches the render callback as an
        // empty list rather than as no call.
        assertTrue(fetch(reward).isEmpty());

        // After onDestroy, another fetchIfNeeded must render nothing: the count taken here is
        // unchanged after a second of looper time.
        int renders = mRendered.size();
        reward.onDestroy();
        reward.fetchIfNeeded();
        idle(Duration.ofSeconds(1));
        assertEquals(renders, mRendered.size());
    }

    @Test
    public void showNativeAdPutsEachKindInTheContainer() throws Exception {
        CommercialAdPresenter presenter = new CommercialAdPresenter(mActivity, 70, mRendered::add, 10);
        List<AD> ads = fetch(presenter);
        // events[0] counts clicks and events[1] counts exposures reported to the listener.
        int[] events = new int[2];
        GdtUnifiedListener listener = new GdtUnifiedListener() {
            @Override
            public void onAdClicked() {
                events[0]++;
            }

            @Override
            public void onAdExposed() {
                events[1]++;
            }
        };
        List<FrameLayout> containers = new ArrayList<>();
        for (AD ad : ads) {
            // Each ad gets its own container with a placeholder child; the child count of 1 after
            // showNativeAd shows the ad's view replaced the placeholder rather than being added
            // beside it.
            FrameLayout container = new FrameLayout(mActivity);
            container.addView(new View(mActivity));
            // Making the container the activity's content attaches it to the window before the ad
            // is shown.
            mActivity.setContentView(container);
            presenter.showNativeAd(container, new FrameLayout.LayoutParams(300, 200), ad, listener);
            idle(Duration.ofMillis(100));
            assertEquals(1, container.getChildCount());
            containers.add(container);
        }
        // The checks below go by position in the slot's ad list: index 0 shows as a text view
        // reading "Ad" and reports its exposure once.
        assertEquals("Ad", ((android.widget.TextView) containers.get(0).getChildAt(0)).getText());
        assertEquals(1, events[1]);
        assertTrue(containers.get(1).getChildAt(0) instanceof NativeExpressADView);
        NativeAdContainer unified = (NativeAdContainer) containers.get(2).getChildAt(0);
        // Clicking the view tagged gdt_ad_click_tag inside the unified ad's container must reach
        // onAdClicked exactly once.
        unified.findViewById(R.id.gdt_ad_click_tag).performClick();
        assertEquals(1, events[0]);
        // Index 2 renders without a MediaView while index 3 renders with one.
        assertEquals(0, count(unified, MediaView.class));
        assertEquals(1, count((NativeAdContainer) containers.get(3).getChildAt(0), MediaView.class));
        // A feed ad's own view is placed in the container as it is, not wrapped.
        assertEquals(((TTFeedAd) ads.get(4).getRaw()).getAdView(), containers.get(4).getChildAt(0));
        MediaView gdtVideo = (MediaView) containers.get(5).getChildAt(0);
        assertEquals(1, gdtVideo.getChildCount());
        // The other SDK's MediaView is written out in full because the import above already takes
        // the simple name.
        assertTrue(containers.get(6).getChildAt(0) instanceof com.daltedex.ads.naga.MediaView);
    }

    @Test
    public void showRewardAdReachesTheListenerForEachKind() throws Exception {
        // Each case fetches the slot, checks the first ad's raw object against the expected SDK
        // class, then shows it; the string lists the listener events in order.
        assertEquals("show complete close", showReward(201, TTRewardVideoAd.class));
        assertEquals("show complete close", showReward(19, TTFullScreenVideoAd.class));
        // The interstitial reports no completion, only show and close.
        assertEquals("show close", showReward(17, InterstitialAd.class));
        assertEquals("show complete close", showReward(204, RewardedVideoAd.class));
        // Reward events are also written as stat records whose keys start with path_reward_ad/
        // followed by the event name.
        assertTrue(StatRecorder.getRecords().contains("path_reward_ad/complete=201:107:107_reward_201"));
        assertTrue(StatRecorder.getRecords().contains("path_reward_ad/close=204:118:118_reward_204"));

        CommercialAdPresenter presenter = new CommercialAdPresenter(mActivity, 202, mRendered::add, 10);
        AD gdt = fetch(presenter).get(0);
        assertEquals("show complete close", show(presenter, gdt));
        // Showing the same ad a second time reports only an error, and that error is also recorded
        // for slot 202.
        assertEquals("error", show(presenter, gdt));
        assertTrue(StatRecorder.getRecords().contains("path_reward_ad/error=202:101:101_reward_202"));
    }

    @Test
    public void kuaishouRewardVideoReportsShowCompleteAndClose() throws Exception {
        // The raw ad must be an instance of the SDK class c, and showing it must report show,
        // complete and close in order.
        assertEquals("show complete close", showReward(206, c.class));
        for (String event : new String[]{"show", "complete", "close"}) {
            assertTrue(StatRecorder.getRecords().contains("path_reward_ad/" + event + "=206:109:109_reward_206"));
        }
        // Exactly one path_ssp/ed record exists for slot 206.
        assertEquals(1, records("path_ssp/ed=tu=206,"));
    }

    @Test
    public void exposureCountsOncePerAdUntilTheNextRender() throws Exception {
        CommercialAdPresenter presenter = new CommercialAdPresenter(mActivity, 85, mRendered::add, 1);
        AD ad = fetch(presenter).get(0);
        View view = new View(mActivity);
        // Two exposures of the same ad give one path_ssp/ed record, while each of the two clicks
        // is recorded.
        presenter.onNativeExposed(view, ad);
        presenter.onNativeExposed(view, ad);
        presenter.onNativeClicked(view, ad);
        presenter.onNativeClicked(view, ad);
        assertEquals(1, records("path_ssp/ed=tu=85,"));
        assertEquals(2, records("path_ssp/click=tu=85,"));

        // A new fetch clears the once-per-ad mark, so exposing the same ad again adds a second
        // record.
        fetch(presenter);
        presenter.onNativeExposed(view, ad);
        assertEquals(2, records("path_ssp/ed=tu=85,"));

        // an express ad counts its own exposure through its SDK callback
        CommercialAdPresenter banner = new CommercialAdPresenter(mActivity, 70, mRendered::add, 1);
        banner.onNativeExposed(view, fetch(banner).get(0));
        // Slot 70's first ad, exposed through the same call, adds no ed record.
        assertEquals(0, records("path_ssp/ed=tu=70,"));
    }

    private String showReward(int tu, Class<?> rawType) throws Exception {
        CommercialAdPresenter presenter = new CommercialAdPresenter(mActivity, tu, mRendered::add, 10);
        AD ad = fetch(presenter).get(0);
        assertTrue(rawType.isInstance(ad.getRaw()));
        return show(presenter, ad);
    }

    /**
     * Collects the listener's callbacks by name, runs 5 s of looper time so the ad can play out,
     * and joins the names with spaces, for example "show complete close".
     */
    private String show(CommercialAdPresenter presenter, AD ad) {
        List<String> events = new ArrayList<>();
        presenter.showRewardAd(mActivity, ad, new IRwardAdListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onSkippedVideo() {
                events.add("skip");
            }

            @Override
            public void onVideoError() {
                events.add("error");
            }
        });
        idle(Duration.ofSeconds(5));
        return String.join(" ", events);
    }

    /**
     * Reading the list at the old size, not the last one, returns exactly the list this call
     * produced, even if others arrive later.
     */
    private List<AD> fetch(CommercialAdPresenter presenter) throws InterruptedException {
        int before = mRendered.size();
        presenter.fetchIfNeeded();
        waitFor(() -> mRendered.size() > before);
        assertNotNull(mRendered.get(before));
        return mRendered.get(before);
    }

    /**
     * Only direct children are counted; nested views are not searched.
     */
    private static int count(FrameLayout parent, Class<?> type) {
        int n = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            n += type.isInstance(parent.getChildAt(i)) ? 1 : 0;
        }
        return n;
    }

    /**
     * Counts stat records by prefix; the comma in "tu=85," keeps records for tu=850 from matching.
     */
    private static long records(String prefix) {
        return StatRecorder.getRecords().stream().filter(r -> r.startsWith(prefix)).count();
    }

    private static void idle(Duration duration) {
        // idleFor moves the paused main looper's clock forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Polls up to 300 times, 10 ms apart (about 3 s), running main-looper tasks each round, since
     * callbacks posted from network threads wait there; the final assert fails the test on
     * timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
