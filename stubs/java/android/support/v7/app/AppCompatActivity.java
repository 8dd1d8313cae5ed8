// Stand-in for android.support.v7.app.AppCompatActivity (Android Support Library, appcompat-v7).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * The app's activities use platform themes, so nothing is added to {@link FragmentActivity}.
 */
public class AppCompatActivity extends FragmentActivity {
}
