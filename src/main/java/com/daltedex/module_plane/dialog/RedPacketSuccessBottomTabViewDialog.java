package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.lottery.LotteryActivity;
import com.daltedex.plane_module.R;

/**
 * Result dialog with a collect button, an optional go-to-lottery button and a close button.
 */
public class RedPacketSuccessBottomTabViewDialog extends BaseDialog {
    /**
     * True hides nothing and tags stats as home page; false hides the right button and tags stats
     * as the beat path.
     */
    boolean isShowRightBtn;
    private Context mContext;
    private ImageView mClose;
    private ImageView mLeftBtn;
    private ImageView mRightBtn;

    public RedPacketSuccessBottomTabViewDialog(Context context, boolean showRightBtn) {
        super(context);
        mContext = context;
        // Must be set before init(), which reads it to hide the right button.
        isShowRightBtn = showRightBtn;
        init();
    }

    /**
     * Collect button: records the event for the entry path, then only closes.
     */
    final void getLotteryCount() {
        if (!isShowRightBtn) {
            StatRecorder.recordEvent("path_beat", "game_new_red_packet_success_dialog_get");
        } else {
            StatRecorder.recordEvent("path_home_page", "red_packet_icon_show_success_dilalog_get");
        }

        dismiss();
    }

    final void goLottery() {
        StatRecorder.recordEvent("path_home_page", "red_packet_icon_show_success_dilalog_go");

        // Opens the lottery screen before closing, while mContext is still held.
        LotteryActivity.start(mContext);
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_redpacket_success_bottom_tabview, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        // The dialog can only be closed through its own buttons.
        setCancelable(false);

        mClose = (ImageView) contentView.findViewById(R.id.close);
        mLeftBtn = (ImageView) contentView.findViewById(R.id.left_btn);
        mRightBtn = (ImageView) contentView.findViewById(R.id.right_btn);

        if (!isShowRightBtn) {
            // GONE keeps the hidden button from taking layout space.
            mRightBtn.setVisibility(View.GONE);
        }

        mLeftBtn.setImageResource(R.drawable.lottery_receive);
        mRightBtn.setImageResource(R.drawable.go_exchange);

        mLeftBtn.setOnClickListener(new RedPacketSuccessBottomTabViewDialog$LeftBtnListener(this));
        mRightBtn.setOnClickListener(new RedPacketSuccessBottomTabViewDialog$RightBtnListener(this));
        mClose.setOnClickListener(new RedPacketSuccessBottomTabViewDialog$CloseListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (null == window) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        // Fills the whole screen with the content centred; skipped if the dialog has no window.
        WindowManager.LayoutParams layoutPrams = window.getAttributes();
        layoutPrams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutPrams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutPrams);
    }

}
