package com.daltedex.permission;

import android.os.Bundle;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.dialer.base.ui.TDialog;
import com.daltedex.permission.utils.OSUtil;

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

    PermissionStrategy mStrategy;

    private TDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility_permission_process);
        mPermissionList = getIntent().getStringArrayListExtra(EXTRA_PERMISSION_LIST);
        if (mPermissionList == null) {
            mPermissionList = new ArrayList<>();
        }
        mStrategy = new PermissionStrategy(this);
        findViewById(R.id.permission_main).setOnClickListener(new AccessibilityPermissionProcessActivity$7(this));
        findViewById(R.id.permission_back).setOnClickListener(new AccessibilityPermissionProcessActivity$8(this));
        mDialog = new TDialog(this);
        mDialog.setContentView(R.layout.dialog_accessibility_permission);
        mDialog.findViewById(R.id.dialog_give_up).setOnClickListener(new AccessibilityPermissionProcessActivity$4(this, mDialog));
        mDialog.findViewById(R.id.dialog_close).setOnClickListener(new AccessibilityPermissionProcessActivity$5(this, mDialog));
        mDialog.findViewById(R.id.dialog_accept).setOnClickListener(new AccessibilityPermissionProcessActivity$6(this, mDialog));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mStartGuide && !mStrategy.allPermissionEnable(mPermissionList)) {
            hasFaildPermission = true;
            showDialog();
        }
    }

    @Override
    public void onBackPressed() {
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
}
