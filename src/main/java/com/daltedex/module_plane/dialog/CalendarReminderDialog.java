/*
 * Shows a non-cancelable dialog that offers to add a calendar reminder. Building the dialog
 * records a display event and sets the "show_calender_reminder" preference to true. The add button
 * skips fast repeat clicks, records a click, calls the optional OnAddReminder callback and
 * dismisses. The close button records a stat and dismisses.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.util.FastClickUtils;
import com.daltedex.plane_module.R;

public class CalendarReminderDialog extends BaseDialog {

    public CalendarReminderDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected void init() {
        StatRecorder.recordEvent("plane_lottery", StatConst.CHECKIN_KEYS.KEY_OPEN_NOTIFICATION_DIALOG_SHOW);
        // This flag is written as soon as the dialog is built, not when the user responds.
        PrefUtil.setKey("show_calender_reminder", true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_calendar_reminder_new, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        view.findViewById(R.id.btn_add_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rapid second tap returns early, so the callback and the stat are not repeated.
                if (FastClickUtils.getInstance().isFastDoubleClick()) {
                    return;
                }
                StatRecorder.recordEvent("plane_lottery", StatConst.CHECKIN_KEYS.KEY_OPEN_NOTIFICATION_DIALOG_OPEN_CLK);
                // The listener is optional; without one the button only records the stat and
                // dismisses.
                if (mOnAddReminder != null) {
                    mOnAddReminder.onAddReminder();
                }
                dismiss();
            }
        });

        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatRecorder.recordEvent("plane_lottery", StatConst.CHECKIN_KEYS.KEY_GET_CALENDAR_PERMISSION);
                dismiss();
            }
        });
    }

    /**
     * Set after construction through setOnAddReminder. It is read only at click time, so it can be
     * assigned any time before the user taps.
     */
    OnAddReminder mOnAddReminder;

    public void setOnAddReminder(OnAddReminder onAddReminder) {
        mOnAddReminder = onAddReminder;
    }

    public interface OnAddReminder {
        void onAddReminder();
    }
}
