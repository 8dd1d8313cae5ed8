/*
 * Drives the plane grid of the home screen through real touch events in a Robolectric activity,
 * while the shared airport singleton is changed directly to set up the stands. The open helper
 * builds the panel, listens for views added to or removed from the content root as overlay
 * effects, and waits until all sixteen cells are bound. The cells helper drains the main looper
 * and then renders each cell as a short code, so every assertion compares the grid after pending
 * work has run. Taps, pick-ups and drags are synthesised from each cell's centre on screen.
 */
package com.daltedex.module_plane.view.widget.dragpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.dialog.SuprizeBagDialogExp;
import com.daltedex.module_plane.dialog.UnlockTarmacDialog;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.view.widget.intro.IntroManager;
import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The plane grid as the home screen has it: a DragPanelView in an activity over the airport the
 * test application started, played with taps and drags on its cells.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanePanelTest {

    private Activity activity;
    private DragPanelView panel;
    private RecyclerView grid;
    /**
     * One airport instance is shared by the panel and the test, so each airport call below changes
     * what the grid shows once the main looper is drained.
     */
    private final AirportManager airport = AirportManager.getInstance();

    /** Views laid over the screen: "+class" when one comes, "-class" when it goes. */
    private final List<String> effects = new ArrayList<>();

    /**
     * The hierarchy listener is set before onStart so that effects added while the panel starts up
     * are recorded too; the wait for sixteen children makes sure every cell is bound before any
     * touch.
     */
    private void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new DragPanelView(activity);
        activity.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        effects.add("+" + child.getClass().getSimpleName());
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        effects.add("-" + child.getClass().getSimpleName());
                    }
                });
        panel.onStart();
        grid = panel.findViewById(R.id.plane_panel_rv);
        Idle.until(() -> grid.getChildCount() == 16);
    }

    /**
     * Runs everything already posted to the main looper, which is where the panel applies airport
     * changes and ends its animations.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What each cell shows: P<level>, B box, S surprise box, G red packet, + plus, T tarmac, . locked. */
    private String cells() {
        idle();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView icon = grid.getChildAt(i).findViewById(R.id.content_iv);
            // A cell without content_iv is treated as locked ("."); a cell whose image is missing
            // or was not created from a resource reads "T", the empty stand; any other cell is
            // named by its resource entry.
            int res = icon == null || icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
            String name = icon == null ? "." : res == 0 ? "T" : activity.getResources().getResourceEntryName(res);
            // Replacements turn entry names into codes, for example icon_plane_3 into P3, so a
            // full row reads like "P1 B S G + . . .".
            sb.append(name.replace("icon_plane_", "P").replace("ic_item_box_plane", "B").replace("ic_item_box_surprise", "S")
                    .replace("ic_item_diamond_gift", "G").replace("ic_item_empty_plus", "+")).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Screen coordinates are used because the events are dispatched to the activity window rather
     * than to the grid, and the centre keeps the point well inside the cell.
     */
    private float[] centre(int position) {
        View cell = grid.getChildAt(position);
        int[] at = new int[2];
        cell.getLocationOnScreen(at);
        return new float[]{at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f};
    }

    private void touch(int action, float[] point) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(int position) {
        touch(MotionEvent.ACTION_DOWN, centre(position));
        touch(MotionEvent.ACTION_UP, centre(position));
        idle();
    }

    /** Down on a cell and a move past the touch slop, still inside it: the drag starts. */
    private void pickUp(int position) {
        float[] from = centre(position);
        touch(MotionEvent.ACTION_DOWN, from);
        // A move of 20 by 5 pixels passes the touch slop yet stays inside the cell, so the panel
        // starts a drag without leaving the source cell.
        touch(MotionEvent.ACTION_MOVE, new float[]{from[0] + 20, from[1] + 5});
        idle();
    }

    private void drag(int from, int to) {
        pickUp(from);
        touch(MotionEvent.ACTION_MOVE, centre(to));
        touch(MotionEvent.ACTION_UP, centre(to));
        idle();
    }

    @Test
    public void theGridShowsTheStandsAndFollowsTheAirport() {
        open();
        assertEquals("P1 T T T + . . . . . . . . . . .", cells());
        // the decoration puts as much room under the last row as above the first
        Rect offsets = new Rect();
        // Asks the divider directly for the offsets of the last cell (index 15); its bottom offset
        // has to equal the first row's top, which is its offset from the grid's edge.
        new GridDivider(4).getItemOffsets(offsets, grid.getChildAt(15), grid, null);
        assertEquals(grid.getChildAt(0).getTop(), offsets.bottom);

        airport.addBox(2, 1);
        airport.addBox(3, 1);
        airport.addGoldenEggGift(1);
        assertEquals("P1 B S G + . . . . . . . . . . .", cells());

        // Tapping the box at cell 1 opens it into a level-1 plane, and its animation view has been
        // added and removed again by the time the looper is idle.
        tap(1);
        assertEquals("P1 P1 S G + . . . . . . . . . . .", cells());
        assertEquals("[+LottieSurfaceView, -LottieSurfaceView]", effects.toString());

        tap(2);
        Dialog surprise = ShadowDialog.getLatestDialog();
        assertTrue(surprise instanceof SuprizeBagDialogExp);
        // The surprise dialog dims what lies behind it to 0.8, compared within a tolerance of
        // 0.001.
        assertEquals(0.8f, surprise.getWindow().getAttributes().dimAmount, 0.001f);
        effects.clear();
        surprise.dismiss();
        idle();
        assertEquals("[+LottieSurfaceView, -LottieSurfaceView]", effects.toString());
        // given up, the surprise box opens as it is
        assertEquals("P1 P1 P1 G + . . . . . . . . . . .", cells());

        tap(4);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof UnlockTarmacDialog && unlock.isShowing());
        unlock.dismiss();
        // what the dialog's video does: one more stand, and no plus again at this level
        airport.onStandVideoWatched();
        assertEquals("P1 P1 P1 G T . . . . . . . . . . .", cells());
        airport.addPlane(3);
        airport.removePlaneOrBox(1);
        assertEquals("P1 T P1 G P3 . . . . . . . . . . .", cells());
    }

    @Test
    public void dragsMergeMoveAndSwapPlanes() {
        open();
        airport.addPlane(1);
        airport.addPlane(1);
        assertEquals("P1 P1 P1 T + . . . . . . . . . . .", cells());
        // With three level-1 planes the merge intro is on, so the next two drags are checked
        // against its rules.
        assertTrue(IntroManager.getInst().isInMergeIntro());

        // the first-run merge step allows a merge only
        drag(2, 3);
        // The first 12 characters cover cells 0 to 4; the drag of cell 2 onto the empty stand at 3
        // changed nothing, as the intro only accepts a merge.
        assertEquals("P1 P1 P1 T +", cells().substring(0, 12));
        effects.clear();
        drag(1, 0);
        // Eleven characters cover cells 0 to 4 now that P2 is one character shorter than "P1 P1".
        // The merge adds a dragged copy and an animation view, removes both, and ends the intro,
        // which is stored in preferences.
        assertEquals("P2 T P1 T +", cells().substring(0, 11));
        assertEquals("[+ImageView, +LottieSurfaceView, -ImageView, -LottieSurfaceView]",
                effects.toString());
        assertFalse(IntroManager.getInst().isInMergeIntro());
        assertTrue(PrefUtil.getKeyBoolean("INTRO_TASK_PLANE_MERGE", false));

        // Outside the intro a plane dropped on an empty stand moves there, and a drop on another
        // plane of a different level swaps the two.
        drag(2, 1);
        assertEquals("P2 P1 T T +", cells().substring(0, 11));
        drag(1, 0);
        assertEquals("P1 P2 T T +", cells().substring(0, 11));
        // a drop on a locked cell or the plus is refused
        drag(1, 5);
        drag(1, 4);
        assertEquals("P1 P2 T T +", cells().substring(0, 11));

        // while dragged the plane is dimmed and a copy follows the finger; a cancelled touch ends it
        effects.clear();
        // pickUp leaves the touch down, so the alpha and the floating copy can be checked mid-drag
        // before the cancel ends it.
        pickUp(1);
        ImageView plane = grid.getChildAt(1).findViewById(R.id.content_iv);
        assertEquals(0.3f, plane.getAlpha(), 0.01f);
        assertEquals("[+ImageView]", effects.toString());
        touch(MotionEvent.ACTION_CANCEL, centre(1));
        idle();
        assertEquals(1f, plane.getAlpha(), 0.01f);
        assertEquals("[+ImageView, -ImageView]", effects.toString());
        drag(1, 2);
        assertEquals("P1 T P2 T +", cells().substring(0, 11));
    }

    @Test
    public void eachPlaneShowsTheCoinsItMakesWithOneSoundForPlanesTogether() throws Exception {
        open();
        airport.addPlane(3);
        idle();
        // Rewards are pushed straight to stands 0 and 1; 2500 is shown shortened as +2.5K.
        airport.notifyStandReward(0, new CoinValue("30"));
        airport.notifyStandReward(1, new CoinValue("2500"));
        idle();
        TextView coin0 = grid.getChildAt(0).findViewById(R.id.tv_coin);
        TextView coin1 = grid.getChildAt(1).findViewById(R.id.tv_coin);
        assertEquals("+30", coin0.getText().toString());
        assertEquals("+2.5K", coin1.getText().toString());
        // The sound pool is a private field, reached by reflection to read its playback record
        // through the Robolectric shadow.
        java.lang.reflect.Field pool = SoundManager.class.getDeclaredField("pool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(SoundManager.getSoundManager());
        Idle.until(() -> shadowOf(sounds).wasResourcePlayed(R.raw.buy_plane_5));
        // Two rewards arriving together give exactly one playback of buy_plane_5.
        assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.buy_plane_5).size());

        // the coins float up and go
        assertEquals(View.GONE, coin0.getVisibility());
        // After onStop the panel no longer takes reward updates, so the label still reads +30
        // after the reward of 77.
        panel.onStop();
        airport.notifyStandReward(0, new CoinValue("77"));
        idle();
        assertEquals("+30", coin0.getText().toString());
    }
}
