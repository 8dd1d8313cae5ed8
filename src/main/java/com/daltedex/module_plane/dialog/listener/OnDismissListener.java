package com.daltedex.module_plane.dialog.listener;

/**
 * Told when a dialog or a request that stood for one is over.
 */
public interface OnDismissListener {
    /**
     * Only a notice that something is over; implementers close nothing themselves.
     */
    void dismiss();
}
