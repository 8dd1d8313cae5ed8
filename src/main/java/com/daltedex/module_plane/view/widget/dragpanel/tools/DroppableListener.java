package com.daltedex.module_plane.view.widget.dragpanel.tools;

/**
 * A view that takes part in the drags of DragDropHelper. Returns whether it handled the event.
 */
public interface DroppableListener {

    /**
     * Sent for every step of a drag; DragDropHelper ignores the returned value.
     */
    boolean onDragDropEvent(DragDropEvent event);
}
