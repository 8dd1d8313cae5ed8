package com.daltedex.dialer.base.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's plain dialog; its owner sets the content and binds the buttons.
 */
public class TDialog extends Dialog {

    /**
     * Uses the context's default dialog theme; nothing else is set here.
     */
    public TDialog(Context context) {
        super(context);
    }
}
