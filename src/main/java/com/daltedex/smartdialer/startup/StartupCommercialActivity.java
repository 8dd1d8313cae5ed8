/*
 * Full-screen host for a splash ad whose type comes in EXTRA_TU. It fetches control-server data
 * within 3 seconds, turns it into ad sources and hands them to NewViewHolder with a 5-second
 * limit. A missing extra, an error or null data finishes it. status tracks an ad click that leaves
 * the screen: 0 none, 1 clicked, 2 paused after a click, and returning then finishes. For the
 * startup ad type, finish also opens the main tab activity.
 */
package com.daltedex.smartdialer.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_planefactory.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StartupCommercialActivity extends TPBaseActivity {

    private FrameLayout container;
    private Subscription subscription;
    /**
     * Default used when EXTRA_TU is absent. The stat in onCreate and the check in finish both read
     * it.
     */
    private int tu = AdsConstant.TYPE_STARTUP_ADS;
    private int status = 0;
    public static String EXTRA_TU = "EXTRA_TU";
    private static final String TAG = "StartupCommercial_Tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setBackgroundResource(R.drawable.splash_bg);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey(EXTRA_TU)){
            tu = bundle.getInt(EXTRA_TU);
            showSplash();
        }else{
            // The default tu is the startup type, so this finish also opens the main tab activity.
            finish();
        }
        // Recorded on every onCreate, including the path that has already called finish.
        Map<String, Object> params = new HashMap<>();
        params.put("event","show_startup");
        params.put("tu", tu);
        StatRecorder.record("key_path_splash", params);
    }

    private void showSplash(){
        subscription = ControlServerHttpHelper.getControlServerData(tu)
                .timeout(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ControlServerData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onNext(ControlServerData controlServerData) {
                        TLog.i(TAG, "Server data = " + (controlServerData != null ? controlServerData.toString() : "null"));
                        if(controlServerData != null){
                            // Set as soon as usable server data arrives, before any ad is shown.
                            PrefUtil.setKey("first_show_startup_ad", false);
                            List<CsDataItem> list = StartupCommercialManager.map(controlServerData);
                            new NewViewHolder(StartupCommercialActivity.this, tu, container, new NewViewHolder.SplashListener() {
                                @Override
                                public void onAdClick() {
                                    status = 1;
                                }

                                @Override
                                public void onFinish() {
                                    // status 2 means a click took the user away, and onResume
                                    // finishes instead. isFinishing stops a second finish, which
                                    // would open the main tab twice.
                                    if(status != 2 && !isFinishing()) {
                                        finish();
                                    }
                                }
                            }, list, 5000).showPlatformAd();
                        }else{
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending request from delivering to a destroyed activity.
        if(subscription != null){
            if(!subscription.isUnsubscribed()){
                subscription.unsubscribe();
            }
            subscription = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause that follows a click moves status to 2; an ordinary pause leaves it at 0.
        if(status == 1){
            status = 2;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning after a click-away closes the splash rather than showing the ad again.
        if(status == 2){
            finish();
        }
    }

    @Override
    public void finish() {
        // Only the startup type opens the main tab; other types just close and return to the
        // screen below.
        if(tu == AdsConstant.TYPE_STARTUP_ADS)
            startTPDTabActivity();
        super.finish();
    }

    private void startTPDTabActivity(){
        Intent intent = new Intent(this, TPDTabActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
    }
}
