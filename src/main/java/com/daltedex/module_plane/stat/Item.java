/*
 * Abstract counter stored in preferences under "item_" plus its key. Reads go straight to
 * preferences. Writes go through save, which only queues the write on the IO background thread, so
 * get() called right after save can still return the old value. Subclasses define how update
 * combines an increment with the stored value.
 */
package com.daltedex.module_plane.stat;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;

public abstract class Item {

    private final String PREFIX = "item_";
    private String key;

    public Item(String key) {
        this.key = key;
    }

    /**
     * A key that was never saved reads as 0.
     */
    protected long restore() {
        return PrefUtil.getKeyLong(PREFIX + key, 0L);
    }

    public long get() {
        return restore();
    }

    public abstract void update(long increment);

    /**
     * The value is captured when save is called and written later on the IO thread; the method
     * returns before the write happens.
     */
    protected void save(final long item) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PrefUtil.setKey(PREFIX + key, item);
            }
        }, BackgroundExecutor.ThreadType.IO);
    }
}
