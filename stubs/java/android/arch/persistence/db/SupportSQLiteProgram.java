// Stands in for the SupportSQLite (android.arch.persistence.db) SupportSQLiteProgram: the bind calls of a compiled SQL.
package android.arch.persistence.db;

public interface SupportSQLiteProgram {

    void bindNull(int index);

    void bindLong(int index, long value);

    void bindString(int index, String value);
}
