/*
 * Wraps DialogFragment so that showing and dismissing never throw. Exceptions are caught and
 * logged or printed. show adds the fragment through its own transaction committed with state loss
 * allowed, and it still adds the fragment after logging when it is already added.
 */
package com.daltedex.module_plane.dialog;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.daltedex.base.tplog.TLog;

public class BaseDialogFragment extends DialogFragment {
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            TLog.e("BaseDialogFragment", "dismiss error !!!");
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (isAdded()) {
                TLog.e("BaseDialogFragment", "dialog is added, class=[%s]", this.getClass().getSimpleName());
            }
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // Committing with state loss allowed lets show run after the host has saved its state,
            // where a plain commit would throw.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
