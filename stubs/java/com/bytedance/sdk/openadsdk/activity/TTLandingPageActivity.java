// Stand-in for the Pangle (ByteDance ads) SDK's TTLandingPageActivity, the page its ads open in; the
// app only tests for it.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTLandingPageActivity extends Activity {
}
