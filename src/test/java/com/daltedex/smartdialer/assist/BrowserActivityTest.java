/*
 * Tests the rules-page browser as LotteryActivity starts it, under Robolectric, by calling the
 * WebChromeClient and WebViewClient the activity installed on its WebView. Each test builds the
 * activity through start(), which needs setUp to have initialized ModelManager first, and then
 * checks what the activity shows or starts. It covers the title, the progress bar, links the page
 * hands off to other apps, back navigation through the page history, the error widget with its
 * retry and settings buttons, and a device whose WebView cannot be created. The commercial browser
 * test borrows the no-provider shadow declared here.
 */
package com.daltedex.smartdialer.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.widget.WebErrorWidget;
import com.game.matrix_planefactory.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * The rules page as LotteryActivity opens it. Robolectric's WebView fires no callbacks: the test
 * plays the page's part through the clients the activity set.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * The first page loaded; the "/prizes" suffix added to it stands for a link followed inside
     * that page.
     */
    private static final String URL = "https://rules.example/lottery";

    /** A phone without a WebView provider: creating a WebView throws, as WebViewFactory does there. */
    @Implements(WebView.class)
    public static class ShadowNoWebViewProvider extends ShadowWebView {
        /**
         * The throw reaches the activity where it creates its WebView, which the third test sees
         * as mWebView staying null while the rest of the screen still builds.
         */
        @Implementation
        @Override
        public void ensureProviderCreated() {
            throw new AndroidRuntimeException("no WebView provider");
        }
    }

    /**
     * Set in setUp and used both to name the component and to reach the package manager that must
     * resolve it.
     */
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        ModelManager.initialize(mApp); // as TPApplication.onCreate does
    }

    /**
     * The intent names the activity by a class-name string, not by class, so the later resolve
     * check fails if the manifest does not declare the activity under that name; setup() then
     * drives the activity through create, start and resume.
     */
    private ActivityController<BrowserActivity> start() {
        // As LotteryActivity.startBrowserActivity: by component name, once it resolves.
        Intent intent = new Intent().setComponent(new ComponentName(mApp, "com.daltedex.smartdialer.assist.BrowserActivity"))
                .putExtra("target_forward_title", "Rules").putExtra("target_forward_url", URL);
        // MATCH_DEFAULT_ONLY mirrors a real resolve, so a manifest entry that resolves only
        // without the default category would fail here.
        assertNotNull(intent.resolveActivityInfo(mApp.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY));
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup();
    }

    /**
     * Advances the main looper clock by 500 ms and runs whatever is due by then, so a visibility
     * change the activity posts after a progress callback is visible to the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void showsThePageAndStepsBackThroughItsHistory() {
        BrowserActivity activity = start().get();
        TextView title = activity.findViewById(com.compat.R.id.text);
        // mWebView wraps the real WebView; its shadow exposes the clients the activity set and
        // records loads and goBack calls.
        WebView webView = activity.mWebView.getWebView();
        ShadowWebView page = shadowOf(webView);
        assertEquals("Rules", title.getText().toString());
        assertEquals(URL, page.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // The page title replaces the "Rules" text that came from the intent extra.
        page.getWebChromeClient().onReceivedTitle(webView, "Lottery rules");
        assertEquals("Lottery rules", title.getText().toString());
        ViewGroup body = activity.findViewById(R.id.body);
        // The progress bar is the body's second child, 2 dp high: at density 1.0 that is 2 px, at
        // 3.0 it is 6 px, with the fraction dropped by the int cast.
        View bar = body.getChildAt(1);
        assertEquals((int) (2 * activity.getResources().getDisplayMetrics().density), bar.getLayoutParams().height);
        // At 40 the bar stays shown; at 100 it turns INVISIBLE rather than GONE, so it keeps its 2
        // dp of layout space.
        page.getWebChromeClient().onProgressChanged(webView, 40);
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        page.getWebChromeClient().onProgressChanged(webView, 100);
        idle();
        assertEquals(View.INVISIBLE, bar.getVisibility());

        WebViewClient client = page.getWebViewClient();
        // A tel: link is not loaded by the WebView (true is returned); an ACTION_DIAL with the
        // same data is started instead. A market: link gets ACTION_VIEW, and an https link returns
        // false and is left to the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(client.shouldOverrideUrlLoading(webView, URL + "/prizes"));
        // The WebView follows an http link itself and keeps both pages in its history.
        page.pushEntryToHistory(URL);
        // With two history entries the shadow can go back, which is what makes the system back
        // press navigate rather than close.
        page.pushEntryToHistory(URL + "/prizes");

        // One goBack moves to the earlier entry and the activity stays open.
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(URL, webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
        // The invocation count staying at 1 shows that the title bar's back button here finishes
        // the activity without another goBack.
        activity.findViewById(com.daltedex.ads.platform.R.id.funcbar_back).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorWidgetUntilRetry() {
        BrowserActivity activity = start().get();
        WebView webView = activity.mWebView.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View error = activity.mWebError;
        // Loading "/prizes" first makes it the last loaded URL, so the retry check below shows
        // that retry reloads the starting URL and not the failed one.
        webView.loadUrl(URL + "/prizes");
        // A host-lookup failure followed by onPageFinished for the same URL hides the WebView as
        // GONE and shows the error widget.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", URL + "/prizes");
        client.onPageFinished(webView, URL + "/prizes");
        assertTrue(error instanceof WebErrorWidget);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        error.findViewById(R.id.web_error_retry).performClick();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // Unlike the commercial browser, this one shows the WebView again as soon as retry is
        // clicked, without waiting for the load to finish.
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        boolean[] cancelled = {false};
        // The handler records whether cancel() is called, and the SslError passed is null, so an
        // SSL error must cancel the load and show the error widget without the test supplying
        // error details.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        View settings = error.findViewById(R.id.web_error_settings);
        settings.performClick();
        // While no activity resolves ACTION_SETTINGS, the settings button starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.Settings";
        // Registering a settings activity for ACTION_SETTINGS makes the intent resolve, after
        // which the same click starts it.
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settingsApp);
        settings.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * With the throwing shadow, creation of the WebView fails inside the activity; start() must
     * still complete, including its resolve check.
     */
    @Test
    @Config(shadows = ShadowNoWebViewProvider.class)
    public void withNoWebViewThePageOpensAndRetryDoesNotCrash() {
        ActivityController<BrowserActivity> controller = start();
        BrowserActivity activity = controller.get();
        assertNull(activity.mWebView);
        assertEquals("Rules", ((TextView) activity.findViewById(com.compat.R.id.text)).getText().toString());
        activity.mWebError.findViewById(R.id.web_error_retry).performClick();
        // TracerAspect logs any exception thrown by a click body.
        assertTrue(ShadowLog.getLogsForTag("TracerAspect").isEmpty());
        // Running through pause, stop and destroy checks that teardown also copes with having no
        // WebView.
        controller.pause().stop().destroy();
    }
}
