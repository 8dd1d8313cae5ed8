package com.daltedex.permission;

import android.os.Bundle;

import com.daltedex.dialer.base.activity.BaseActivity;

/**
 * The accessibility guide: where in the system settings the permissions are turned on.
 */
public class PermissionAccessibilityGuide extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout only. Coming back from here lets the caller re-check its permissions in onResume.
        setContentView(R.layout.permission_accessibility_guide);
    }
}
