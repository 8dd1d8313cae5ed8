package com.daltedex.smartdialer.commercial.web;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The page WebView of the browser screens: created filling its container, with JavaScript and DOM
 * storage on, and told of its screen's lifecycle.
 */
public class WebViewHolder {

    private final WebView mWebView;

    /**
     * Throws when the WebView cannot be created, for example when the phone has no WebView provider.
     */
    public WebViewHolder(ViewGroup container) {
        // The container's context is used, so the page shares the screen's context and theme.
        mWebView = new WebView(container.getContext());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Added at once, filling the container in both directions; the caller adds no layout of
        // its own.
        container.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * This is the one page view: clients and settings set on it directly act on the same page.
     */
    public WebView getWebView() {
        return mWebView;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebView.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    /**
     * A WebView has no start or stop of its own: onResume and onPause cover it.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // After this the WebView must not be used again, so this call comes last in the screen's
        // life.
        mWebView.destroy();
    }
}
