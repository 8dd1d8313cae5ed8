/*
 * Requests a golden-egg lottery draw from LotteryService. On a valid reply it stores a flag in
 * preferences and shows a prize dialog with the returned count. The network call runs on an io
 * thread and its callbacks run on the main thread, so the toasts and the fragment transaction
 * happen on the UI thread. The caller's OnDismissListener, when non-null, is called after either
 * outcome so the caller can close its own UI.
 */
package com.daltedex.module_plane.util;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.dialog.GoldEggPrizeDialog;
import com.daltedex.module_plane.dialog.listener.OnDismissListener;
import com.daltedex.module_plane.lottery.LotteryActivity;
import com.daltedex.module_plane.model.PrizeInfo;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.LotteryService;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoldenEggUtil {

    /**
     * Records a stat event first, then adds the dialog as a fragment with an empty tag.
     */
    private void showPrizeDialog(FragmentManager fm, int rewardCount) {
        GoldEggPrizeDialog prizeDialog = GoldEggPrizeDialog.newInstance(rewardCount);
        StatRecorder.recordEvent("path_home_page", "gold_egg_prize_dilaog_show");
        // The reply may come after the activity saved its state; the prize dialog still shows.
        fm.beginTransaction().add(prizeDialog, "").commitAllowingStateLoss();
    }

    public void goldenEggLottery(AppCompatActivity context, OnDismissListener onDismissListener) {
        // The auth token comes from AccountUtil and the last argument is the string "0".
        NetHandler.createService(LotteryService.class)
                .getLotteryProbability(AccountUtil.getAuthToken(), LotteryActivity.LOTTERY_TYPE, String.valueOf(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error shows a toast and still releases the caller through
                        // dismiss.
                        Toast.makeText(context, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                        if (onDismissListener != null) {
                            onDismissListener.dismiss();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> prizeInfoBaseResponse) {
                        // Success needs a non-null response, resultCode 2000 and a non-null
                        // result. Any other reply takes the toast branch, just like a network
                        // error.
                        if (prizeInfoBaseResponse != null && prizeInfoBaseResponse.resultCode == 2000 && prizeInfoBaseResponse.result != null) {
                            PrefUtil.setKey("golden_egg_smash", true);
                            // The prize field of the result is the count the dialog displays.
                            int rewardCount = prizeInfoBaseResponse.result.prize;
                            showPrizeDialog(context.getSupportFragmentManager(), rewardCount);
                            if (onDismissListener != null) {
                                onDismissListener.dismiss();
                            }
                        } else {
                            Toast.makeText(context, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                            if (onDismissListener != null) {
                                onDismissListener.dismiss();
                            }
                        }

                    }
                });
    }
}
