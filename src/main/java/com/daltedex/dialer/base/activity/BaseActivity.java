package com.daltedex.dialer.base.activity;

import android.app.Activity;

/**
 * Base of the app's plain (non-fragment) activities.
 */
public class BaseActivity extends Activity {
}
