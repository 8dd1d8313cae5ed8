package com.daltedex.module_plane.view.widget.intro;

import android.app.Activity;
import android.view.View;

import com.daltedex.plane_module.R;

/**
 * The first step of the forced intro: the whole screen dimmed with a welcome; a tap anywhere
 * goes on.
 */
public class WelcomeIntroElement extends BaseIntroElement {

    private final int mTextId;
    private OnClickListener mOnClickListener;

    public WelcomeIntroElement(View view, String taskName) {
        // The welcome text is the default; subclasses pass their own.
        this(view, taskName, R.string.intro_welcome_text);
    }

    /** A step like this one with another text. */
    protected WelcomeIntroElement(View view, String taskName, int textId) {
        super(view, taskName);
        mTextId = textId;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public IntroCoverView getCoverView(Activity context) {
        if (mCoverView == null) {
            // The cover is built once; the listener is read at tap time, so one set later still
            // takes effect. A null listener makes taps do nothing.
            mCoverView = MessageCover.create(context, mTextId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick();
                    }
                }
            });
        }
        return mCoverView;
    }

    public interface OnClickListener {
        void onClick();
    }
}
