/*
 * A constraint layout that inflates the asset header and shows coins, income per second, diamonds
 * and level progress. Callers push coin and diamond values through the update methods, while
 * updateIncomingSpeed and updateLevelInfo read their own values from AirportManager and
 * LevelManager. The settings icon records a stat and opens a SettingDialog.
 */
package com.daltedex.module_plane.view.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.dialog.SettingDialog;
import com.daltedex.module_plane.manager.LevelManager;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.plane_module.R;

public class AssetsView extends ConstraintLayout {

    private TextView mCoinCountTv;
    private TextView mCoinSpeedTv;
    private TextView mDiamondCountTv;

    private ProgressBar mProgressBar;
    private TextView mLevelTv;

    public AssetsView(Context context) {
        this(context, null);
    }

    public AssetsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The views looked up below must exist in this layout, or the update methods fail on null
        // fields.
        inflate(getContext(), R.layout.layout_assets, this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_level);
        mLevelTv = (TextView) findViewById(R.id.tv_level);
        mCoinCountTv = (TextView) findViewById(R.id.tv_coin_count);
        mCoinSpeedTv = (TextView) findViewById(R.id.tv_coin_speed);
        mDiamondCountTv = (TextView) findViewById(R.id.tv_diamond_count);

        findViewById(R.id.iv_setting).setOnClickListener(new AssetsViewClickListener());
    }

    /**
     * A null or empty string leaves that text as it is, so either value can be updated alone.
     */
    public void updateCoinInfo(String coinCount, String incomingSpeed) {
        if (!TextUtils.isEmpty(coinCount)) {
            mCoinCountTv.setText(coinCount);
        }
        if (!TextUtils.isEmpty(incomingSpeed)) {
            mCoinSpeedTv.setText(incomingSpeed);
        }
    }

    public void updateCoinInfo(CoinValue coinValue) {
        if (coinValue != null) {
            mCoinCountTv.setText(coinValue.toString());
        }
    }

    /**
     * A null Long goes through String.valueOf(Object) and shows "null".
     */
    public void updateDiamondInfo(Long diamondCount) {
        mDiamondCountTv.setText(String.valueOf(diamondCount));
    }

    public void updateIncomingSpeed() {
        CoinValue coinValue = AirportManager.getInstance().getOnlineRewardPersecond();
        if (coinValue != null) {
            // The suffix 秒 means seconds, giving a text such as "12/秒".
            mCoinSpeedTv.setText(String.format("%s/秒", coinValue.toString()));
        }
    }

    /**
     * 更新用户等级
     */
    public void updateLevelInfo() {
        int experience = LevelManager.getInst().getExperience();
        int maxExperience = LevelManager.getInst().getMaxExperience();
        mLevelTv.setText(String.valueOf(LevelManager.getInst().getLevel()));
        // A zero max is skipped to avoid division by zero; 45 of 120 gives 37 through integer
        // division, and results above 100 leave the bar unchanged.
        if (experience >= 0 && maxExperience > 0) {
            int progress = experience * 100 / maxExperience;
            if (progress <= 100) {
                mProgressBar.setProgress(progress);
            }
        }
    }

    private class AssetsViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            StatRecorder.record("path_home_page", "click_btn_setting", 1);
            // A new dialog is built on each click, using the view's own context.
            SettingDialog dialog = new SettingDialog(AssetsView.this.getContext());
            dialog.show();
        }
    }
}
