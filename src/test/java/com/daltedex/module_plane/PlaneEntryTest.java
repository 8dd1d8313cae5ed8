package com.daltedex.module_plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.module_plane.commercial.Controller;
import com.game.matrix_planefactory.Restart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaneEntryTest {

    @Test
    public void remoteSwitchesComeFromTheHostElseFromTheModuleDefaults() {
        assertTrue(Controller.canShowLottery());
        assertEquals(5, Controller.getSurpriseShowInterval());
        assertEquals(45000, Controller.getAirPlaneInterval());
        assertEquals(0, Controller.getIntResult("no_such_switch"));

        Restart.clearSingletons();
        PlaneEntry.init(key -> key.equals("is_phone") ? "show" : key.equals(Controller.SURPRISE_BAG_INTERVAL) ? "3" : "");
        assertTrue(Controller.canShowLottery());
        assertFalse(Controller.canShowGoldenEgg());
        assertEquals(3, Controller.getSurpriseShowInterval());
        assertEquals(4, Controller.getAirPlaneLevel());
    }
}
