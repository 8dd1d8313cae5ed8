package com.daltedex.module_plane.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.ads.platform.Platforms;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.util.FastClickUtils;
import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.Idle;
import com.game.matrix_planefactory.Switches;
import com.game.matrix_planefactory.server.LocalServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the lottery page against the server stand-in. Where a job needs a given prize, the page's
 * lottery requests pass through to a second stand-in, on which the test draws until one gives it;
 * the page's next draw is answered with that draw.
 */
public abstract class LotteryPage {
    /**
     * Base path of every lottery request that the page and the tests make.
     */
    static final String LOTTERY = "/yellowpage_v3/matrix_general/pixel_paint";
    /**
     * One client for all test calls, shared by every test.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    LocalServer mServer;
    LocalServer mDraws;
    /**
     * volatile: set on the test thread and read in passOn, where the server answers the page's
     * requests.
     */
    private volatile String mDrawn;
    LotteryActivity mActivity;

    @Before
    public void setUp() {
        // A new server per test, so totals start again with each test.
        mServer = LocalServer.start();
        Platforms.install(RuntimeEnvironment.getApplication(), null, null);
        // Keeps the multi-draw dialog away unless a test asks for it.
        PrefUtil.setKey("multi_lottery_chance", false);
        // no check-in dialog over the one a test waits for
        Switches.set("is_phone", "hide");
        // statics outlive a test while the clock starts again: forget the last click
        try {
            Field last = FastClickUtils.class.getDeclaredField("mLastClickTime");
            last.setAccessible(true);
            // Without this, a click early in a test could count as a fast repeat of one made in an
            // earlier test.
            last.setLong(FastClickUtils.getInstance(), 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDown() {
        mServer.shutdown();
        if (mDraws != null) {
            mDraws.shutdown();
        }
    }

    /**
     * The page's next draw gives this prize ("600+" is 600 with hi_lucky, "600-" without). It is
     * drawn now, not while the page waits for its answer; the totals count every draw made for it.
     */
    void drawsGive(String prize) {
        if (mDraws == null) {
            mDraws = LocalServer.start();
            // From here on, the app's requests go to mServer. It hands the lottery and award paths
            // on to mDraws.
            System.setProperty(NetHandler.SERVER_PROPERTY, mServer.url());
            mServer.addHandler(LOTTERY + "/lottery", this::passOn);
            mServer.addHandler(LOTTERY + "/price/award", this::passOn);
        }
        while (true) {
            // Drawn as the page draws (same type and vip), so the stored answer fits the page's
            // own request.
            String answer = call(mDraws, "POST", LOTTERY + "/lottery?_token=" + AccountUtil.getAuthToken() + "&type=p10_v17&is_vip=1", new byte[0]);
            JsonObject result = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("result");
            // The key is the prize number, plus "+" whenever hi_lucky is set, or "-" for 600
            // without it. A lucky 40 reads "40+", so it never matches "40".
            if (prize.equals(result.get("prize").getAsInt()
                    + (result.get("hi_lucky").getAsBoolean() ? "+" : result.get("prize").getAsInt() == 600 ? "-" : ""))) {
                mDrawn = answer;
                return;
            }
        }
    }

    private MockResponse passOn(RecordedRequest request) {
        // Only the first lottery POST after drawsGive gets the stored draw, and it is cleared
        // then. Every other request, the award included, goes on to mDraws.
        String answer = mDrawn;
        if (answer != null && "POST".equals(request.getMethod()) && request.getPath().startsWith(LOTTERY + "/lottery?")) {
            mDrawn = null;
        } else {
            answer = call(mDraws, request.getMethod(), request.getPath(), request.getBody().readByteArray());
        }
        return new MockResponse().setBody(answer);
    }

    /** A request as the app makes it; returns the answer's body. */
    static String call(LocalServer server, String method, String path, byte[] body) {
        Request.Builder request = new Request.Builder().url(server.url() + path);
        if ("POST".equals(method)) {
            // A POST here has no content type. Any other method is sent with no body.
            request.post(RequestBody.create(null, body));
        }
        try {
            return HTTP.newCall(request.build()).execute().body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Draws on the server outside the page until its totals meet the condition. */
    static JsonObject drawUntil(LocalServer server, String field, float atLeast) {
        // Each pass is one draw, and the bar is met with >=, so a bar of 0 ends after one draw.
        while (true) {
            JsonObject result = JsonParser.parseString(call(server, "POST", LOTTERY + "/lottery?_token=" + AccountUtil.getAuthToken() + "&type=p10_v17&is_vip=1",
                    new byte[0])).getAsJsonObject().getAsJsonObject("result");
            if (result.get(field).getAsFloat() >= atLeast) {
                return result;
            }
        }
    }

    /** The totals the page's draws come from. */
    JsonObject drawnTotals() {
        return JsonParser.parseString(call(mDraws, "GET", LOTTERY + "/lottery?_token=" + AccountUtil.getAuthToken(), null))
                .getAsJsonObject().getAsJsonObject("result");
    }

    void open() {
        mActivity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        // Open means loaded: the pieces text starts with "(" only once the totals have arrived.
        Idle.until(() -> text(R.id.cj_suipian).startsWith("("));
    }

    String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    void click(int id) {
        mActivity.findViewById(id).performClick();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void waitFor(BooleanSupplier done) {
        // At most 3000 rounds. Each moves the main looper 100 ms and sleeps 10 ms, so background
        // requests can finish: about 30 s of real time.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /** Lets background work that shows nothing run for a while. */
    static void settle() {
        // 50 rounds of about 10 ms each, for work whose end cannot be seen on screen.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Spins the wheel once and waits until it rests; returns the dialog then on top. */
    Dialog draw(boolean vip) {
        View start = mActivity.findViewById(R.id.panel_start);
        start.performClick();
        // The start button first opens a choice of a normal draw or a VIP draw.
        dialog().findViewById(vip ? R.id.btn_lottery_vip : R.id.btn_lottery_normal).performClick();
        // The start button is disabled while the wheel spins, which shows the spin has begun.
        waitFor(() -> !start.isEnabled());
        // Nine seconds of looper time cover the whole spin, so the wheel must be at rest after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(start.isEnabled());
        return dialog();
    }

    /** The slot the wheel rests on: the cell with the selected background. */
    int restingSlot() {
        ViewGroup panel = mActivity.findViewById(R.id.luckpan);
        int[] cells = {R.id.panel_item_0, R.id.panel_item_1, R.id.panel_item_2, R.id.panel_item_3,
                R.id.panel_item_4, R.id.panel_item_5, R.id.panel_item_6, R.id.panel_item_7};
        int slot = -1;
        for (int i = 0; i < cells.length; i++) {
            View cell = panel.findViewById(cells[i]);
            if (shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.bg_lucky_view_selected_new) {
                // Exactly one cell may look selected; a second one fails the test.
                assertEquals(-1, slot);
                slot = i;
            }
        }
        return slot;
    }
}
