/*
 * Checks the reward tail frame views the same way as FeedDownloadTest and reuses its record: a
 * click, then the main looper moved on in DownloadHelper steps. Here the label holds the app name,
 * and the bar itself carries the text, starting at Download and 0.
 */
package com.kwad.sdk.reward.widget.tailframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.kwad.sdk.ad.response.model.AdInfo;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.feed.download.FeedDownloadTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TailFrameTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final AdInfo mAd = new AdInfo("Example App", null);

    private static void idleMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The label is expected to keep the app name throughout; only the bar's text and value change.
     */
    private static void assertShows(TailFrameView frame, String barText, int value) {
        assertEquals("Example App", frame.label.getText().toString());
        assertEquals(barText, frame.progressBar.getText());
        assertEquals(value, frame.progressBar.getProgress());
    }

    /** Label and bar of each tail frame with a listener follow the download states. */
    @Test
    public void tailFramesShowTheDownloadStates() {
        // Three of the four frames are checked for display; the click test below covers all four.
        for (TailFrameView frame : new TailFrameView[]{new TailFrameLandscapeHorizontal(mContext, mAd),
                new TailFramePortraitHorizontal(mContext, mAd), new TailFramePortraitVertical(mContext, mAd)}) {
            assertShows(frame, "Download", 0);
            frame.performClick();
            idleMillis(3 * DownloadHelper.STEP_MILLIS + 50);
            assertShows(frame, "30%", 30);
            idleMillis(10 * DownloadHelper.STEP_MILLIS);
            // Unlike the feed views, whose bar ends full, a finished tail frame bar drops back to
            // 0 beside Install.
            assertShows(frame, "Install", 0);
            frame.performClick();
            // Open shows straight after the click, with no idling.
            assertShows(frame, "Open", 0);
        }
    }

    /** A confirmed click reaches clickListener only once one is set. */
    @Test
    public void confirmedClickIsForwardedOnlyToASetClickListener() {
        TailFrameLandscapeHorizontal frame = new TailFrameLandscapeHorizontal(mContext, mAd);
        // This click comes before any listener is set and must not count, so the total after the
        // second click is 1.
        frame.performClick();
        int[] clicks = {0};
        frame.setClickListener(() -> clicks[0]++);
        frame.performClick();
        assertEquals(1, clicks[0]);
    }

    /** A click on every tail frame runs its body through the tracer, which starts the download. */
    @Test
    public void clickOnEachTailFrameStartsTheDownload() {
        for (TailFrameView frame : new TailFrameView[]{new TailFrameLandscapeHorizontal(mContext, mAd),
                new TailFrameLandscapeVertical(mContext, mAd), new TailFramePortraitHorizontal(mContext, mAd),
                new TailFramePortraitVertical(mContext, mAd)}) {
            List<String> states = FeedDownloadTest.record(frame.helper);
            frame.performClick();
            // Ten steps suffice here, as only the reported states are read, not the bar.
            idleMillis(10 * DownloadHelper.STEP_MILLIS);
            assertEquals(frame.getClass().getSimpleName(), "[idle, 10, 20, 30, 40, 50, 60, 70, 80, 90, finished]",
                    states.toString());
        }
    }
}
