/*
 * Holds the process-wide Room database for stand records, built on first request with main-thread
 * queries allowed and a step that upgrades the schema from version 1 to 2. Callers go through
 * getInstance, which builds the database once and then returns that same object, and reach the
 * table through getStandModelDao.
 */
package com.daltedex.module_plane.db;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.Room;
import android.content.Context;

public abstract class AppDataBase extends RoomDatabase {
    private static final String DB_NAME = "AppDataBase.db";

    public abstract StandModelDao getStandModelDao();

    private static volatile AppDataBase instance = null;

    private static AppDataBase create(Context context) {
        RoomDatabase.Builder builder = Room.databaseBuilder(context, AppDataBase.class, DB_NAME);
        builder.allowMainThreadQueries();
        // The migration rebuilds the table through a temporary copy; INSERT ... SELECT * copies by
        // position, so the old table must hold exactly these five columns in this order.
        builder.addMigrations(new android.arch.persistence.room.migration.Migration(1, 2) {
            @Override
            public void migrate(android.arch.persistence.db.SupportSQLiteDatabase database) {
                // move old table to temp table
                database.execSQL("ALTER TABLE StandModel RENAME TO test_table_temp;");
                // create new table
                database.execSQL("CREATE TABLE StandModel(id TEXT PRIMARY KEY not null, position integer not null, status integer not null, planeLevel integer not null, lastHarvestTs integer not null);");
                // copy from temp table to new table
                database.execSQL("INSERT INTO StandModel SELECT * FROM test_table_temp;");
                // remove temp table
                database.execSQL("DROP TABLE test_table_temp;");
            }
        });
        return (AppDataBase) builder.build();
    }

    public static synchronized AppDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }
}
