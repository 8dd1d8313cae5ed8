package com.daltedex.module_plane.view.widget.intro;

import android.app.Activity;
import android.view.View;

import com.daltedex.plane_module.R;

/**
 * The last step of the forced intro: the whole screen dimmed with a good-game wish; a tap
 * anywhere ends the intro.
 */
public class FinishIntroElement extends BaseIntroElement {

    private OnClickListener mOnClickListener;

    public FinishIntroElement(View view, String taskName) {
        super(view, taskName);
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public IntroCoverView getCoverView(Activity context) {
        if (mCoverView == null) {
            mCoverView = MessageCover.create(context, R.string.intro_finish_text, new View.OnClickListener() {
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
