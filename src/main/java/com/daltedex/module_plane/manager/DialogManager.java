/*
 * Queues dialogs so only one is on screen at a time, and the head of mDialogList is always the one
 * showing. addDialog appends and addDialogFirst slots in right after the head; both then try
 * showDialog, which shows only when nothing is already shown. Every dialog shares one dismiss
 * listener. It removes the head, notifies state listeners once the queue empties, clears the shown
 * flag and shows the next entry. Models carry a type index, a context and a parameter.
 */
package com.daltedex.module_plane.manager;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_plane.dialog.AutoMergerDialogExp;
import com.daltedex.module_plane.dialog.DoubleDimondDialog;
import com.daltedex.module_plane.dialog.DoubleEarningDialogExp;
import com.daltedex.module_plane.dialog.ThreeDimondDialog;
import com.daltedex.module_plane.dialog.UnlockPlaneDialog;
import com.daltedex.module_plane.dialog.UpgradeDialog;
import com.daltedex.module_plane.listener.OnUnlockPlaneAdCloseListener;
import com.daltedex.module_plane.model.DialogModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DialogManager {
    public static final int DIALOG_LEVEL_UP = 1;
    public static final int DIALOG_PLANE_UP = 2;
    public static final int DIALOG_DOUBLE_REWARD = 3;
    public static final int DIALOG_THREE_REWARD = 4;
    public static final int DIALOG_DOUBLE_EARN_INTRO = 5;
    public static final int DIALOG_AUTO_MERGE_INTRO = 6;
    /**
     * Stops showDialog from opening a second dialog while the head is still on screen.
     */
    private boolean mIsDialogShown;

    private static DialogManager sInst;
    private ArrayList<DialogModel> mDialogList = new ArrayList<>();

    private DialogManager() {

    }

    public synchronized static DialogManager getInstance() {
        if (sInst == null) {
            sInst = new DialogManager();
        }

        return sInst;
    }

    /**
     * Removing index 0 depends on the dismissed dialog being the head; the flag is cleared before
     * showDialog so the next entry can open.
     */
    private DialogInterface.OnDismissListener mDialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mDialogList.size() > 0) {
                mDialogList.remove(0);
            }

            if (mDialogList.size() == 0 && mDialogStateListeners != null) {
                // Iterates a copy so listeners can unregister inside the callback without a
                // ConcurrentModificationException.
                for (OnDialogStateListener listener : new ArrayList<>(mDialogStateListeners)) {
                    listener.onDialogAllDismiss();
                }
            }

            mIsDialogShown = false;
            showDialog();
        }
    };

    private Set<OnDialogStateListener> mDialogStateListeners = new HashSet<>();

    public interface OnDialogStateListener {
        void onDialogAllDismiss();
    }

    public OnUnlockPlaneAdCloseListener mAdCloseListener;

    /**
     * Walks the ContextWrapper base-context chain until it finds an AppCompatActivity. It returns
     * null for a null context or when the chain has none.
     */
    public static AppCompatActivity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            while (baseContext instanceof ContextWrapper) {
                if (baseContext instanceof AppCompatActivity) {
                    return (AppCompatActivity) baseContext;
                }
                baseContext = ((ContextWrapper) baseContext).getBaseContext();
            }
        }
        return null;
    }

    private void showDialog() {
        TLog.i("DialogManager", "size : " + mDialogList.size());

        if (mIsDialogShown) {
            return;
        }

        if (mDialogList.size() == 0) {
            return;
        }

        mIsDialogShown = true;
        DialogModel model = mDialogList.get(0);
        switch (model.index) {
            case DIALOG_LEVEL_UP: {
                // param must box an integer level here, as in DIALOG_PLANE_UP, or the cast fails.
                int level = (int) model.param;
                UpgradeDialog upgradeDialog = new UpgradeDialog(model.ctx, level);
                upgradeDialog.setOnDismissListener(mDialogDismissListener);
                upgradeDialog.show();
            }
            break;
            case DIALOG_PLANE_UP: {
                int level = (int) model.param;
                UnlockPlaneDialog planeUpdateDialog = new UnlockPlaneDialog(model.ctx, PlaneManager.getInst().getPlaneByLevel(level));
                planeUpdateDialog.setOnDismissListener(mDialogDismissListener);
                planeUpdateDialog.show();
            }
            break;
            case DIALOG_DOUBLE_REWARD: {
                DoubleDimondDialog doubleDimondDialog = new DoubleDimondDialog(model.ctx);
                doubleDimondDialog.setOnDismissListener(mDialogDismissListener);
                doubleDimondDialog.show();
            }
            break;
            case DIALOG_THREE_REWARD: {
                ThreeDimondDialog threeDimondDialog = new ThreeDimondDialog(model.ctx);
                threeDimondDialog.setOnDismissListener(mDialogDismissListener);
                threeDimondDialog.show();
            }
            break;
            case DIALOG_DOUBLE_EARN_INTRO: {
                DoubleEarningDialogExp doubleEarningTipDialog = new DoubleEarningDialogExp(model.ctx, true);
                doubleEarningTipDialog.setOnDismissListener(mDialogDismissListener);
                doubleEarningTipDialog.show();
            }
            break;
            case DIALOG_AUTO_MERGE_INTRO: {
                AutoMergerDialogExp autoMergerTipDialog = new AutoMergerDialogExp(model.ctx, true);
                autoMergerTipDialog.setOnDismissListener(mDialogDismissListener);
                autoMergerTipDialog.show();
            }
            break;
        }
    }

    public void addDialog(DialogModel dialogModel) {
        mDialogList.add(dialogModel);

        showDialog();
    }

    public void addDialogFirst(DialogModel dialogModel) {
        // right after the dialog currently shown, or at the head of an empty queue
        mDialogList.add(Math.min(1, mDialogList.size()), dialogModel);

        showDialog();
    }

    /**
     * True while anything is queued, which includes the head that is on screen.
     */
    public boolean isDialogShown() {
        return mDialogList.size() != 0;
    }

    /**
     * More than one entry means something waits behind the dialog on screen.
     */
    public boolean hasDialogWaiting() {
        return mDialogList.size() > 1;
    }

    public void addDialogStateListener(OnDialogStateListener listener) {
        mDialogStateListeners.add(listener);
    }

    public void removeDialogStateListener(OnDialogStateListener listener) {
        mDialogStateListeners.remove(listener);
    }

    /**
     * Holds a single listener in a public field; a later call replaces the earlier one.
     */
    public void addLotteryTipListener(OnUnlockPlaneAdCloseListener l) {
        mAdCloseListener = l;
    }
}
