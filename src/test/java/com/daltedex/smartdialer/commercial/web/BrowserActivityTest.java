/*
 * Tests the commercial browser, opened by class with only EXTRA_URL, by calling the clients the
 * activity installed on its WebView. It checks the title, the progress bar and the handling of
 * tel:, market: and https links. A failed load hides the WebView and shows the error widget. After
 * retry both stay hidden until onPageFinished arrives for the reloaded URL, which differs from the
 * rules-page browser. The no-provider shadow from the assist test checks that retry and teardown
 * work without a WebView.
 */
package com.daltedex.smartdialer.commercial.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daltedex.smartdialer.assist.BrowserActivityTest.ShadowNoWebViewProvider;
import com.daltedex.smartdialer.model.ModelManager;
import com.game.matrix_planefactory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * The second browser, opened with EXTRA_URL. The test plays the page's part through the clients.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * The starting page; "/next" added to it stands for a link followed inside the page.
     */
    private static final String URL = "https://ads.example/landing";

    /**
     * ModelManager is initialized on every call, before the activity is built, because each test
     * calls start() directly.
     */
    private ActivityController<BrowserActivity> start() {
        ModelManager.initialize(RuntimeEnvironment.getApplication()); // as TPApplication.onCreate does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra(BrowserActivity.EXTRA_URL, URL);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup();
    }

    @Test
    public void showsThePageAndRestoresItOnlyWhenTheRetryLoadFinishes() {
        BrowserActivity activity = start().get();
        WebView webView = activity.mWebView.getWebView();
        ShadowWebView page = shadowOf(webView);
        WebViewClient client = page.getWebViewClient();
        assertEquals(URL, page.getLastLoadedUrl());
        page.getWebChromeClient().onReceivedTitle(webView, "Offer");
        assertEquals("Offer", ((TextView) activity.findViewById(com.compat.R.id.text)).getText().toString());
        View bar = ((ViewGroup) activity.findViewById(R.id.body)).getChildAt(1);
        // Progress 100 followed by 500 ms of looper time must leave the bar INVISIBLE.
        page.getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // tel: and market: links are taken over (true) and started as ACTION_DIAL and ACTION_VIEW;
        // an https link returns false so the WebView loads it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(client.shouldOverrideUrlLoading(webView, URL + "/next"));

        // Loading "/next" makes it the last loaded URL, so the check after retry shows the reload
        // went back to the starting URL.
        webView.loadUrl(URL + "/next");
        // onReceivedError alone, with no onPageFinished, is enough here to hide the WebView and
        // show the error widget.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "offline", URL + "/next");
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.mWebError.getVisibility());
        // Retry reloads URL and hides the widget but leaves the WebView GONE, so nothing is shown
        // while the reload is pending.
        activity.mWebError.findViewById(R.id.web_error_retry).performClick();
        assertEquals(URL, page.getLastLoadedUrl());
        assertEquals(View.GONE, activity.mWebError.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // Only the finish of the reloaded page brings the WebView back.
        client.onPageFinished(webView, URL);
        assertEquals(View.VISIBLE, webView.getVisibility());

        // The title bar's back button finishes the activity.
        activity.findViewById(com.daltedex.ads.platform.R.id.funcbar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = ShadowNoWebViewProvider.class)
    public void withNoWebViewRetryDoesNotCrash() {
        ActivityController<BrowserActivity> controller = start();
        BrowserActivity activity = controller.get();
        assertNull(activity.mWebView);
        activity.mWebError.findViewById(R.id.web_error_retry).performClick();
        controller.pause().stop().destroy();
    }
}
