// Stands in for the SupportSQLite FrameworkSQLiteOpenHelper: an android SQLiteOpenHelper that reports to the Callback.
package android.arch.persistence.db.framework;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class FrameworkSQLiteOpenHelper implements SupportSQLiteOpenHelper {
    private final OpenHelper mDelegate;

    FrameworkSQLiteOpenHelper(Context context, String name, Callback callback) {
        mDelegate = new OpenHelper(context, name, callback);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return mDelegate.getWrappedDb(mDelegate.getWritableDatabase());
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        private final Callback mCallback;
        private FrameworkSQLiteDatabase mWrappedDb;

        OpenHelper(Context context, String name, Callback callback) {
            // Unlike the library's helper, this one passes no DatabaseErrorHandler and forwards no
            // configure or downgrade step. Corruption and downgrades therefore get
            // SQLiteOpenHelper's defaults rather than reaching the Callback.
            super(context, name, null, callback.version);
            mCallback = callback;
        }

        synchronized FrameworkSQLiteDatabase getWrappedDb(SQLiteDatabase sqLiteDatabase) {
            if (mWrappedDb == null || !mWrappedDb.isDelegate(sqLiteDatabase)) {
                mWrappedDb = new FrameworkSQLiteDatabase(sqLiteDatabase);
            }
            return mWrappedDb;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            mCallback.onCreate(getWrappedDb(sqLiteDatabase));
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            mCallback.onUpgrade(getWrappedDb(sqLiteDatabase), oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase sqLiteDatabase) {
            mCallback.onOpen(getWrappedDb(sqLiteDatabase));
        }
    }
}
