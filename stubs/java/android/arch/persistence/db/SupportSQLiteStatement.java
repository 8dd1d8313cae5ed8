// Stands in for the SupportSQLite (android.arch.persistence.db) SupportSQLiteStatement.
package android.arch.persistence.db;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {

    long executeInsert();

    int executeUpdateDelete();
}
