package com.daltedex.module_plane.db;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.f;
import android.content.Context;

/**
 * Room database holding the StandModel table; use getInstance rather than building a second
 * instance on the same file.
 */
public abstract class AppDataBase extends RoomDatabase {
    private static final String DB_NAME = "AppDataBase.db";

    public abstract StandModelDao getStandModelDao();

    private static volatile AppDataBase instance = null;

    private static AppDataBase create(Context context) {
        RoomDatabase.a_2 builder = f.a(context, AppDataBase.class, DB_NAME);
        builder.a();
        // Upgrade from version 1 to 2 by rebuilding StandModel. SELECT * copies by position, so
        // the old table must have these five columns in this order.
        builder.a(new android.arch.persistence.room.a.a_2(1, 2) {
            @Override
            public void migrate(android.arch.persistence.db.b_2 database) {
                // move old table to temp table
                database.f("ALTER TABLE StandModel RENAME TO test_table_temp;");
                // create new table
                database.f("CREATE TABLE StandModel(id TEXT PRIMARY KEY not null, position integer not null, status integer not null, planeLevel integer not null, lastHarvestTs integer not null);");
                // copy from temp table to new table
                database.f("INSERT INTO StandModel SELECT * FROM test_table_temp;");
                // remove temp table
                database.f("DROP TABLE test_table_temp;");
            }
        });
        AppDataBase db = (AppDataBase) builder.b();
        return db;
    }

    /**
     * Synchronized so only one instance is ever built; context is used only on the first call.
     */
    public static synchronized AppDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }
}
