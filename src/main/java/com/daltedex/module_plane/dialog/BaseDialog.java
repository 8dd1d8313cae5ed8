package com.daltedex.module_plane.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the game's dialogs: no title, a transparent window behind the dialog's own layout, and
 * the subscriptions a dialog makes are cleared when it is dismissed. Subclasses build their views
 * in init(), which they call themselves once their fields are set.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        // Runs before a subclass's init sets content, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected abstract void init();

    @Override
    public void dismiss() {
        // clear, not unsubscribe, so the same composite still takes new subscriptions if the
        // dialog is shown again.
        mCompositeSubscription.clear();
        super.dismiss();
    }
}
