/*
 * Robolectric tests for the home screen's bottom bar, hosted in a plain FragmentActivity instead
 * of the real home screen. open() builds the host layout, starts the bar and waits for its 16 grid
 * cells. Each touch goes through the view's dispatchTouchEvent, and the main looper is idled after
 * it. stands() reads the shared AirportManager singleton, which both tests fill and check. The
 * "is_phone" entry that the intro test puts into Controller.controllerMap is removed after each
 * test.
 */
package com.daltedex.module_plane.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.lottery.LotteryAccessDialog;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.view.widget.intro.IntroCoverView;
import com.daltedex.module_plane.view.widget.intro.IntroManager;
import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.Idle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The bottom bar over the plane grid, as the home screen lays it: the dustbin takes dragged
 * planes, and the first-run intro leads through buying and merging.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomTabViewTest {

    private FragmentActivity activity;
    private BottomTabView bottom;
    private RecyclerView grid;
    /**
     * The AirportManager singleton is read when the test instance is built, so planes added at the
     * start of a test are already in it when open() runs.
     */
    private final AirportManager airport = AirportManager.getInstance();

    private void open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // the home screen's full-screen view that the welcome and finish steps are bound to
        View introHost = new View(activity);
        // The string resource used as the tag marks this view, so the intro's welcome and finish
        // steps have a view to attach to.
        introHost.setTag(activity.getString(R.string.intro_tag_game_intro));
        root.addView(introHost, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottom = new BottomTabView(activity);
        root.addView(bottom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.setContentView(root);
        // onStart is called by hand only after the root is set as content, and the grid is looked
        // up only after that call.
        bottom.onStart();
        grid = bottom.findViewById(R.id.plane_panel_rv);
        // Blocks until the RecyclerView has laid out all 16 cells; centre() and drag() need them
        // in place.
        Idle.until(() -> grid.getChildCount() == 16);
    }

    /**
     * Gives the view's centre in screen coordinates. For example, a view at (40, 100) that is 80
     * by 60 gives (80, 130).
     */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /**
     * The down time and the event time are both now. Idling the main looper after each event lets
     * posted work run before the next touch arrives.
     */
    private static void touch(View target, int action, float[] point) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag from a cell to a point, the touches sent to the given window's view. */
    private void drag(View window, int cell, float[] to) {
        float[] from = centre(grid.getChildAt(cell));
        touch(window, MotionEvent.ACTION_DOWN, from);
        // A short first move of 20 by 5 pixels comes before the jump to the target, so the drag
        // begins from the cell itself.
        touch(window, MotionEvent.ACTION_MOVE, new float[]{from[0] + 20, from[1] + 5});
        touch(window, MotionEvent.ACTION_MOVE, to);
        touch(window, MotionEvent.ACTION_UP, to);
    }

    /**
     * The TreeMap orders the stands by position, so the string is stable, as in "{0=1/1, 1=1/2}"
     * (position=status/level).
     */
    private String stands() {
        Map<Integer, String> map = new TreeMap<>();
        airport.getAllStandModels().forEach((k, v) -> map.put(k, v.status + "/" + v.planeLevel));
        return map.toString();
    }

    @Test
    public void aPlaneDraggedOntoTheDustbinIsDeletedUnlessItIsTheBest() {
        airport.addPlane(2);
        airport.addPlane(1);
        open();
        View dustbin = bottom.findViewById(R.id.iv_dustbin);
        View decor = activity.getWindow().getDecorView();

        float[] from = centre(grid.getChildAt(2));
        touch(decor, MotionEvent.ACTION_DOWN, from);
        touch(decor, MotionEvent.ACTION_MOVE, new float[]{from[0] + 20, from[1] + 5});
        // The dustbin keeps scale 1 while the plane is away from it. It grows to 1.2 while the
        // plane is over it and returns to 1 on release.
        assertEquals(1f, dustbin.getScaleX(), 0.01f);
        touch(decor, MotionEvent.ACTION_MOVE, centre(dustbin));
        assertEquals(1.2f, dustbin.getScaleX(), 0.01f);
        touch(decor, MotionEvent.ACTION_UP, centre(dustbin));
        assertEquals(1f, dustbin.getScaleX(), 0.01f);
        // Only the plane from cell 2 is gone; the level-1 and level-2 planes remain.
        assertEquals("{0=1/1, 1=1/2}", stands());

        // the best plane stays
        drag(decor, 1, centre(dustbin));
        // The level-2 plane in cell 1 is the highest level on the grid, so dropping it on the
        // dustbin changes nothing.
        assertEquals("{0=1/1, 1=1/2}", stands());
        assertEquals(1f, dustbin.getScaleX(), 0.01f);
    }

    private IntroCoverView cover() {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View last = windows.get(windows.size() - 1);
        // Only the most recently added window counts. If it has been detached, or is not a cover,
        // the result is null.
        return last instanceof IntroCoverView && last.isAttachedToWindow() ? (IntroCoverView) last : null;
    }

    @After
    public void lotteryOff() {
        // Clears the entry so the lottery setting does not carry over into later tests.
        Controller.controllerMap.remove("is_phone");
    }

    @Test
    public void theFirstRunIntroLeadsThroughWelcomeBuyingMergingAndGoodbye() {
        Controller.controllerMap.put("is_phone", "show");
        CoinManager.getInst().addCoin("1000").subscribe();
        open();
        IntroCoverView welcome = cover();
        assertTrue(welcome != null);
        welcome.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefUtil.getKeyBoolean("INTRO_TASK_WELCOME_GAME", false));

        // the buy step lets a tap through only on the buy button
        IntroCoverView buy = cover();
        touch(buy, MotionEvent.ACTION_DOWN, centre(bottom.findViewById(R.id.iv_shop)));
        touch(buy, MotionEvent.ACTION_UP, centre(bottom.findViewById(R.id.iv_shop)));
        // The tap on the shop button is swallowed: the same cover stays and no dialog opens.
        assertEquals(buy, cover());
        assertEquals(null, ShadowDialog.getLatestDialog());
        touch(buy, MotionEvent.ACTION_DOWN, centre(bottom.findViewById(R.id.bg_quick_purchase)));
        touch(buy, MotionEvent.ACTION_UP, centre(bottom.findViewById(R.id.bg_quick_purchase)));
        // The quick purchase has added a second plane to the stands.
        Idle.until(() -> airport.getAllStandModels().size() == 2);

        IntroCoverView merge = cover();
        // The merge step shows a new cover object, and IntroManager reports that the merge intro
        // is in progress.
        assertTrue(merge != buy && IntroManager.getInst().isInMergeIntro());
        drag(merge, 1, centre(grid.getChildAt(0)));
        // Two level-1 planes have merged into one level-2 plane on stand 0.
        assertEquals("{0=1/2}", stands());

        // right after the merge, the finish step
        IntroCoverView finish = cover();
        assertTrue(finish != null && finish != merge);
        finish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the finish click, the last window is no longer an attached cover.
        assertEquals(null, cover());
        assertTrue(PrefUtil.getKeyBoolean("INTRO_TASK_FINISH_INTRO", false));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LotteryAccessDialog);
    }
}
