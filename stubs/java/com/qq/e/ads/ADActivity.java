// Stand-in for the GDT (Tencent ads) SDK's ADActivity, the page its ads open in; the app only tests for it.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
