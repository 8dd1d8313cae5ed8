// Stand-in for the Pangle (ByteDance ads) SDK's TTVideoLandingPageActivity, the page its video ads
// open in; the app only tests for it.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTVideoLandingPageActivity extends Activity {
}
