package com.daltedex.module_plane.view.widget.intro;

import android.app.Activity;
import android.view.View;

import com.daltedex.plane_module.R;

/**
 * The first step of the forced intro: the whole screen dimmed with a welcome; a tap anywhere
 * goes on.
 */
public class WelcomeIntroElement extends BaseIntroElement {

    private OnClickListener mOnClickListener;

    public WelcomeIntroElement(View view, String taskName) {
        super(view, taskName);
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public IntroCoverView getCoverView(Activity context) {
        if (mCoverView == null) {
            mCoverView = MessageCover.create(context, R.string.intro_welcome_text, new View.OnClickListener() {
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
