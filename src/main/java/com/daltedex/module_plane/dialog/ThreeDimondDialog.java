/*
 * Shows a fixed "three times diamonds" message in a dialog that back presses and outside taps
 * cannot close. Its close view, which plays the click sound and dismisses, is the only way out.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.plane_module.R;

/**
 * Tells that a diamond reward was tripled (whoever queues it has added the diamonds); its close
 * view closes it.
 */
public class ThreeDimondDialog extends BaseDialog {

    public ThreeDimondDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_dimond_reward, null);
        setContentView(view);
        // With both flags off, the dialog stays up until close is tapped, whatever the user
        // touches around it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ((TextView) view.findViewById(R.id.tv_content)).setText("恭喜获得三倍钻石");
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                dismiss();
            }
        });
    }
}
