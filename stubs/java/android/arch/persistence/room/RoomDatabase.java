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

import java.util.ArrayList;
import java.util.List;

public abstract class RoomDatabase {
    /**
     * Set by the generated code when the database opens.
     */
    protected volatile SupportSQLiteDatabase mDatabase;
    /**
     * Never set here, so it stays null; Room's init fills it from the builder's callbacks.
     */
    protected List<Callback> mCallbacks;

    private SupportSQLiteOpenHelper mOpenHelper;
    private InvalidationTracker mInvalidationTracker;

    public void init(DatabaseConfiguration configuration) {
        mOpenHelper = createOpenHelper(configuration);
        mInvalidationTracker = createInvalidationTracker();
    }

    public SupportSQLiteOpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    protected abstract InvalidationTracker createInvalidationTracker();

    public abstract void clearAllTables();

    /**
     * Nothing to check: the app's one database is built with allowMainThreadQueries().
     */
    public void assertNotMainThread() {
    }

    public Cursor query(SupportSQLiteQuery query) {
        return mOpenHelper.getWritableDatabase().query(query);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return mOpenHelper.getWritableDatabase().compileStatement(sql);
    }

    public void beginTransaction() {
        mOpenHelper.getWritableDatabase().beginTransaction();
    }

    /**
     * Only ends the transaction; Room also has the InvalidationTracker check for changed tables
     * after the outermost one ends.
     */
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

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mDatabaseClass = klass;
            mName = name;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            mMigrationContainer.addMigrations(migrations);
            return this;
        }

        /** Queries on the main thread are always allowed here. */
        public Builder<T> allowMainThreadQueries() {
            return this;
        }

        /**
         * Creates the generated {@code <Database>_Impl} and hands it the configuration; the file opens
         * on first use.
         */
        public T build() {
            DatabaseConfiguration configuration = new DatabaseConfiguration(mContext, mName,
                    new FrameworkSQLiteOpenHelperFactory(), mMigrationContainer);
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
            // Upward only: when start exceeds end the loop is skipped and null returns, while Room
            // also walks downgrade migrations; for a duplicate start-end pair the first added wins
            // here, the last in Room.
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
