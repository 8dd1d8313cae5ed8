package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner over the page while an ad or a request loads.
 */
public class AdLoadingDialog extends Dialog {

    public AdLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(getContext()));
    }

    /**
     * Taps outside the spinner do not close it.
     */
    public void setDialogTouchUnCancelable() {
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the dialog unless the context is an activity that is finishing.
     */
    public void show(Context context) {
        // A finishing activity can no longer take a window, so showing is skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        show();
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    @Override
    public void dismiss() {
        // Lets callers dismiss more than once, or before showing, without error.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
