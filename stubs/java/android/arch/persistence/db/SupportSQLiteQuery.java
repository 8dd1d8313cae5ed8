// Stands in for the SupportSQLite (android.arch.persistence.db) SupportSQLiteQuery: SQL plus the arguments it binds.
package android.arch.persistence.db;

public interface SupportSQLiteQuery {

    String getSql();

    void bindTo(SupportSQLiteProgram statement);
}
