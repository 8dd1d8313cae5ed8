package com.daltedex.module_plane.stat;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The play counters behind the achievements, each an Item in preferences under "item_" plus its
 * field name. A sum_ item adds each update to its count; a value_ item keeps the highest value it
 * was given.
 */
public class DataStat {

    private static DataStat sInstance;

    /**
     * A counter's stored key comes from the string passed here, so changing a string starts that
     * counter again from nothing.
     */
    public final Item sum_buy_plane = new SumItem("sum_buy_plane");
    public final Item sum_game_times = new SumItem("sum_game_times");
    public final Item sum_score = new SumItem("sum_score");
    public final Item sum_merge_plane = new SumItem("sum_merge_plane");
    public final Item sum_open_plane_paper_box = new SumItem("sum_open_plane_paper_box");
    public final Item sum_open_surprise_box = new SumItem("sum_open_surprise_box");
    public final Item sum_click_plane_making_box = new SumItem("sum_click_plane_making_box");
    public final Item sum_set_skill = new SumItem("sum_set_skill");
    public final Item sum_beat_plane_junior = new SumItem("sum_beat_plane_junior");
    public final Item sum_beat_plane_middle = new SumItem("sum_beat_plane_middle");
    public final Item sum_beat_plane_high = new SumItem("sum_beat_plane_high");
    public final Item sum_get_plane_level_03 = new SumItem("sum_get_plane_level_03");
    public final Item sum_get_plane_level_06 = new SumItem("sum_get_plane_level_06");
    public final Item sum_get_plane_level_09 = new SumItem("sum_get_plane_level_09");
    public final Item sum_get_plane_level_12 = new SumItem("sum_get_plane_level_12");
    public final Item sum_get_plane_level_15 = new SumItem("sum_get_plane_level_15");
    public final Item sum_get_plane_level_18 = new SumItem("sum_get_plane_level_18");
    public final Item sum_get_plane_level_21 = new SumItem("sum_get_plane_level_21");
    public final Item sum_get_plane_level_24 = new SumItem("sum_get_plane_level_24");
    public final Item sum_get_plane_level_27 = new SumItem("sum_get_plane_level_27");
    public final Item sum_get_plane_level_30 = new SumItem("sum_get_plane_level_30");
    public final Item value_max_score = new MaxItem("value_max_score");
    public final Item value_max_level_plane = new MaxItem("value_max_level_plane");
    public final Item value_max_experience = new MaxItem("value_max_experience");

    private DataStat() {
    }

    /**
     * Synchronized so that two threads cannot each build their own instance.
     */
    public static synchronized DataStat getInstance() {
        if (sInstance == null) {
            sInstance = new DataStat();
        }
        return sInstance;
    }

    /**
     * Reads and writes in one task on the serial IO thread, so quick updates in a row all count
     * (a save queued by Item.save could still be pending when the next update reads), and a check
     * queued after an update sees its result.
     */
    private abstract static class StatItem extends Item {
        private final String mKey;

        StatItem(String key) {
            super(key);
            // For example, sum_score is stored under "item_sum_score".
            mKey = "item_" + key;
        }

        @Override
        public void update(final long value) {
            // update returns at once; the new value is written later on the IO thread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The read and the write happen in the same task. Splitting them would let two
                    // updates read the same old value and lose one. With 5 stored and update(3), a
                    // sum writes 8 and a max keeps 5.
                    PrefUtil.setKey(mKey, next(get(), value));
                }
            }, BackgroundExecutor.ThreadType.IO);
        }

        /**
         * Takes the stored value and the update's value and returns what to store.
         */
        abstract long next(long current, long value);
    }

    private static class SumItem extends StatItem {
        SumItem(String key) {
            super(key);
        }

        @Override
        long next(long current, long increment) {
            return current + increment;
        }
    }

    private static class MaxItem extends StatItem {
        MaxItem(String key) {
            super(key);
        }

        @Override
        long next(long current, long value) {
            // A lower value never replaces a higher one, so a weaker later score leaves the best
            // score as it was.
            return Math.max(current, value);
        }
    }
}
