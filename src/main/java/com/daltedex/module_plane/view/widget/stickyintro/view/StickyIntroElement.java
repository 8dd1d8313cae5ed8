/*
 * Base for tutorial steps anchored to a view. reset measures the anchor into the inherited rect,
 * subclasses build their overlay from it, and terminal marks the step done by storing true under
 * the task name in preferences.
 */
package com.daltedex.module_plane.view.widget.stickyintro.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.view.widget.dragpanel.tools.BaseElement;

public abstract class StickyIntroElement extends BaseElement {
    private String mTaskName;
    /**
     * Overlay built by a subclass; StickyBoxClickIntroElement reuses it across calls.
     */
    protected FrameLayout mCoverView;

    public String getTaskName() {
        return mTaskName;
    }

    public StickyIntroElement(View view, String taskName) {
        super(view);
        mTaskName = taskName;
    }

    public abstract View getIntroView(Activity container);

    @Override
    public void reset() {
        // Coordinates are relative to the window, not the parent. Before layout, width and height
        // are 0, giving an empty rect.
        view.getLocationInWindow(this.location);
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        this.rect.set(this.location[0], this.location[1], this.location[0] + width, this.location[1] + height);
    }

    /**
     * 新手任务完成，
     */
    public void terminal() {
        PrefUtil.setKey(mTaskName, true);
    }

}
