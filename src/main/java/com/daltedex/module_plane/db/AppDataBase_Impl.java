package com.daltedex.module_plane.db;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.e;
import android.arch.persistence.room.h;

import java.util.HashMap;
import java.util.HashSet;

public class AppDataBase_Impl extends AppDataBase {
  private volatile StandModelDao _standModelDao;

  @Override
  protected android.arch.persistence.db.c createOpenHelper(android.arch.persistence.room.a_2 configuration) {
    // Schema version 2 must match the migration's target version in AppDataBase.
    final h _openHelper = new h(configuration, new h.a_2(2) {
      @Override
      public void createAllTables(android.arch.persistence.db.b_2 _db) {
        _db.f("CREATE TABLE IF NOT EXISTS `StandModel` (`id` TEXT NOT NULL, `position` INTEGER NOT NULL, `status` INTEGER NOT NULL, `planeLevel` INTEGER NOT NULL, `lastHarvestTs` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.f("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash literal must stay identical to the first hash passed to the helper below.
        _db.f("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fa8406c360c7f05f0d08928f8f9c0451\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.b_2 _db) {
        _db.f("DROP TABLE IF EXISTS `StandModel`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      // mDatabase is set before the callbacks run, so they can use the database.
      @Override
      public void onOpen(android.arch.persistence.db.b_2 _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) mCallbacks.get(_i)).b(_db);
          }
        }
      }

      // Runs after a migration. The table must have exactly these five non-null columns, with id
      // as the sole primary key and no foreign keys or indices. Any difference throws, so the
      // CREATE in AppDataBase's migration must match.
      @Override
      protected void validateMigration(android.arch.persistence.db.b_2 _db) {
        final HashMap<String, android.arch.persistence.room.b.a_2.a_3> _columnsStandModel = new HashMap<String, android.arch.persistence.room.b.a_2.a_3>(5);
        _columnsStandModel.put("id", new android.arch.persistence.room.b.a_2.a_3("id", "TEXT", true, 1));
        _columnsStandModel.put("position", new android.arch.persistence.room.b.a_2.a_3("position", "INTEGER", true, 0));
        _columnsStandModel.put("status", new android.arch.persistence.room.b.a_2.a_3("status", "INTEGER", true, 0));
        _columnsStandModel.put("planeLevel", new android.arch.persistence.room.b.a_2.a_3("planeLevel", "INTEGER", true, 0));
        _columnsStandModel.put("lastHarvestTs", new android.arch.persistence.room.b.a_2.a_3("lastHarvestTs", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.b.a_2.b_2> _foreignKeysStandModel = new HashSet<android.arch.persistence.room.b.a_2.b_2>(0);
        final HashSet<android.arch.persistence.room.b.a_2.d> _indicesStandModel = new HashSet<android.arch.persistence.room.b.a_2.d>(0);
        final android.arch.persistence.room.b.a_2 _infoStandModel = new android.arch.persistence.room.b.a_2("StandModel", _columnsStandModel, _foreignKeysStandModel, _indicesStandModel);
        final android.arch.persistence.room.b.a_2 _existingStandModel = android.arch.persistence.room.b.a_2.a(_db, "StandModel");
        if (! _infoStandModel.equals(_existingStandModel)) {
          throw new IllegalStateException("Migration didn't properly handle StandModel(com.daltedex.module_plane.db.StandModel).\n"
                  + " Expected:\n" + _infoStandModel + "\n"
                  + " Found:\n" + _existingStandModel);
        }
      }
    }, "fa8406c360c7f05f0d08928f8f9c0451", "1fa22145c4d5cda93db95f876a150969");
    final android.arch.persistence.db.c.b_2.a_2 _sqliteConfigBuilder = android.arch.persistence.db.c.b_2.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openHelper);
    final android.arch.persistence.db.c.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  protected e createInvalidationTracker() {
    return new e(this, "StandModel");
  }

  /**
   * Must not run on the main thread. Deletes every StandModel row in one transaction.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final android.arch.persistence.db.b_2 _db = super.getOpenHelper().a();
    try {
      super.beginTransaction();
      _db.f("DELETE FROM `StandModel`");
      super.setTransactionSuccessful();
    } finally {
      // Checkpoint and VACUUM run in finally, so they happen even if the delete threw. VACUUM is
      // skipped when the E() check is true.
      super.endTransaction();
      _db.h("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.E()) {
        _db.f("VACUUM");
      }
    }
  }

  @Override
  public StandModelDao getStandModelDao() {
    // Double-checked lazy init; the volatile field makes the unsynchronized read see a fully built
    // DAO.
    if (_standModelDao != null) {
      return _standModelDao;
    } else {
      synchronized(this) {
        if(_standModelDao == null) {
          _standModelDao = new StandModelDao_Impl(this);
        }
        return _standModelDao;
      }
    }
  }
}
