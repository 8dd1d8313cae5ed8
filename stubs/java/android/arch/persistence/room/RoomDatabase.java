// Stands in for Room 1.x's RoomDatabase with its Builder, Callback and MigrationContainer.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class RoomDatabase {
    /**
     * Set by the generated code when the database opens.
     */
    protected volatile SupportSQLiteDatabase mDatabase;
    protected List<Callback> mCallbacks;

    private SupportSQLiteOpenHelper mOpenHelper;
    private InvalidationTracker mInvalidationTracker;
    private boolean mAllowMainThreadQueries;

    public void init(DatabaseConfiguration configuration) {
        mOpenHelper = createOpenHelper(configuration);
        mInvalidationTracker = createInvalidationTracker();
        mAllowMainThreadQueries = configuration.allowMainThreadQueries;
    }

    public SupportSQLiteOpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    protected abstract InvalidationTracker createInvalidationTracker();

    public abstract void clearAllTables();

    /**
     * Throws on the main thread unless the builder allowed main-thread queries.
     */
    public void assertNotMainThread() {
        if (mAllowMainThreadQueries) {
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since"
                    + " it may potentially lock the UI for a long period of time.");
        }
    }

    public Cursor query(SupportSQLiteQuery query) {
        assertNotMainThread();
        return mOpenHelper.getWritableDatabase().query(query);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        assertNotMainThread();
        return mOpenHelper.getWritableDatabase().compileStatement(sql);
    }

    public void beginTransaction() {
        assertNotMainThread();
        mOpenHelper.getWritableDatabase().beginTransaction();
    }

    public void endTransaction() {
        mOpenHelper.getWritableDatabase().endTransaction();
    }

    public void setTransactionSuccessful() {
        mOpenHelper.getWritableDatabase().setTransactionSuccessful();
    }

    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        mInvalidationTracker.internalInit(db);
    }

    public static class Builder<T extends RoomDatabase> {
        private final Class<T> mDatabaseClass;
        private final String mName;
        private final Context mContext;
        private final MigrationContainer mMigrationContainer = new MigrationContainer();
        private boolean mAllowMainThreadQueries;

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mDatabaseClass = klass;
            mName = name;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            mMigrationContainer.addMigrations(migrations);
            return this;
        }

        public Builder<T> allowMainThreadQueries() {
            mAllowMainThreadQueries = true;
            return this;
        }

        /**
         * Creates the generated {@code <Database>_Impl} and hands it the configuration; the file opens
         * on first use.
         */
        public T build() {
            DatabaseConfiguration configuration = new DatabaseConfiguration(mContext, mName,
                    new FrameworkSQLiteOpenHelperFactory(), mMigrationContainer, mAllowMainThreadQueries);
            T db = Room.getGeneratedImplementation(mDatabaseClass, "_Impl");
            db.init(configuration);
            return db;
        }
    }

    public static class MigrationContainer {
        private final List<Migration> mMigrations = new ArrayList<>();

        public void addMigrations(Migration... migrations) {
            for (Migration migration : migrations) {
                mMigrations.add(migration);
            }
        }

        /**
         * The migrations that lead upward from start to end, each step going as far as it can, or
         * null when there is no such path.
         */
        public List<Migration> findMigrationPath(int start, int end) {
            List<Migration> result = new ArrayList<>();
            int version = start;
            while (version < end) {
                Migration best = null;
                for (Migration migration : mMigrations) {
                    if (migration.startVersion == version && migration.endVersion <= end
                            && (best == null || migration.endVersion > best.endVersion)) {
                        best = migration;
                    }
                }
                if (best == null) {
                    return null;
                }
                result.add(best);
                version = best.endVersion;
            }
            return version == end ? result : null;
        }
    }

    public abstract static class Callback {

        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }
}
