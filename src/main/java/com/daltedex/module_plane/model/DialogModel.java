package com.daltedex.module_plane.model;

import android.content.Context;

/**
 * One entry of DialogManager's queue: which dialog to show (index), where, and its argument.
 */
public class DialogModel {
    public Context ctx;
    public int index;
    public Object param;

    /**
     * Keeps the context as given, so the model holds on to it for as long as it stays queued.
     */
    public static DialogModel createDialogModel(Context ctx, int index, Object param) {
        DialogModel model = new DialogModel();
        model.ctx = ctx;
        model.index = index;
        model.param = param;
        return model;
    }
}
