/*
 * Shows a short greeting screen at launch. It draws edge-to-edge, fades in two hint images and,
 * 2.5 seconds later, records stats and moves on. If a network is available and the startup splash
 * may show, StartupCommercialManager decides whether an ad is shown; when it declines, the main
 * tab activity is opened here. Otherwise the main tab activity opens at once. Either way this
 * activity then finishes.
 */
package com.daltedex.smartdialer.startup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_planefactory.R;

import java.util.HashMap;

public class LandingPageActivity extends TPBaseActivity{

    public static final String EXTRA_SHOW_ADS = "extra_show_ads";
    public static final String EXTRA_SHOW_APP_GUIDE = "extra_show_app_guide";

    private View mHint1;
    private View mHint2;
    private static final String TAG = "LandingPageActivity NEW_LOGIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLog.i("PerformanceMonitor", "LandingPageActivity.onCreate.begin");
        super.onCreate(savedInstanceState);
        com.daltedex.dialer.base.stat.StatRecorder.record("path_matrix_caller_show", "key_greeting_show", "1");
        // Called before setContentView, so the layout is inflated into a window already set to
        // draw under the status bar.
        fullScreen();

        setContentView(R.layout.landing_guide_startup);

        HashMap<String, Object> customEventParams = new HashMap<String, Object>();
        customEventParams.put("greeting", 1);
        customEventParams.put("event_name", "event_android_login");
        StatRecorder.record("path_custom_event", customEventParams);

        TLog.i("PerformanceMonitor", "LandingPageActivity.onCreate.end");

        TLog.i(TAG, "call bg thread init skin");

        // Both ids must exist in landing_guide_startup; a missing one gives null and doAnimation
        // would throw.
        mHint1 = findViewById(R.id.image_1);
        mHint2 = findViewById(R.id.image_2);
        doAnimation();

    }
    private void doAnimation(){
        // Each view gets its own 500 ms fade, so both images are fully shown well before the 2500
        // ms move.
        mHint1.startAnimation(getShowAnimation());
        mHint2.startAnimation(getShowAnimation());
        // The delayed task is cancelled when the activity is destroyed before it runs.
        UiThreadExecutor.execute(mGotoMainTab, 2500);
    }

    /**
     * Kept in a field so the very instance scheduled in doAnimation is the one passed to cancel; a
     * new Runnable would not match.
     */
    private final Runnable mGotoMainTab = new Runnable() {
        @Override
        public void run() {
            gotoMainTab();
        }
    };

    private Animation getShowAnimation(){
        // Fades from transparent to opaque. fillAfter keeps the final alpha of 1 once it ends;
        // without it the view would snap back to its own alpha.
        AlphaAnimation animation = new AlphaAnimation(0F, 1F);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    private Animation getHideAnimation(){
        AlphaAnimation animation = new AlphaAnimation(1F, 0F);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    private void gotoMainTab(){
        // Only this first stat is guarded; an exception from the later record calls is not caught
        // here.
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("login_start_use", 1);
            params.put("event_name", "event_android_login");
            StatRecorder.record("path_custom_event", params);
        }catch (Exception e){
            TLog.printStackTrace(e);
        }
        StatRecorder.record("path_register_optimize", "start_use", 1);
        StatRecorder.record("path_matrix_caller_show", "key_greeting_click", "1");
        // Both conditions must hold to offer an ad. With no network, or when Controller disallows
        // "startup_splash", the main tab opens directly.
        if (NetworkUtil.isNetworkAvailable() && Controller.canShow("startup_splash")) {
            TLog.i(TAG, "isExp = true");
            StatRecorder.recordEvent("key_path_splash", "show_startup");
            // A false return means no ad will be shown, so the main tab is opened here. When it
            // returns true, this method opens nothing itself.
            if(!StartupCommercialManager.decideShowCommercialAdAndCacheInfo(this, AdsConstant.TYPE_STARTUP_ADS)){
                Intent intent = new Intent(this, TPDTabActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            }
        } else {
            TLog.i(TAG, "isExp = false");
            Intent intent = new Intent(this, TPDTabActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        }
        // Runs on every branch, so this greeting leaves the back stack and pressing Back on the
        // next screen does not return to it.
        finish();
    }

    private void fullScreen() {
        // Below KitKat nothing changes. KitKat only gets a translucent status bar. Lollipop and
        // later get a fully transparent bar with content laid out beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                // LAYOUT_FULLSCREEN lets the content extend behind the status bar, and
                // LAYOUT_STABLE keeps the reported insets fixed as system bars show or hide.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                // setStatusBarColor has effect only while the window draws system bar backgrounds,
                // so this flag is added first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }else{
                Window window = getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // OR-ing keeps the window's existing flags and adds only the translucent status
                // bit.
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UiThreadExecutor.cancel(mGotoMainTab);
        // Recorded on every destroy, whether the screen moved on or was closed early.
        StatRecorder.record("path_usage_sequence", "usage_id", "009");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
