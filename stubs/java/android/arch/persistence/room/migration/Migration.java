// Stands in for Room 1.x's migration.Migration: the schema change from one version to another.
package android.arch.persistence.room.migration;

import android.arch.persistence.db.SupportSQLiteDatabase;

public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /**
     * Runs inside the upgrade transaction.
     */
    public abstract void migrate(SupportSQLiteDatabase database);
}
