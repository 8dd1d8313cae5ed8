// Stand-in for android.support.constraint.ConstraintSet (Android Support Library, constraint-layout).
package android.support.constraint;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes and margins of a ConstraintLayout's children, by view id: {@link #clone} copies them from
 * a layout, the constrain / setMargin calls change the copy, {@link #applyTo} writes it back.
 */
public class ConstraintSet {

    public static final int START = 6;
    public static final int END = 7;

    private final SparseArray<Constraint> mConstraints = new SparseArray<>();

    public void clone(ConstraintLayout layout) {
        mConstraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Children without an id are skipped here; the library throws a RuntimeException for
            // them.
            if (child.getId() == View.NO_ID) {
                continue;
            }
            Constraint c = new Constraint();
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            c.width = lp.width;
            c.height = lp.height;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                c.leftMargin = mlp.leftMargin;
                c.topMargin = mlp.topMargin;
                c.rightMargin = mlp.rightMargin;
                c.bottomMargin = mlp.bottomMargin;
                c.startMargin = mlp.getMarginStart();
                c.endMargin = mlp.getMarginEnd();
            }
            mConstraints.put(child.getId(), c);
        }
    }

    public void constrainWidth(int viewId, int width) {
        get(viewId).width = width;
    }

    public void constrainHeight(int viewId, int height) {
        get(viewId).height = height;
    }

    public void setMargin(int viewId, int anchor, int value) {
        Constraint c = get(viewId);
        // Only START and END are handled and any other anchor is ignored, while the library also
        // sets LEFT, TOP, RIGHT, BOTTOM and BASELINE margins and throws IllegalArgumentException
        // for an unknown anchor.
        switch (anchor) {
            case START:
                c.startMargin = value;
                break;
            case END:
                c.endMargin = value;
                break;
        }
    }

    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            Constraint c = mConstraints.get(child.getId());
            if (c == null || child.getId() == View.NO_ID) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.width = c.width;
            lp.height = c.height;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = c.leftMargin;
                mlp.topMargin = c.topMargin;
                mlp.rightMargin = c.rightMargin;
                mlp.bottomMargin = c.bottomMargin;
                mlp.setMarginStart(c.startMargin);
                mlp.setMarginEnd(c.endMargin);
            }
            child.setLayoutParams(lp);
        }
    }

    private Constraint get(int viewId) {
        Constraint c = mConstraints.get(viewId);
        if (c == null) {
            c = new Constraint();
            mConstraints.put(viewId, c);
        }
        return c;
    }

    private static class Constraint {
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int leftMargin;
        int topMargin;
        int rightMargin;
        int bottomMargin;
        int startMargin;
        int endMargin;
    }
}
