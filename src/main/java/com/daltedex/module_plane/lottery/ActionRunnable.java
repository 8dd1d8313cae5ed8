/*
 * Runnable posted by ActionListener's click body that starts the dialog's draw request.
 */
package com.daltedex.module_plane.lottery;

class ActionRunnable implements Runnable {
    final ActionClickListener outer;

    ActionRunnable(ActionClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.dialog.action();
    }
}
