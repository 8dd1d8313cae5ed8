package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.plane_module.R;

/**
 * Tells that the level-up diamonds were doubled by the video (UpgradeDialog has added them); its
 * close view closes it.
 */
public class DoubleDimondDialog extends BaseDialog {

    public DoubleDimondDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_dimond_reward, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ((TextView) view.findViewById(R.id.tv_content)).setText("恭喜获得双倍钻石");
        view.findViewById(R.id.close).setOnClickListener(new DoubleDimondDialog$1(this));
        StatRecorder.record("path_beat", "show_dialog_dimond_get", 1);
    }
}
