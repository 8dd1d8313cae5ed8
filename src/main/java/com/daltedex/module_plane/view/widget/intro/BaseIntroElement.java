/*
 * Base for one guide step tied to an on-screen view. The task name doubles as a preference key:
 * hasWorked reads it and caches a true result, and terminal writes true. Subclasses build the
 * cover view that is shown over the screen.
 */
package com.daltedex.module_plane.view.widget.intro;

import android.app.Activity;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.view.widget.dragpanel.tools.BaseElement;

/**
 * 引导元素
 */
public abstract class BaseIntroElement extends BaseElement {
    protected IntroCoverView mCoverView;
    private boolean hasWorked = false;
    private String mTaskName;

    public BaseIntroElement(View view, String taskName) {
        super(view);
        this.mTaskName = taskName;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public boolean hasWorked() {
        // Only a false result is read again, so once true it stays true without further preference
        // reads.
        if (!hasWorked) {
            hasWorked = PrefUtil.getKeyBoolean(mTaskName, false);
        }
        return hasWorked;
    }

    public abstract IntroCoverView getCoverView(Activity context);

    public void terminal() {
        PrefUtil.setKey(mTaskName, true);
    }
}
