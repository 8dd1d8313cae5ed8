package com.daltedex.dialer.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's fragment-hosting activities.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    /** Log tag: the simple name of the concrete activity class. */
    protected String TAG = getClass().getSimpleName();
}
