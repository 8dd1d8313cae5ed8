// Stand-in for android.support.constraint.Group (Android Support Library, constraint-layout).
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * An invisible, zero-size child of a ConstraintLayout whose visibility is given to the sibling views
 * it references: by {@link #setReferencedIds}, or in XML by an app:constraint_referenced_ids list
 * of id names separated by commas.
 */
public class Group extends View {

    /**
     * Unlike the library, where ConstraintLayout sets the referenced views' visibility before each
     * layout, this stub sets it on them directly.
     */
    private int[] mReferencedIds = new int[0];

    public Group(Context context) {
        super(context);
    }

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("constraint_referenced_ids".equals(attrs.getAttributeName(i))) {
                String[] names = attrs.getAttributeValue(i).split(",");
                int[] ids = new int[names.length];
                int n = 0;
                for (String name : names) {
                    int id = getResources().getIdentifier(name.trim(), "id", context.getPackageName());
                    if (id != 0) {
                        ids[n++] = id;
                    }
                }
                mReferencedIds = Arrays.copyOf(ids, n);
            }
        }
    }

    public void setReferencedIds(int[] ids) {
        mReferencedIds = ids == null ? new int[0] : ids.clone();
        applyVisibility();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In XML the referenced views may come after the group.
        applyVisibility();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    void applyVisibility() {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int id : mReferencedIds) {
            View view = parent.findViewById(id);
            if (view != null && view != this) {
                view.setVisibility(getVisibility());
            }
        }
    }
}
