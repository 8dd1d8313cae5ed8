/*
 * Tests the box timer on the airport stands. stands() prints each stand as key=status/planeLevel
 * in key order, and wait() advances the main looper clock by the given time. The test lets boxes
 * arrive and checks the stands. It also checks that a preset gain counter decides when the special
 * box comes, and that time spent paused adds nothing.
 */
package com.daltedex.module_plane.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.event.PlanePanelFullEvent;
import com.daltedex.module_plane.util.RxBus;
import com.game.matrix_planefactory.Switches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class BoxCountDownManagerTest {

    private static String stands() {
        Map<Integer, String> map = new TreeMap<>();
        for (Map.Entry<Integer, StandModel> e : AirportManager.getInstance().getAllStandModels().entrySet()) {
            map.put(e.getKey(), e.getValue().status + "/" + e.getValue().planeLevel);
        }
        return map.toString();
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aBoxComesEveryTenSecondsAndEveryFifthIsASurpriseBox() {
        // Turns the golden-egg ad off for the whole test.
        Switches.set("goldegg_ad_show_status", "hide");
        AirportManager airport = AirportManager.getInstance();
        BoxCountDownManager boxes = BoxCountDownManager.getInstance();
        List<Object> full = new ArrayList<>();
        RxBus.getIns().toObservable(PlanePanelFullEvent.class).subscribe(full::add);
        boxes.startTimer();
        // Eleven seconds after the start, one box fills stand 0.
        wait(11_000);
        assertEquals("{0=1/1}", stands());

        airport.addPlane(6);
        // With the counter preset to three, the next two boxes are the fourth and the fifth; the
        // fifth appears with status 3.
        PrefUtil.setKey("key_count_gain_box", 3);
        boxes.startTimer();
        wait(10_400);
        assertEquals("{0=1/1, 1=1/6, 2=2/2}", stands());
        wait(10_400);
        assertEquals("{0=1/1, 1=1/6, 2=2/2, 3=3/2}", stands());
        // One full-panel event has been posted by the time stand 3 is filled.
        assertEquals(1, full.size());

        airport.removePlaneOrBox(3);
        boxes.startTimer();
        wait(5_000);
        boxes.pauseTimer();
        // Twenty paused seconds add no box.
        wait(20_000);
        assertEquals("{0=1/1, 1=1/6, 2=2/2}", stands());
        boxes.continueTimer();
        // The 5 seconds before the pause plus 5.6 after it pass ten, so one box arrives; it has
        // status 2, since it follows the fifth.
        wait(5_600);
        assertEquals("{0=1/1, 1=1/6, 2=2/2, 3=2/2}", stands());
    }
}
