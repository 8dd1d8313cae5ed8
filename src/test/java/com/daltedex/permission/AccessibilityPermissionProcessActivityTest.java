/*
 * Drives the accessibility guide page, opened by its intent for the READ_CALENDAR permission,
 * through its buttons and the dialog it shows when the user comes back from the guide. Each test
 * starts from the state setUp creates and compares the statistics recorded since then under a
 * common path prefix. Returning from the guide is simulated by a pause and a resume of the
 * activity controller, after which the test reads the most recent dialog. The expected dialog
 * message and event names depend on a system property and on whether the permission was granted.
 */
package com.daltedex.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The accessibility guide page, opened by its intent for one permission.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityPermissionProcessActivityTest {
    /**
     * Common prefix of every statistic this page records; tests append the event name to it.
     */
    private static final String PATH = "path_permission/event_accessiblity_guide_";

    private Application mApp;
    private int mStats;
    private ActivityController<AccessibilityPermissionProcessActivity> mController;
    private AccessibilityPermissionProcessActivity mActivity;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The number of records before the test, so that newStats returns only what this test
        // produced.
        mStats = StatRecorder.getRecords().size();
        Intent intent = new Intent(mApp, AccessibilityPermissionProcessActivity.class).putStringArrayListExtra(
                AccessibilityPermissionProcessActivity.EXTRA_PERMISSION_LIST, new ArrayList<>(Arrays.asList(Manifest.permission.READ_CALENDAR)));
        mController = Robolectric.buildActivity(AccessibilityPermissionProcessActivity.class, intent).setup();
        mActivity = mController.get();
    }

    private List<String> newStats() {
        List<String> records = StatRecorder.getRecords();
        // A view on the shared record list from the saved index to its current end.
        return records.subList(mStats, records.size());
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertGuideOpened() {
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PermissionAccessibilityGuide.class.getName(), next.getComponent().getClassName());
    }

    /** Back from the guide with the permission still off: the dialog asks. */
    private Dialog returnFromGuide() {
        // The page checks the permission on resume, so a pause followed by a resume stands for the
        // user's return from the guide.
        mController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void theButtonsOfThePageAndItsDialog() {
        click(R.id.permission_main);
        assertGuideOpened();
        assertEquals(Arrays.asList(PATH + "click"), newStats());
        Dialog dialog = returnFromGuide();
        assertTrue(mActivity.hasFaildPermission);
        assertEquals(mActivity.getString(R.string.permission_dialog_warning),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // While the dialog is up after a failed attempt, the main button starts no activity.
        click(R.id.permission_main);
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // Close only dismisses the dialog; the page stays open.
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(mActivity.isFinishing());

        // The back button brings the dialog back instead of leaving, and accept opens the guide
        // again and closes the dialog.
        click(R.id.permission_back);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_accept).performClick();
        assertGuideOpened();
        assertFalse(dialog.isShowing());

        mActivity.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_give_up).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(mActivity.isFinishing());
        // Only the main click and the two dialog choices are recorded; close, back and the ignored
        // main click add nothing, which gives four entries.
        assertEquals(Arrays.asList(PATH + "click", PATH + "warning_accept", PATH + "click", PATH + "warning_giveup"), newStats());
    }

    @Test
    public void onMiui8TheDialogAfterTheGuideIsTheGuideDialog() {
        // With this system property set to V8 the dialog after the guide carries the guide
        // message, and its buttons record dialog_accept and dialog_giveup instead of the warning
        // names.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
        click(R.id.permission_main);
        Dialog dialog = returnFromGuide();
        assertEquals(mActivity.getString(R.string.permission_dialog_guide),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_accept).performClick();
        dialog = returnFromGuide();
        dialog.findViewById(R.id.dialog_give_up).performClick();
        assertEquals(Arrays.asList(PATH + "click", PATH + "dialog_accept", PATH + "click", PATH + "dialog_giveup"), newStats());
    }

    @Test
    public void mainClosesThePageOnceThePermissionIsOn() {
        // With the permission already granted, the main button finishes the page instead of
        // opening the guide.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CALENDAR);
        click(R.id.permission_main);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertTrue(mActivity.isFinishing());
    }
}
