package com.daltedex.module_plane.view.widget.dragpanel.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The plane panel's own drag (not View.startDrag): a floating copy of the dragged view follows the
 * finger in the activity's content view, and every view of the activity that is a
 * DroppableListener hears the drag as android.view.DragEvent actions: DRAG_STARTED at the start,
 * ENTERED and EXITED when the finger crosses its place on the screen, LOCATION while the finger is
 * inside; on release DROP to the one under the finger, then DRAG_ENDED to all.
 */
public class DragDropHelper {

    private final Activity mActivity;
    private final List<DroppableListener> mListeners = new ArrayList<>();
    private final Set<DroppableListener> mInside = new HashSet<>();
    private FrameLayout mContentView;
    private ImageView mShadowView;
    /** Where the floating copy's centre sits on the screen before it is moved. */
    private float mShadowCenterX;
    private float mShadowCenterY;
    private boolean mDragging;

    public DragDropHelper(Activity activity) {
        mActivity = activity;
    }

    public void startDrag(View view) {
        // A second start while a drag is running is ignored, so only one floating copy exists.
        if (mActivity == null || mDragging) {
            return;
        }
        mContentView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        mListeners.clear();
        mInside.clear();
        // Listeners are gathered once per drag; views added to the window later hear nothing until
        // the next drag.
        collectListeners(mActivity.getWindow().getDecorView());

        int[] viewLocation = new int[2];
        int[] contentLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        mContentView.getLocationOnScreen(contentLocation);
        mShadowView = new ImageView(mActivity);
        // Bitmap.createBitmap throws on a zero width or height, so an unmeasured view gets an
        // empty copy.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            mShadowView.setImageBitmap(bitmap);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());
        // Margins are relative to the content view, which is the copy's parent, not to the screen.
        lp.leftMargin = viewLocation[0] - contentLocation[0];
        lp.topMargin = viewLocation[1] - contentLocation[1];
        mContentView.addView(mShadowView, lp);
        mDragging = true;

        mShadowCenterX = viewLocation[0] + view.getWidth() / 2f;
        mShadowCenterY = viewLocation[1] + view.getHeight() / 2f;
        float x = mShadowCenterX;
        float y = mShadowCenterY;
        // Iterates over a copy, so a listener that ends the drag during the callback cannot
        // disturb the loop.
        for (DroppableListener listener : new ArrayList<>(mListeners)) {
            listener.onDragDropEvent(new DragDropEvent(DragEvent.ACTION_DRAG_STARTED, x, y));
        }
        // The first track call sends ENTERED to whatever lies under the start point, usually the
        // source cell itself.
        track(x, y);
    }

    /**
     * Moves the floating copy so that its centre is under the finger.
     */
    public void updatePosition(float rawX, float rawY) {
        if (!mDragging) {
            return;
        }
        // Translation is measured from the starting centre; for example, a centre at (300, 500)
        // and a finger at (320, 480) give (20, -20).
        mShadowView.setTranslationX(rawX - mShadowCenterX);
        mShadowView.setTranslationY(rawY - mShadowCenterY);
        track(rawX, rawY);
    }

    /**
     * Ends the drag at the given point: DROP to the listener under it, then DRAG_ENDED to all.
     * Without a drag in progress nothing happens.
     */
    public void onActionUp(float rawX, float rawY) {
        if (!mDragging) {
            return;
        }
        // Tracks the final point first, so ENTERED and EXITED are up to date before the DROP.
        updatePosition(rawX, rawY);
        // Collection is depth-first, so walking backwards prefers children over parents and later
        // siblings over earlier ones; only one listener gets the DROP.
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            DroppableListener listener = mListeners.get(i);
            if (isUnder(listener, rawX, rawY)) {
                listener.onDragDropEvent(new DragDropEvent(DragEvent.ACTION_DROP, rawX, rawY));
                break;
            }
        }
        endDrag(rawX, rawY);
    }

    /**
     * Ends the drag without a drop, as when the touch is cancelled.
     */
    public void cancelDrag() {
        if (mDragging) {
            // Listeners get DRAG_ENDED at (0, 0) here, so they must not read a place from a
            // cancelled drag.
            endDrag(0, 0);
        }
    }

    private void endDrag(float rawX, float rawY) {
        // Cleared before the callbacks, so a listener calling back into the helper finds no drag
        // running.
        mDragging = false;
        mContentView.removeView(mShadowView);
        mShadowView = null;
        for (DroppableListener listener : new ArrayList<>(mListeners)) {
            listener.onDragDropEvent(new DragDropEvent(DragEvent.ACTION_DRAG_ENDED, rawX, rawY));
        }
        // Views still inside get no EXITED on the end; they must reset their highlight on
        // DRAG_ENDED.
        mListeners.clear();
        mInside.clear();
    }

    private void track(float rawX, float rawY) {
        for (DroppableListener listener : new ArrayList<>(mListeners)) {
            boolean under = isUnder(listener, rawX, rawY);
            // On one step ENTERED always comes before LOCATION; after EXITED no LOCATION follows.
            if (under && mInside.add(listener)) {
                listener.onDragDropEvent(new DragDropEvent(DragEvent.ACTION_DRAG_ENTERED, rawX, rawY));
            } else if (!under && mInside.remove(listener)) {
                listener.onDragDropEvent(new DragDropEvent(DragEvent.ACTION_DRAG_EXITED, rawX, rawY));
            }
            if (under) {
                listener.onDragDropEvent(new DragDropEvent(DragEvent.ACTION_DRAG_LOCATION, rawX, rawY));
            }
        }
    }

    private static boolean isUnder(DroppableListener listener, float rawX, float rawY) {
        // The cast holds because only views of the decor tree are collected.
        View view = (View) listener;
        // A hidden listener never counts as under the finger, so it gets no ENTERED or DROP.
        if (!view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Half-open bounds, so a point on the edge shared by two cells belongs to one of them
        // only.
        return rawX >= location[0] && rawX < location[0] + view.getWidth()
                && rawY >= location[1] && rawY < location[1] + view.getHeight();
    }

    private void collectListeners(View view) {
        if (view instanceof DroppableListener) {
            mListeners.add((DroppableListener) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectListeners(group.getChildAt(i));
            }
        }
    }
}
