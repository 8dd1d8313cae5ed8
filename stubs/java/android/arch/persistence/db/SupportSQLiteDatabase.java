// Stands in for the SupportSQLite (android.arch.persistence.db) SupportSQLiteDatabase.
package android.arch.persistence.db;

import android.database.Cursor;

public interface SupportSQLiteDatabase {

    SupportSQLiteStatement compileStatement(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    boolean inTransaction();

    void execSQL(String sql);

    Cursor query(String sql);

    Cursor query(SupportSQLiteQuery query);
}
