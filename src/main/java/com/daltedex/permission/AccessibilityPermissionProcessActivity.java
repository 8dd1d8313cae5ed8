/*
 * Runs a page that leads the user through turning on a list of permissions in the accessibility
 * guide activity. Two flags on the activity steer it: mStartGuide marks that the guide was opened,
 * and hasFaildPermission marks a return from it with a permission still off. onResume, the back
 * key and the main button read these flags together with a fresh check of the permissions. One
 * dialog, built in onCreate, is reused for every question. Each button listener hands its click to
 * TracerAspect through a closure, and that closure runs the listener's handleClick.
 */
package com.daltedex.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.TDialog;
import com.daltedex.permission.utils.OSUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user to turn on the permissions named in {@link #EXTRA_PERMISSION_LIST} through the
 * accessibility guide. The main button opens the guide, or closes the page once every permission is
 * on. Leaving with a permission still off, or coming back from the guide without it, asks through a
 * dialog: give up (leave), accept (open the guide again) or dismiss (stay).
 */
public class AccessibilityPermissionProcessActivity extends BaseActivity {

    /**
     * An ArrayList of permission names, e.g. android.permission.READ_CALENDAR.
     */
    public static final String EXTRA_PERMISSION_LIST = "permission_list";

    /**
     * Tag of the main button's log line.
     */
    final String TAG = "AccessibilityPermissionProcessActivity";

    /**
     * Set once the guide has been opened.
     */
    boolean mStartGuide;

    /**
     * Set when the user came back from the guide with a permission still off. The dialog then asks,
     * and the main button no longer reopens the guide.
     */
    boolean hasFaildPermission;

    List<String> mPermissionList;

    /**
     * Asked again at each decision, since the user can change settings inside the guide.
     */
    PermissionStrategy mStrategy;

    private TDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility_permission_process);
        // A missing extra becomes an empty list, so later checks are never given null.
        mPermissionList = getIntent().getStringArrayListExtra(EXTRA_PERMISSION_LIST);
        if (mPermissionList == null) {
            mPermissionList = new ArrayList<>();
        }
        mStrategy = new PermissionStrategy(this);
        // The page's two buttons get listeners that hold this activity; the dialog's three buttons
        // also hold the dialog, so they can dismiss it.
        findViewById(R.id.permission_main).setOnClickListener(new MainClickListener(this));
        findViewById(R.id.permission_back).setOnClickListener(new BackClickListener(this));
        // Built once; showDialog only changes its message before each showing.
        mDialog = new TDialog(this);
        mDialog.setContentView(R.layout.dialog_accessibility_permission);
        mDialog.findViewById(R.id.dialog_give_up).setOnClickListener(new GiveUpClickListener(this, mDialog));
        mDialog.findViewById(R.id.dialog_close).setOnClickListener(new CloseClickListener(this, mDialog));
        mDialog.findViewById(R.id.dialog_accept).setOnClickListener(new AcceptClickListener(this, mDialog));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included. Until the guide has been opened
        // mStartGuide is false, so nothing is asked.
        if (mStartGuide && !mStrategy.allPermissionEnable(mPermissionList)) {
            // Nothing here clears this flag. From now on the main button only closes the page once
            // every permission is on, and the guide is reopened only through the dialog's accept
            // button.
            hasFaildPermission = true;
            showDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is allowed only when every permission is on; otherwise the dialog asks first.
        // The page's back button also comes here.
        if (mStrategy.allPermissionEnable(mPermissionList)) {
            super.onBackPressed();
        } else {
            showDialog();
        }
    }

    /**
     * On MIUI 8 after the guide the dialog helps with that system's settings (the "guide dialog");
     * otherwise it warns what is lost without the permission (the "warning dialog"). The buttons
     * record which one was answered.
     */
    private void showDialog() {
        ((TextView) mDialog.findViewById(R.id.dialog_message)).setText(OSUtil.isMiuiV8() && mStartGuide
                ? R.string.permission_dialog_guide : R.string.permission_dialog_warning);
        mDialog.show();
    }

    /**
     * Dialog button that gives up: it records which dialog was answered, dismisses it and closes
     * the page whatever state the permissions are in.
     */
    static class GiveUpClickListener implements View.OnClickListener {
        /**
         * Static description of onClick for the tracer, filled in by preClinit when the class
         * loads.
         */
        private static JoinPoint.StaticPart ajc$tjp_0;
        final AccessibilityPermissionProcessActivity activity;
        final TDialog dialog;

        GiveUpClickListener(AccessibilityPermissionProcessActivity accessibilityPermissionProcessActivity, TDialog tDialog) {
            this.activity = accessibilityPermissionProcessActivity;
            this.dialog = tDialog;
        }

        /**
         * The static block below calls this, so the description is ready before any click.
         */
        private static void preClinit() {
            Factory factory = new Factory("AccessibilityPermissionProcessActivity.java", GiveUpClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AccessibilityPermissionProcessActivity$GiveUpClickListener", "android.view.View", "v", "", "void"), 179);
        }

        /**
         * The real click body, reached through the closure; view and joinPoint are not read.
         */
        static final void handleClick(GiveUpClickListener listener, View view, JoinPoint joinPoint) {
            // Same test as in showDialog, so the recorded answer matches the message the dialog
            // showed.
            if (OSUtil.isMiuiV8() && listener.activity.mStartGuide) {
                StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_dialog_giveup");
            } else {
                StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_warning_giveup");
            }
            listener.dialog.dismiss();
            listener.activity.finish();
        }

        static {
            preClinit();
        }

        @Override
        public void onClick(View view) {
            // Builds the join point for this call and passes the closure to TracerAspect;
            // handleClick runs when the aspect runs the closure.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            TracerAspect.getInstance().execute(new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Runs the real click body for the give-up button from the tracing aspect's stored state: listener, view,
         * join point.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                GiveUpClickListener.handleClick((GiveUpClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Dialog button that only dismisses the dialog, leaving the page and its flags as they were.
     */
    static class CloseClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0;
        final AccessibilityPermissionProcessActivity activity;
        final TDialog dialog;

        CloseClickListener(AccessibilityPermissionProcessActivity accessibilityPermissionProcessActivity, TDialog tDialog) {
            this.activity = accessibilityPermissionProcessActivity;
            this.dialog = tDialog;
        }

        private static void preClinit() {
            Factory factory = new Factory("AccessibilityPermissionProcessActivity.java", CloseClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AccessibilityPermissionProcessActivity$CloseClickListener", "android.view.View", "v", "", "void"), 195);
        }

        /**
         * Nothing is recorded and the page stays open.
         */
        static final void handleClick(CloseClickListener listener, View view, JoinPoint joinPoint) {
            listener.dialog.dismiss();
        }

        static {
            preClinit();
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            TracerAspect.getInstance().execute(new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Runs the real click body for the close button from the tracing aspect's stored state: listener, view,
         * join point.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                CloseClickListener.handleClick((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Dialog button that opens the guide again.
     */
    static class AcceptClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0;
        final AccessibilityPermissionProcessActivity activity;
        final TDialog dialog;

        AcceptClickListener(AccessibilityPermissionProcessActivity accessibilityPermissionProcessActivity, TDialog tDialog) {
            this.activity = accessibilityPermissionProcessActivity;
            this.dialog = tDialog;
        }

        private static void preClinit() {
            Factory factory = new Factory("AccessibilityPermissionProcessActivity.java", AcceptClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AccessibilityPermissionProcessActivity$AcceptClickListener", "android.view.View", "v", "", "void"), 202);
        }

        static final void handleClick(AcceptClickListener listener, View view, JoinPoint joinPoint) {
            if (OSUtil.isMiuiV8() && listener.activity.mStartGuide) {
                StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_dialog_accept");
            } else {
                StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_warning_accept");
            }
            // Set before the guide starts, so the next onResume checks the permissions.
            // hasFaildPermission stays set, so returning with a permission still off shows the
            // dialog again.
            listener.activity.mStartGuide = true;
            listener.activity.startActivity(new Intent(listener.activity, PermissionAccessibilityGuide.class));
            // Also recorded as a guide opening, the same event the main button records.
            StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_click");
            listener.dialog.dismiss();
        }

        static {
            preClinit();
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            TracerAspect.getInstance().execute(new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Runs the real click body for the accept button from the tracing aspect's stored state: listener, view,
         * join point.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                AcceptClickListener.handleClick((AcceptClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Listener of the page's main button.
     */
    static class MainClickListener implements View.OnClickListener {
        /**
         * The explicit null runs before the static block below, so preClinit still fills the field
         * in.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final AccessibilityPermissionProcessActivity activity;

        MainClickListener(AccessibilityPermissionProcessActivity accessibilityPermissionProcessActivity) {
            this.activity = accessibilityPermissionProcessActivity;
        }

        private static void preClinit() {
            Factory factory = new Factory("AccessibilityPermissionProcessActivity.java", MainClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AccessibilityPermissionProcessActivity$MainClickListener", "android.view.View", "v", "", "void"), 276);
        }

        static final void handleClick(MainClickListener listener, View view, JoinPoint joinPoint) {
            // Logged at error level on every click.
            TLog.e(listener.activity.TAG, "mPermissionList = " + listener.activity.mPermissionList);
            // Checked at click time, so once every permission is on, the button closes the page.
            if (listener.activity.mStrategy.allPermissionEnable(listener.activity.mPermissionList)) {
                listener.activity.finish();
            } else if (!listener.activity.hasFaildPermission) {
                listener.activity.mStartGuide = true;
                listener.activity.startActivity(new Intent(listener.activity, PermissionAccessibilityGuide.class));
                StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_click");
            }
        }

        static {
            preClinit();
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            TracerAspect.getInstance().execute(new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Runs the real click body for the main button from the tracing aspect's stored state: listener, view,
         * join point.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                MainClickListener.handleClick((MainClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Listener of the page's back button.
     */
    static class BackClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0;
        final AccessibilityPermissionProcessActivity activity;

        BackClickListener(AccessibilityPermissionProcessActivity accessibilityPermissionProcessActivity) {
            this.activity = accessibilityPermissionProcessActivity;
        }

        private static void preClinit() {
            Factory factory = new Factory("AccessibilityPermissionProcessActivity.java", BackClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AccessibilityPermissionProcessActivity$BackClickListener", "android.view.View", "v", "", "void"), 300);
        }

        static final void handleClick(BackClickListener listener, View view, JoinPoint joinPoint) {
            // Goes through onBackPressed, so leaving needs the same check, and shows the same
            // dialog, as the system back key.
            listener.activity.onBackPressed();
        }

        static {
            preClinit();
        }

        @Override
        public void onClick(View view) {
            // Same hand-off to TracerAspect as the other buttons.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            TracerAspect.getInstance().execute(new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Runs the real click body for the back button from the tracing aspect's stored state: listener, view,
         * join point.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                BackClickListener.handleClick((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
