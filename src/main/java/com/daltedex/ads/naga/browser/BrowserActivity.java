package com.daltedex.ads.naga.browser;

/**
 * The ad platform's browser screen is the app's browser (assist.BrowserActivity): same page, same
 * extras. The app only tells it apart as an ad screen.
 */
public class BrowserActivity extends com.daltedex.smartdialer.assist.BrowserActivity {
}
