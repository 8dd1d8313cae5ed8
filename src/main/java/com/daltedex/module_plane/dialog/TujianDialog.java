package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.Plane;
import com.daltedex.module_plane.util.PlaneIconUtil;
import com.daltedex.plane_module.R;

/**
 * The whole intro of one plane of the archive, whose card shows only three lines of it.
 */
public class TujianDialog extends BaseDialog {

    /**
     * Must not be null; init() reads its level, name and intro.
     */
    private final Plane mPlane;

    public TujianDialog(Context context, Plane plane) {
        super(context);
        mPlane = plane;
        init();
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tujian, null);
        // The cancel settings are left as BaseDialog sets them, unlike the other dialogs here.
        setContentView(view);
        // A plane above the best one flown keeps its name and look hidden, as on its card.
        boolean locked = mPlane.level > AirportManager.getInstance().getMaxOnlinePlaneLevel();
        ((ImageView) view.findViewById(R.id.iv_plane)).setImageResource(locked
                ? R.drawable.ic_plane_locked : PlaneIconUtil.getPlaneIconByLevel(mPlane.level));
        ((TextView) view.findViewById(R.id.tv_plane_name)).setText(String.format("Lv.%d %s", mPlane.level,
                locked ? "???" : mPlane.name));
        ((TextView) view.findViewById(R.id.tv_intro)).setText(mPlane.intro);
        // The close view plays the click sound, then dismisses.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                dismiss();
            }
        });
    }
}
