/*
 * Image view that takes drag-and-drop events from the plane panel and hands each one to a settable
 * callback.
 */
package com.daltedex.module_plane.view.widget.dragpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daltedex.module_plane.view.widget.dragpanel.tools.DragDropEvent;
import com.daltedex.module_plane.view.widget.dragpanel.tools.DroppableListener;

/**
 * An image that drags of the plane panel can be dropped on; the events go to its listener.
 */
public class DroppableImageView extends ImageView implements DroppableListener {

    private OnDragDropListener mOnDragDropListener;

    public DroppableImageView(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the view is inflated from an XML layout.
     */
    public DroppableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A later call replaces the callback; passing null detaches it.
     */
    public void setOnDragDropListener(OnDragDropListener listener) {
        mOnDragDropListener = listener;
    }

    /**
     * With no callback set, the event is reported as not handled (false); otherwise the callback's
     * answer is returned as it is.
     */
    @Override
    public boolean onDragDropEvent(DragDropEvent event) {
        return mOnDragDropListener != null && mOnDragDropListener.onDragDropEvent(event);
    }

    public interface OnDragDropListener {
        boolean onDragDropEvent(DragDropEvent event);
    }
}
