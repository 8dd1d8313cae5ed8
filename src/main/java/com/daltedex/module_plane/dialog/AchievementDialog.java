/*
 * Builds one row per achievement from AchievementManager while the dialog is constructed. Each
 * row's status comes from two checks: a stored boolean under the achievement's finish key means
 * claimed; otherwise AchievementUtil's condition check decides whether the row can be tapped. A
 * tap stores that flag, asks DataStatManager to recheck task status and rebinds the same view,
 * which then takes the claimed branch. Statuses are bound once per dialog, so progress made while
 * it is open only shows in a newly built dialog.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.achievement.AchievementBean;
import com.daltedex.module_plane.achievement.AchievementManager;
import com.daltedex.module_plane.achievement.AchievementUtil;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.stat.DataStatManager;
import com.daltedex.plane_module.R;

/**
 * The achievements, one row each: not reached yet, ready to claim, or claimed. Claiming marks it
 * done (its finish key) and the home page's red dot is checked again.
 */
public class AchievementDialog extends BaseDialog {

    private ViewGroup mList;

    public AchievementDialog(Context context) {
        super(context);
        // init inflates and fills every row, so it runs here, after the base constructor has set
        // mContext.
        init();
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_achievement, null);
        setContentView(view);
        mList = view.findViewById(R.id.ll_achievement);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                StatRecorder.recordEvent(StatConst.PATH_ACHIEVE, StatConst.ACHIEVE_KEY.KEY_DIALOG_CLOSE_CLK);
                dismiss();
            }
        });
        for (AchievementBean bean : AchievementManager.getInst().getAchievementBeanList()) {
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_achievement, mList, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(bean.getCond().replace(">=", " ≥ "));
            bindStatus((TextView) row.findViewById(R.id.tv_status), bean);
            mList.addView(row);
        }
        StatRecorder.recordEvent(StatConst.PATH_ACHIEVE, StatConst.ACHIEVE_KEY.KEY_ACHIEVE_DIALOG_SHOW);
    }

    private void bindStatus(final TextView status, final AchievementBean bean) {
        final String key = bean.getCheckTaskFinishKey();
        // The stored flag is checked first, so a claimed achievement stays claimed even if its
        // condition no longer holds.
        if (PrefUtil.getKeyBoolean(key, false)) {
            status.setText("已领取");
            status.setEnabled(false);
        } else if (AchievementUtil.condCheck(bean.getCond())) {
            status.setText("领取");
            status.setEnabled(true);
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.getSoundManager().playClick();
                    StatRecorder.recordEvent(StatConst.PATH_ACHIEVE, StatConst.ACHIEVE_KEY.KEY_GOT_CLK);
                    PrefUtil.setKey(key, true);
                    DataStatManager.getInstance().notifyTaskStatus();
                    // Rebinding reads back the flag just written, so the row switches to the
                    // claimed text and is disabled.
                    bindStatus(status, bean);
                }
            });
        } else {
            status.setText("未完成");
            status.setEnabled(false);
        }
    }
}
