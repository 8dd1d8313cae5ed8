package com.daltedex.smartdialer;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

/**
 * Base of the app's own screens.
 */
public class TPBaseActivity extends BaseAppCompatActivity {
}
