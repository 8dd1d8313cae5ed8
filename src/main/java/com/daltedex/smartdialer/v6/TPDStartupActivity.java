/*
 * A launcher entry with no screen of its own: it starts the landing page and finishes itself, so
 * Back does not return to it.
 */
package com.daltedex.smartdialer.v6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daltedex.smartdialer.startup.LandingPageActivity;

/**
 * The launcher entry: opens the greeting screen and closes.
 */
public class TPDStartupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LandingPageActivity.class));
        finish();
    }
}
