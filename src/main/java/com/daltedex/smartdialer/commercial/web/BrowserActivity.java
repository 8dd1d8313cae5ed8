/*
 * Shows a URL passed in the intent inside an in-app web view, with a back bar, a page title, a
 * thin progress bar and an error panel. onCreate builds the web view holder and wires two clients.
 * The chrome client feeds progress and title. The view client sends tel: links to the dialer and
 * other non-HTTP schemes to outside apps, and swaps the page for the error panel on errors. The
 * mReload flag lets a retry restore the page once it finishes, and lifecycle callbacks reach the
 * holder only when it exists.
 */
package com.daltedex.smartdialer.commercial.web;

import android.content.Context;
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

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.widget.WebErrorWidget;
import com.game.matrix_planefactory.R;

import java.util.List;

public class BrowserActivity extends TPBaseActivity {

    private static final String TAG = "BrowserActivity_web";

    /**
     * Intent extra key read in onCreate; a missing or empty value opens about:blank instead.
     */
    public static final String EXTRA_URL = "EXTRA_URL";
    private static final String ABOUT_BLANK = "about:blank";

    private TextView mTitle;

    String url = "";

    WebViewHolder mWebView;

    private ProgressAnimator mProgress;

    View mWebError;
    /**
     * Set when a load or SSL error shows the error panel, cleared when the user taps retry.
     */
    boolean mError;
    /**
     * True from a retry tap until the next finished page, which then restores the web view and
     * hides the error panel.
     */
    boolean mReload = false;

    /**
     * Returns true only if some activity matches the intent with the default category; null input
     * or any throwable from the package manager gives false.
     */
    public static boolean hasActivityResolver(final Intent i) {
        if (i == null) {
            return false;
        }

        final boolean hasResolver;
        final Context con = ModelManager.getContext();
        final PackageManager manager = con.getPackageManager();

        try {
            final List<ResolveInfo> list = manager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

            hasResolver = list != null && !list.isEmpty();

        } catch (final Throwable e) {
            return false;
        }

        return hasResolver;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and leaves the screen only when there is
        // nothing to go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        StatusBarUtil.changeStatusBarV1(this, Color.parseColor("#fd495b"), false);
        super.onCreate(bundle);

        setContentView(R.layout.ads_browser);

        // The on-screen back arrow shares onBackPressed, so it also walks the web history first.
        findViewById(com.daltedex.ads.platform.R.id.funcbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitle = findViewById(com.compat.R.id.text);

        final FrameLayout webContainer = findViewById(R.id.body);

        // Any exception while building the holder or wiring its clients leaves mWebView null,
        // which the lifecycle methods and the retry button check for.
        try {
            mWebView = new WebViewHolder(webContainer);

            Intent intent = getIntent();
            url = intent.getStringExtra(EXTRA_URL);
            if (TextUtils.isEmpty(url)) {
                url = ABOUT_BLANK;
            }

            if (mWebView != null) {
                mWebView.loadUrl(url);
            }

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Passes the raw 0 to 100 value on; ProgressAnimator animates it and hides the
                    // bar at 100.
                    mProgress.setProgress(newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    TLog.i("chao", "title : " + title);
                    mTitle.setText(title);
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    TLog.e("chao", "55555");
                    if (!view.getSettings().getLoadsImagesAutomatically()) {
                        view.getSettings().setLoadsImagesAutomatically(true);
                    }
                    // Only a finish that follows a retry restores the web view; a page that
                    // finishes after an error without a retry leaves the error panel showing.
                    if (mReload) {
                        mWebView.getWebView().setVisibility(View.VISIBLE);
                        mWebError.setVisibility(View.GONE);
                        mReload = false;
                    }
                    updateCloseButton();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    TLog.i("chao", "22222");
                    updateCloseButton();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    TLog.e("chao", "44444");
                    // A load error hides the web view behind the error panel and drops any pending
                    // reload, so a failed retry keeps the panel up.
                    mWebView.getWebView().setVisibility(View.GONE);
                    mWebError.setVisibility(View.VISIBLE);
                    mError = true;
                    mReload = false;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    TLog.e("chao", "33333");
                    mWebView.getWebView().setVisibility(View.GONE);
                    mWebError.setVisibility(View.VISIBLE);
                    mError = true;
                    mReload = false;

                    // The default WebViewClient handling cancels the load, so the page stays
                    // hidden behind the error panel.
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    TLog.i("chao", "111111");
                    // Phone links open the dialer with the number filled in instead of loading in
                    // the page; a failed start is only printed, and returning true still stops the
                    // web view from loading it.
                    if (url.startsWith("tel:")) {
                        Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        try {
                            startActivity(it);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    // Any scheme other than http or https is handed to the system as a VIEW
                    // intent; only http and https fall through to load in the web view.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        try {
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(it);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, url);

                }

                private void updateCloseButton() {



                }

            });
        } catch (Exception ignore) {
            mWebView = null;
        }

        // The bar goes into the same container as the web view, two density pixels high and tinted
        // with the highlight colour.
        mProgress = ProgressAnimator.obtain(webContainer, new ColorDrawable(getResources().getColor(com.daltedex.ads.platform.R.color.highlight_color)));

        // The first listener reloads the stored URL and sets mReload so onPageFinished restores
        // the page; the second opens system settings only when an activity resolves the intent.
        mWebError = new WebErrorWidget(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView == null) return;
                mWebError.setVisibility(View.GONE);
                if (url != null) {
                    mWebView.loadUrl(url);
                }
                mError = false;
                mReload = true;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                if (hasActivityResolver(i)) {
                    startActivity(i);
                }
            }
        }, true);
        // Starts hidden, then is added last and brought to front so it covers the web view and
        // progress bar when shown.
        mWebError.setVisibility(View.GONE);

        ViewGroup body = findViewById(R.id.body);
        body.addView(mWebError);
        mWebError.bringToFront();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when the holder could not be built in onCreate.
        if (mWebView != null)
            mWebView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null)
            mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWebView != null)
            mWebView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebView != null)
            mWebView.onStop();
    }
}
