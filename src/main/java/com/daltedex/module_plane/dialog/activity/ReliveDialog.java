package com.daltedex.module_plane.dialog.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.model.GameResult;
import com.daltedex.module_plane.util.NotchUtils;
import com.daltedex.module_plane.util.UnityUtil;
import com.daltedex.plane_module.R;

/**
 * Offered by the game when the plane is shot down: revive by a reward video ($1) or for 10
 * diamonds ($2), or decline ($3) and see the game-over screen. When the countdown runs out the
 * offer is declined.
 */
public class ReliveDialog extends BaseActivity implements IRwardAdListener {

    private static final long COUNT_DOWN_MILLIS = 10000;

    RewardAdPresenter mAdPresenter;
    Context mContext;
    GameResult mGameResult;
    private CountDownTimer mTimer;

    public static void start(Context context, GameResult result) {
        Intent intent = new Intent(context, ReliveDialog.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("game_result", result);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtils.fitsNotchScreen(this);
        setContentView(R.layout.dialog_relive);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setDimAmount(0.7f);
        mContext = this;
        mGameResult = (GameResult) getIntent().getSerializableExtra("game_result");
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.RELVIE_TU, this);

        findViewById(R.id.iv_relive_ad).setOnClickListener(new ReliveDialog$1(this));
        findViewById(R.id.iv_relive_diamond).setOnClickListener(new ReliveDialog$2(this));
        findViewById(R.id.iv_close).setOnClickListener(new ReliveDialog$3(this));

        final TextView countDown = findViewById(R.id.tv_count_down);
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDown.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                finish();
                GameFinishNewDialog.start(mContext, mGameResult, 0);
            }
        }.start();
    }

    void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /** The answer is one of the three buttons. */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAdClose() {
        UnityUtil.updateGameAction(4);
        finish();
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        mAdPresenter.onDestroy();
    }
}
