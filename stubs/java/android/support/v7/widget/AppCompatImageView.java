// Stand-in for android.support.v7.widget.AppCompatImageView (Android Support Library, appcompat-v7).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain ImageView: the app uses no AppCompat tinting.
 */
public class AppCompatImageView extends ImageView {

    /**
     * Only this constructor here; the library also has one- and two-argument ones.
     */
    public AppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
