package com.daltedex.module_plane.stat;

import static org.junit.Assert.assertEquals;

import com.daltedex.dialer.base.pref.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemTest {

    @Test
    public void savedCountIsReadBackFromPrefsUnderItsKey() throws Exception {
        Item item = new Item("sum_demo") {
            @Override
            public void update(long increment) {
                save(get() + increment);
            }
        };
        assertEquals(0, item.get());
        item.update(3);
        waitFor(() -> item.get() == 3);
        item.update(2);
        waitFor(() -> item.get() == 5);
        assertEquals(5, PrefUtil.getKeyLong("item_sum_demo", 0));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertEquals(true, done.getAsBoolean());
    }
}
