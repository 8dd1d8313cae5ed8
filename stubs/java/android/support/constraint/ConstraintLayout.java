// Stand-in for android.support.constraint.ConstraintLayout (Android Support Library, constraint-layout).
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Constraints are not solved here: children are laid out as in a FrameLayout (size, margins and
 * layout_gravity); constraint attributes are ignored. {@link ConstraintSet} changes sizes and
 * margins, and a {@link Group} shows or hides the views it references.
 */
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof Group) {
            ((Group) child).applyVisibility();
        }
    }
}
