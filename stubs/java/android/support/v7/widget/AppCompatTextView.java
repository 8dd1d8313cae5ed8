// Stand-in for android.support.v7.widget.AppCompatTextView (Android Support Library, appcompat-v7).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A plain TextView: the app uses no AppCompat tinting or auto-sizing.
 */
public class AppCompatTextView extends TextView {

    /**
     * Only this constructor here; the library also has one- and two-argument ones.
     */
    public AppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
