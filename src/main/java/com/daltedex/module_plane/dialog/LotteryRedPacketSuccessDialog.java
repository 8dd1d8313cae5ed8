/*
 * Shows a success dialog that neither back nor an outside tap can close. Its OK button plays a
 * click, records a stat under a path picked by how the dialog was opened, and dismisses it. The
 * opening flag travels in the fragment arguments and is read back in onCreate, so it is available
 * again when the fragment is recreated. A listener given through setOnDismissListener runs after
 * the fragment's own dismiss handling.
 */
package com.daltedex.module_plane.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.plane_module.R;

/**
 * Tells that the opened red packet gave one more lottery chance (LotteryRedPacketDialog has already
 * counted it). Its dismiss listener is the one the red packet was given.
 */
public class LotteryRedPacketSuccessDialog extends BaseDialogFragment {

    /**
     * Filled from the "is_game_enter" argument in onCreate. True records the OK click under
     * "path_beat", false under "path_home_page".
     */
    private boolean isGameEnter;
    /**
     * Held in memory only; while it is null, nobody outside is told of the dismiss.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Opening without a flag counts as opening from the home page, so the flag is false.
     */
    public static LotteryRedPacketSuccessDialog newInstance() {
        return newInstance(false);
    }

    public static LotteryRedPacketSuccessDialog newInstance(boolean isGameEnter) {
        LotteryRedPacketSuccessDialog dialog = new LotteryRedPacketSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_game_enter", isGameEnter);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments count as false, so a dialog built with the bare constructor records
        // under "path_home_page".
        isGameEnter = getArguments() != null && getArguments().getBoolean("is_game_enter");
        // Back cannot close it, so the OK button is the dialog's own way out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is added to the dialog window, so it
        // comes before the inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_red_packet_success, container, false);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                StatRecorder.recordEvent(isGameEnter ? "path_beat" : "path_home_page", "red_packet_success_dialog_get");
                // dismissAllowingStateLoss lets the click close the dialog even after the activity
                // has saved its state.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Color 0 is fully transparent, so only the layout's own shapes show around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the fragment finishes its own dismiss before the outside listener
        // hears of it.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
