package com.daltedex.module_plane.dialog;

import static com.daltedex.module_plane.dialog.Dialogs.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.plane_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The plane archive's cards set the plane in use; a locked card is refused and the plane
 * in use stays what it was; the intro opens in full.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaneArchiveDialogTest {

    private RecyclerView mCards;

    /**
     * Clicks a view on one card and idles so the card's update runs before the next check.
     */
    private void tap(int card, int id) {
        assertTrue(mCards.getChildAt(card).findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardsSetThePlaneInUseAndLockedOnesAreRefused() {
        AirportManager airport = AirportManager.getInstance();
        // The best plane becomes level 3, so levels up to 3 can be set and level 4 stays locked.
        assertTrue(airport.addPlane(3));
        AppCompatActivity activity = Dialogs.activity();
        PlaneArchiveDialog.newInstance("plane archive").show(activity.getSupportFragmentManager(), "plane archive");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = top();
        mCards = dialog.findViewById(R.id.recycle_view);
        // Card index is level minus 1. The loop taps next from the card in use up to card 2; if
        // level 3 is already in use, it taps nothing.
        int used = airport.getCurrentUsedLevel();
        assertEquals(30, mCards.getChildCount());

        // from the card in use to the third (level 3), set it
        for (int card = used - 1; card < 2; card++) {
            tap(card, R.id.iv_next);
        }
        tap(2, R.id.iv_set);
        assertEquals(3, airport.getCurrentUsedLevel());
        // level 4 is above the best plane: hidden and refused
        tap(2, R.id.iv_next);
        assertEquals("Lv.4 ???", ((TextView) mCards.getChildAt(3).findViewById(R.id.tv_plane_name)).getText().toString());
        tap(3, R.id.iv_set);
        assertEquals(3, airport.getCurrentUsedLevel());
        // back to level 2, which can still be set
        tap(3, R.id.iv_pre);
        tap(2, R.id.iv_pre);
        tap(1, R.id.iv_set);
        assertEquals(2, airport.getCurrentUsedLevel());

        tap(1, R.id.tv_desc);
        assertTrue(top() instanceof TujianDialog && top().isShowing());
        // More than 100 characters shows the intro opened in full.
        assertTrue(((TextView) top().findViewById(R.id.tv_intro)).getText().length() > 100);
        top().findViewById(R.id.close).performClick();
        dialog.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the archive both hides its dialog and removes its fragment.
        assertTrue(!dialog.isShowing() && activity.getSupportFragmentManager().findFragmentByTag("plane archive") == null);
    }
}
