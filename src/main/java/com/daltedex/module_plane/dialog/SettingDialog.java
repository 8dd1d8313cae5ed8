/*
 * Draws each switch from its pref. On a tap it asks SoundManager to set the opposite value, then
 * draws both switches from the prefs again. The dialog keeps no switch state of its own, so the
 * picture follows what the prefs hold after SoundManager's call. One click handler serves all four
 * views and chooses by view id.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.plane_module.R;

/**
 * Settings: the music and sound switches of SoundManager (kept in its prefs "play_bgm" and
 * "play_short") and the way to the feedback dialog.
 */
public class SettingDialog extends BaseDialog implements View.OnClickListener {

    private ImageView mMusicSwitch;
    private ImageView mSoundSwitch;

    public SettingDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_setting, null);
        setContentView(view);
        mMusicSwitch = view.findViewById(R.id.iv_music);
        mSoundSwitch = view.findViewById(R.id.iv_sound);
        mMusicSwitch.setOnClickListener(this);
        mSoundSwitch.setOnClickListener(this);
        view.findViewById(R.id.tv_feedback).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        showSwitches();
    }

    private void showSwitches() {
        // A missing pref counts as on, so both switches show on before any change.
        mMusicSwitch.setImageResource(PrefUtil.getKeyBoolean("play_bgm", true) ? R.drawable.setting_on : R.drawable.setting_off);
        mSoundSwitch.setImageResource(PrefUtil.getKeyBoolean("play_short", true) ? R.drawable.setting_on : R.drawable.setting_off);
    }

    @Override
    public void onClick(View v) {
        SoundManager sound = SoundManager.getSoundManager();
        // The click sound plays before either switch is changed.
        sound.playClick();
        if (v.getId() == R.id.iv_music) {
            // Sends the negated stored value: stored true, or no stored value, sends false.
            sound.switchBGM(!PrefUtil.getKeyBoolean("play_bgm", true));
            showSwitches();
        } else if (v.getId() == R.id.iv_sound) {
            sound.switchShort(!PrefUtil.getKeyBoolean("play_short", true));
            showSwitches();
        } else if (v.getId() == R.id.tv_feedback) {
            // The feedback dialog opens on top while this dialog stays open beneath it.
            new FeedbackDialog(mContext).show();
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
