/*
 * Reads the offline reward once, when the dialog is built, and shows it. The same CoinValue is
 * credited by the collect button, so the shown amount and the credited amount match. The dialog
 * cannot be cancelled, and the collect button is its own way to close; both the showing and the
 * closing are recorded as stats.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.plane_module.R;

/**
 * The coins the planes earned while the app was away (AirportManager.getOfflineReward), counted
 * when the dialog opens and added to the balance by its button.
 */
public class OfflineEranDialog extends BaseDialog {

    /**
     * Read once in init; the collect button credits this value, not a freshly computed one.
     */
    private CoinValue mOfflineCoin;

    public OfflineEranDialog(Context context) {
        super(context);
        // init runs in the constructor, so the reward is fixed when the dialog is built, not when
        // show() is called.
        init();
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_offline_eran, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mOfflineCoin = AirportManager.getInstance().getOfflineReward();
        ((TextView) view.findViewById(R.id.tv_offline_coin)).setText(mOfflineCoin.toString());
        view.findViewById(R.id.btn_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playCoinUp();
                // Credited through CoinManager as the reward's string value.
                CoinManager.getInst().addCoin(mOfflineCoin.getStringValue());
                StatRecorder.record("path_home_page", StatConst.CLOSE_OFFLINE_DIALOG, 1);
                dismiss();
            }
        });
        // Recorded at construction, before show() is called.
        StatRecorder.record("path_home_page", StatConst.SHOW_OFFLINE_ERAN_DIALOG, 1);
    }
}
