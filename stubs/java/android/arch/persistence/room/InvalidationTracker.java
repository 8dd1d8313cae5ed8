// Stands in for Room 1.x's InvalidationTracker.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;

/**
 * Nothing in the app observes table changes, so there is nothing to track: it is built and
 * initialised as the generated code expects and does no more.
 */
public class InvalidationTracker {

    public InvalidationTracker(RoomDatabase database, String... tableNames) {
    }

    void internalInit(SupportSQLiteDatabase database) {
    }
}
