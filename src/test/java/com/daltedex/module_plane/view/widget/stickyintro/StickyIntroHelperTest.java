/*
 * Checks the idle hints laid over the plane grid, with RxJava's computation scheduler replaced by
 * a test clock that only moves when the test advances it. The seconds helper moves that clock and
 * the main looper together one second at a time, so timers and the UI work they post stay in step.
 * The helper is created before the activity starts, and its container is looked up as the second
 * child of the content view. The hint is read as the class name of the container's first child,
 * and a second check lists the airport's stands to show that automatic merging took place.
 */
package com.daltedex.module_plane.view.widget.stickyintro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.airport.AutoMergeManager;
import com.daltedex.module_plane.view.widget.dragpanel.DragPanelView;
import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.Idle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Idle hints over the plane grid: after six idle seconds a hint shows; a touch takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class StickyIntroHelperTest {

    /**
     * Stands in for every computation scheduler once the hook below is set, so delays depend only
     * on advanceTimeBy calls.
     */
    private final TestScheduler clock = new TestScheduler();
    private ViewGroup hints;

    @After
    public void resetClock() {
        // Clears the scheduler hook so later tests run on RxJava's normal schedulers.
        RxJavaHooks.reset();
    }

    /**
     * Both clocks move one second per step; moving only the Rx clock would leave the views it
     * changes unposted until the looper ran.
     */
    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private String hint() {
        return hints.getChildCount() == 0 ? "none" : hints.getChildAt(0).getClass().getSimpleName();
    }

    @Test
    public void aHintShowsAfterSixIdleSecondsAndATouchRemovesIt() {
        // The hook has to be in place before the helper and the panel start their timers, or those
        // timers would run on a real scheduler.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        AirportManager airport = AirportManager.getInstance();
        airport.addPlane(2);
        airport.addPlane(2);
        airport.addBox(3, 1);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        DragPanelView panel = new DragPanelView(activity);
        activity.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The helper is created before start, resume and visible so that it sees the lifecycle and
        // adds its container to the content view.
        new StickyIntroHelper(activity);
        controller.start().resume().visible();
        RecyclerView grid = panel.findViewById(R.id.plane_panel_rv);
        Idle.until(() -> grid.getChildCount() == 16);
        ViewGroup content = activity.findViewById(android.R.id.content);
        hints = (ViewGroup) content.getChildAt(1);
        assertEquals(StickyIntroContainerView.class, hints.getClass());

        // Five idle seconds show nothing and the sixth shows the merge hint, which fixes the
        // threshold between five and six seconds.
        seconds(5);
        assertEquals("none", hint());
        seconds(1);
        assertEquals("PlaneMergeIntroView", hint());

        long now = SystemClock.uptimeMillis();
        // A down and an up anywhere in the window count as activity and take the hint away.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("none", hint());

        // while planes merge by themselves the merge hint gives way to the box hint
        AutoMergeManager.getInstance().addOneMoreTime();
        seconds(6);
        // The listing shows the stands after automatic merging has run, in the form
        // index=status/level.
        assertEquals("{0=1/1, 1=1/3, 3=3/1}", stands(airport));
        assertEquals("FrameLayout", hint());

        // Pausing the activity removes the hint as well.
        controller.pause();
        assertEquals("none", hint());
    }

    /**
     * Goes through stand indices 0 to 15 and prints only those the airport holds, separated by a
     * comma after the first.
     */
    private static String stands(AirportManager airport) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < 16; i++) {
            if (airport.getAllStandModels().containsKey(i)) {
                sb.append(sb.length() > 1 ? ", " : "").append(i).append('=')
                        .append(airport.getAllStandModels().get(i).status).append('/')
                        .append(airport.getAllStandModels().get(i).planeLevel);
            }
        }
        return sb.append('}').toString();
    }
}
