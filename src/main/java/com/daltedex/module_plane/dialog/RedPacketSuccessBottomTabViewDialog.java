/*
 * Shows a full-screen red-packet success dialog with a close button, a receive button and an
 * optional exchange button that opens LotteryActivity. init inflates the layout, hides the right
 * button when isShowRightBtn is false and gives each button its own listener class holding the
 * dialog. Each listener's onClick builds a join point and passes a ClickClosure to the tracer
 * aspect. The closure's run calls the listener's static onClickBody, which calls back into the
 * dialog. isShowRightBtn also selects which statistics path and event the receive and close clicks
 * record.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.lottery.LotteryActivity;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class RedPacketSuccessBottomTabViewDialog extends BaseDialog {
    /**
     * Fixed at construction; false hides the exchange button and moves the receive and close
     * events to the path_beat path.
     */
    boolean isShowRightBtn;
    /**
     * This class's own copy of the context, set before init so the inflater and
     * LotteryActivity.start have it.
     */
    private Context mContext;
    private ImageView mClose;
    private ImageView mLeftBtn;
    private ImageView mRightBtn;

    /**
     * mContext and isShowRightBtn must be assigned before init, which reads both.
     */
    public RedPacketSuccessBottomTabViewDialog(Context context, boolean showRightBtn) {
        super(context);
        mContext = context;
        isShowRightBtn = showRightBtn;
        init();
    }

    /**
     * Receive click: records an event whose path depends on isShowRightBtn, then closes the
     * dialog; it grants nothing itself.
     */
    final void getLotteryCount() {
        if (!isShowRightBtn) {
            StatRecorder.recordEvent("path_beat", "game_new_red_packet_success_dialog_get");
        } else {
            StatRecorder.recordEvent("path_home_page", "red_packet_icon_show_success_dilalog_get");
        }

        dismiss();
    }

    /**
     * Exchange click: records the event, starts LotteryActivity with the stored context, then
     * dismisses; it is reachable only when the right button is visible.
     */
    final void goLottery() {
        StatRecorder.recordEvent("path_home_page", "red_packet_icon_show_success_dilalog_go");

        LotteryActivity.start(mContext);
        dismiss();
    }

    /**
     * Defers to the base dismiss without extra cleanup.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_redpacket_success_bottom_tabview, null);
        setContentView(contentView);
        // Neither outside touches nor the back key cancel the dialog, so the three buttons are the
        // only exits.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mClose = (ImageView) contentView.findViewById(R.id.close);
        mLeftBtn = (ImageView) contentView.findViewById(R.id.left_btn);
        mRightBtn = (ImageView) contentView.findViewById(R.id.right_btn);

        // GONE also removes the button from layout, so it takes no clicks even though its listener
        // is still attached below.
        if (!isShowRightBtn) {
            mRightBtn.setVisibility(View.GONE);
        }

        mLeftBtn.setImageResource(R.drawable.lottery_receive);
        mRightBtn.setImageResource(R.drawable.go_exchange);

        // Each listener keeps a reference to this dialog and routes its click back to a dialog
        // method.
        mLeftBtn.setOnClickListener(new LeftBtnListener(this));
        mRightBtn.setOnClickListener(new RightBtnListener(this));
        mClose.setOnClickListener(new CloseListener(this));

    }

    /**
     * Centres the window and stretches it to fill the screen; if there is no window, the defaults
     * stay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (null == window) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutPrams = window.getAttributes();
        layoutPrams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutPrams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutPrams);
    }

    /**
     * Close click: records a close event only when isShowRightBtn is false, and dismisses in both
     * cases.
     */
    static class CloseListener implements View.OnClickListener {
        /**
         * Built once when the class initialises and reused to make a join point on every click.
         */
        private static JoinPoint.StaticPart onClickJoinPoint;
        final RedPacketSuccessBottomTabViewDialog dialog;

        static {
            preClinit();
        }

        CloseListener(RedPacketSuccessBottomTabViewDialog dialog) {
            this.dialog = dialog;
        }

        private static void preClinit() {
            Factory factory = new Factory("RedPacketSuccessBottomTabViewDialog.java", CloseListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.RedPacketSuccessBottomTabViewDialog$CloseListener", "android.view.View", "view", "", "void"), 82);
        }

        // Click handling body, run by the tracer aspect through the click closure.
        static final void onClickBody(CloseListener listener, View view, JoinPoint joinPoint) {
            // Only the path_beat variant logs the close; the home-page variant closes without
            // recording.
            if(!listener.dialog.isShowRightBtn) {
                StatRecorder.recordEvent("path_beat", "game_new_red_packet_success_dialog_close");
            }

            listener.dialog.dismiss();
        }

        @Override
        public void onClick(View view) {
            // The listener is both the this-object and the target, and the clicked view is the
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            TracerAspect tracerAspect = TracerAspect.getInstance();
            Object[] closureState = new Object[]{this, view, joinPoint};
            // The dismiss only happens when the tracer aspect runs this closure.
            tracerAspect.execute((new ClickClosure(closureState)).linkClosureAndJoinPoint(69648));
        }

        /**
         * Unpacks the listener, view and join point in the order onClick stored them and calls
         * onClickBody.
         */
        public static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] passedInputs) {
                super(passedInputs);
            }

            @Override
            public Object run(Object[] args) {
                Object[] closureState = this.state;
                CloseListener.onClickBody((CloseListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
                return null;
            }
        }
    }

    /**
     * Receive click: reaches getLotteryCount through the same closure path as CloseListener.
     */
    static class LeftBtnListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint;
        final RedPacketSuccessBottomTabViewDialog dialog;

        static {
            preClinit();
        }

        LeftBtnListener(RedPacketSuccessBottomTabViewDialog dialog) {
            this.dialog = dialog;
        }

        private static void preClinit() {
            Factory factory = new Factory("RedPacketSuccessBottomTabViewDialog.java", LeftBtnListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.RedPacketSuccessBottomTabViewDialog$LeftBtnListener", "android.view.View", "v", "", "void"), 69);
        }

        // Click handling body, run by the tracer aspect through the click closure.
        static final void onClickBody(LeftBtnListener listener, View view, JoinPoint joinPoint) {
            // The listener does no logging itself; getLotteryCount records and dismisses.
            listener.dialog.getLotteryCount();
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            TracerAspect tracerAspect = TracerAspect.getInstance();
            Object[] closureState = new Object[]{this, view, joinPoint};
            // The receive action only runs when the tracer aspect executes the closure.
            tracerAspect.execute((new ClickClosure(closureState)).linkClosureAndJoinPoint(69648));
        }

        public static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] passedInputs) {
                super(passedInputs);
            }

            @Override
            public Object run(Object[] args) {
                Object[] closureState = this.state;
                LeftBtnListener.onClickBody((LeftBtnListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
                return null;
            }
        }
    }

    /**
     * Exchange click: reaches goLottery through the same closure path; the button is hidden when
     * isShowRightBtn is false.
     */
    static class RightBtnListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint;
        final RedPacketSuccessBottomTabViewDialog dialog;

        static {
            preClinit();
        }

        RightBtnListener(RedPacketSuccessBottomTabViewDialog dialog) {
            this.dialog = dialog;
        }

        private static void preClinit() {
            Factory factory = new Factory("RedPacketSuccessBottomTabViewDialog.java", RightBtnListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.RedPacketSuccessBottomTabViewDialog$RightBtnListener", "android.view.View", "v", "", "void"), 75);
        }

        // Click handling body, run by the tracer aspect through the click closure.
        static final void onClickBody(RightBtnListener listener, View view, JoinPoint joinPoint) {
            // Opens LotteryActivity and then dismisses the dialog.
            listener.dialog.goLottery();
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            TracerAspect tracerAspect = TracerAspect.getInstance();
            Object[] closureState = new Object[]{this, view, joinPoint};
            // Starting the lottery screen depends on the tracer aspect running this closure.
            tracerAspect.execute((new ClickClosure(closureState)).linkClosureAndJoinPoint(69648));
        }

        public static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] passedInputs) {
                super(passedInputs);
            }

            @Override
            public Object run(Object[] args) {
                Object[] closureState = this.state;
                // Forwards to onClickBody with the state in stored order; it returns null because
                // onClick is void.
                RightBtnListener.onClickBody((RightBtnListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
                return null;
            }
        }
    }
}
