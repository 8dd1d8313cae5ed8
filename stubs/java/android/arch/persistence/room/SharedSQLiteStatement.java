// Stands in for Room 1.x's SharedSQLiteStatement: one compiled statement reused while nobody else holds it.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSQLiteStatement {
    private final AtomicBoolean mLock = new AtomicBoolean(false);
    private final RoomDatabase mDatabase;
    private volatile SupportSQLiteStatement mStmt;

    public SharedSQLiteStatement(RoomDatabase database) {
        mDatabase = database;
    }

    protected abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        if (mLock.compareAndSet(false, true)) {
            if (mStmt == null) {
                mStmt = mDatabase.compileStatement(createQuery());
            }
            return mStmt;
        }
        // in use elsewhere: a statement of its own
        return mDatabase.compileStatement(createQuery());
    }

    public void release(SupportSQLiteStatement statement) {
        if (statement == mStmt) {
            mLock.set(false);
        }
    }
}
