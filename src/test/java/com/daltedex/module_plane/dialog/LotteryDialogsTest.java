package com.daltedex.module_plane.dialog;

import static com.daltedex.module_plane.dialog.Dialogs.click;
import static com.daltedex.module_plane.dialog.Dialogs.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.plane_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialog fragments of the lottery prizes: the base dialog fragment (dialogs-J32).
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryDialogsTest {

    private final AppCompatActivity mActivity = Dialogs.activity();

    @Test
    public void baseDialogFragmentShowsOnceAndHandsOnItsDismiss() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        int[] dismissed = new int[1];
        LotteryRedPacketSuccessDialog success = LotteryRedPacketSuccessDialog.newInstance(true);
        success.setOnDismissListener(dialog -> dismissed[0]++);
        success.show(fm, "success");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(success, fm.findFragmentByTag("success"));
        assertTrue(success.getDialog().isShowing());
        // shown again while added: only logged
        success.show(fm, "success");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(success.getDialog(), top());

        click(R.id.btn_ok);
        assertEquals(1, dismissed[0]);
        assertFalse(top().isShowing());
        assertNull(fm.findFragmentByTag("success"));
    }
}
