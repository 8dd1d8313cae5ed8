/*
 * Shows one web page inside a WebViewHolder, with a title bar, a progress bar and an error panel
 * offering retry and settings. onCreate builds the views, picks the URL from the intent extras and
 * loads it. After that, page callbacks update the title and progress, and they set the mError flag
 * that decides whether the page or the error panel is visible. Links that are not http or https
 * are handed to other apps. The package-level fields mWebView, url, mError and mWebError are
 * shared with the click listeners, and lifecycle callbacks are passed on to the holder when it
 * exists.
 */
package com.daltedex.smartdialer.assist;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.commercial.web.ProgressAnimator;
import com.daltedex.smartdialer.commercial.web.WebViewHolder;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.widget.WebErrorWidget;
import com.game.matrix_planefactory.R;

import java.util.List;

public class BrowserActivity extends TPBaseActivity {

    private static final String TAG = "BrowserActivity_web";

    private static final String ABOUT_BLANK = "about:blank";

    public static final String EXTRA_URL = "EXTRA_URL";

    /**
     * Null when building the holder threw in onCreate; the lifecycle methods, back handling and
     * retry check for that before using it.
     */
    WebViewHolder mWebView;

    private TextView mTitle;

    /**
     * Set by load and SSL errors and cleared only by the retry listener; while true,
     * onPageFinished leaves the error panel showing.
     */
    boolean mError;

    View mWebError;

    private ProgressAnimator mProgress;

    /**
     * The URL loaded at start and reloaded by retry; onCreate replaces this initial empty value.
     */
    String url = "";

    /**
     * Returns true only when at least one activity matches the intent under MATCH_DEFAULT_ONLY; a
     * null intent, a null or empty result, or any thrown error gives false.
     */
    public static boolean hasActivityResolver(final Intent intent) {

        if (intent == null) {

            return false;
        }
        final PackageManager pm = ModelManager.getContext().getPackageManager();
        try {

            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && !list.isEmpty()) {

                return true;
            }
        } catch (Throwable tr) {

            return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Back first walks the page history; only when there is nothing to go back to, or no
        // WebView, does the default handler close the activity.
        if (this.mWebView != null && this.mWebView.canGoBack()) {

            this.mWebView.goBack();
        } else {

            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.changeStatusBarV1(this, Color.parseColor("#fd495b"), false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_browser);
        findViewById(com.daltedex.ads.platform.R.id.funcbar_back).setOnClickListener(new BackClickListener(this));
        this.mTitle = (TextView) findViewById(com.compat.R.id.text);
        final FrameLayout container = (FrameLayout) this.findViewById(R.id.body);
        // If building the holder or setting its clients throws, mWebView becomes null and the
        // screen still opens, with nothing loaded and the error panel hidden.
        try {

            this.mWebView = new WebViewHolder(container);
            this.mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // mProgress is assigned further down in onCreate; it is ready in time because
                    // page callbacks follow the loadUrl call at the end of onCreate.
                    BrowserActivity.this.mProgress.setProgress(newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {

                    BrowserActivity.this.mTitle.setText(title);
                }
            });
            this.mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    // If automatic image loading is off, it is switched on once a page finishes,
                    // so later loads in this WebView fetch images.
                    if (!view.getSettings().getLoadsImagesAutomatically()) {

                        view.getSettings().setLoadsImagesAutomatically(true);
                    }
                    // After an error onPageFinished still fires, but the page stays hidden until
                    // retry clears mError.
                    if (!BrowserActivity.this.mError) {

                        BrowserActivity.this.mWebView.getWebView().setVisibility(View.VISIBLE);
                        BrowserActivity.this.mWebError.setVisibility(View.GONE);
                    }
                    updateCloseButton();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    updateCloseButton();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    // Swaps the page for the error panel and sets mError so that a later
                    // onPageFinished does not undo the swap.
                    BrowserActivity.this.mWebView.getWebView().setVisibility(View.GONE);
                    BrowserActivity.this.mWebError.setVisibility(View.VISIBLE);
                    BrowserActivity.this.mError = true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                    BrowserActivity.this.mWebView.getWebView().setVisibility(View.GONE);
                    BrowserActivity.this.mWebError.setVisibility(View.VISIBLE);
                    BrowserActivity.this.mError = true;
                    // The default implementation cancels the request, so the page is not loaded
                    // despite the certificate error.
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // tel: links open the dialer with the number filled in instead of loading in
                    // the WebView; returning true tells the WebView the URL was handled here.
                    if (url.startsWith("tel:")) {

                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        try {

                            startActivity(intent);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        return true;
                    } else if (url.startsWith("http:") || url.startsWith("https:")) {

                        // The default returns false, so the WebView loads http and https pages
                        // itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {

                        // Any other scheme is offered to an app that handles ACTION_VIEW; if none
                        // does, the error is printed, the URL is still reported as handled, and
                        // the current page stays.
                        try {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        return true;
                    }
                }

                private void updateCloseButton() {

                }
            });
        } catch (Exception e) {

            this.mWebView = null;
        }
        this.mProgress = ProgressAnimator.obtain(container, new ColorDrawable(this.getResources().getColor(com.daltedex.ads.platform.R.color.highlight_color)));
        // The error panel is wired to the retry and settings listeners, starts hidden, and is
        // added to the same body container and brought to the front so it covers the WebView when
        // shown.
        this.mWebError = new WebErrorWidget(this, new RetryClickListener(this), new SettingsClickListener(this), true);
        this.mWebError.setVisibility(View.GONE);
        ((ViewGroup) this.findViewById(R.id.body)).addView(this.mWebError);
        mWebError.bringToFront();
        // The URL comes from EXTRA_URL, else from target_forward_url, else about:blank; for
        // example, with only target_forward_url set, that URL is used. After this block url is
        // never null or empty.
        url = getIntent().getStringExtra(BrowserActivity.EXTRA_URL);
        if (TextUtils.isEmpty(url)) {

            url = getIntent().getStringExtra("target_forward_url");
            if (TextUtils.isEmpty(url)) {

                url = BrowserActivity.ABOUT_BLANK;
            }
        }
        // The optional title is shown until the page reports its own title through
        // onReceivedTitle.
        final String title = getIntent().getStringExtra("target_forward_title");
        if (!TextUtils.isEmpty(title)) {

            this.mTitle.setText(title);
        }
        if (this.mWebView != null) {

            this.mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // This and each lifecycle method below run the superclass call first and then pass the
        // event to the holder, skipping it when the holder failed to build.
        if (mWebView != null) {

            mWebView.onDestroy();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        if (mWebView != null) {

            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (mWebView != null) {

            mWebView.onResume();
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        if (mWebView != null) {

            mWebView.onStart();
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
        if (mWebView != null) {

            mWebView.onStop();
        }
    }
}
