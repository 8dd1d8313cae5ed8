/*
 * Drives the feed download views under Robolectric. A view is clicked and the paused main looper
 * is moved on by multiples of DownloadHelper.STEP_MILLIS. Then either its label and progress bar
 * or the states its helper reported are checked. record, which TailFrameTest reuses, collects
 * those states as strings. The expected values assume ten percent per step.
 */
package com.kwad.sdk.feed.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.kwad.sdk.ad.response.model.AdInfo;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.listener.AppDownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedDownloadTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final AdInfo mAd = new AdInfo("Example App", "Get it");

    /**
     * Runs the main-looper tasks due within the next millis of virtual time; the download steps
     * only advance through this.
     */
    private static void idleMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Label and bar of each owner with a listener follow idle, progress, finished, installed. */
    @Test
    public void downloadBarsShowTheDownloadStates() {
        // These four views are checked for what they show; the click test below covers all seven.
        for (FeedDownloadView owner : new FeedDownloadView[]{new DownloadBar(mContext, mAd),
                new DownloadButton(mContext, mAd), new DownloadCover(mContext, mAd), new DownloadLabel(mContext, mAd)}) {
            assertEquals("Get it", owner.label.getText().toString());
            assertEquals(View.VISIBLE, owner.label.getVisibility());
            assertEquals(View.GONE, owner.progressBar.getVisibility());

            owner.performClick();
            // Three steps give 30%; the extra 50 ms makes sure the third step has run, while the
            // fourth is not yet due.
            idleMillis(3 * DownloadHelper.STEP_MILLIS + 50);
            assertEquals(View.GONE, owner.label.getVisibility());
            assertEquals(View.VISIBLE, owner.progressBar.getVisibility());
            assertEquals("30%", owner.progressBar.getText());
            assertEquals(30, owner.progressBar.getProgress());

            // Thirteen steps in all pass the tenth, so the download has finished and the bar is
            // full.
            idleMillis(10 * DownloadHelper.STEP_MILLIS);
            assertEquals("Install", owner.progressBar.getText());
            assertEquals(owner.progressBar.getMax(), owner.progressBar.getProgress());

            // No idling follows this click, so the switch to Open must happen within the click
            // itself.
            owner.performClick();
            assertEquals("Open", owner.progressBar.getText());
            assertEquals(owner.progressBar.getMax(), owner.progressBar.getProgress());
        }
    }

    /** Each click the helper confirms reaches the button's handleAdClick. */
    @Test
    public void confirmedClickIsForwardedByTheButton() {
        DownloadButton button = new DownloadButton(mContext, mAd);
        // A one-element array lets the lambda count, since captured locals must be effectively
        // final.
        int[] clicks = {0};
        button.setAdInteractionListener(() -> clicks[0]++);
        button.performClick();
        button.performClick();
        assertEquals(2, clicks[0]);
    }

    /** A click on every owner runs its body through the tracer, which starts the download. */
    @Test
    public void clickOnEachOwnerStartsTheDownload() {
        for (FeedDownloadView owner : new FeedDownloadView[]{new DownloadBar(mContext, mAd),
                new DownloadButton(mContext, mAd), new DownloadCard(mContext, mAd), new DownloadCover(mContext, mAd),
                new DownloadLabel(mContext, mAd), new DownloadPanel(mContext, mAd), new DownloadStatus(mContext, mAd)}) {
            // The listener goes on before the click so the first state, idle, is caught.
            List<String> states = record(owner.helper);
            owner.performClick();
            idleMillis(10 * DownloadHelper.STEP_MILLIS);
            // The class name marks the failing view; the list ends at finished, since no second
            // click installs.
            assertEquals(owner.getClass().getSimpleName(), "[idle, 10, 20, 30, 40, 50, 60, 70, 80, 90, finished]",
                    states.toString());
        }
    }

    /** Records the states the helper reports: idle, the progress values, finished, installed. */
    public static List<String> record(DownloadHelper helper) {
        List<String> states = new ArrayList<>();
        helper.addDownloadListener(new AppDownloadListener() {
            @Override
            public void onIdle() {
                states.add("idle");
            }

            @Override
            public void onDownloadFinished() {
                states.add("finished");
            }

            @Override
            public void onInstalled() {
                states.add("installed");
            }

            @Override
            public void onProgressUpdate(int progress) {
                states.add(String.valueOf(progress));
            }
        });
        return states;
    }
}
