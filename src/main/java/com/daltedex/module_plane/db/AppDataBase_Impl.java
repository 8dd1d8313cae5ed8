/*
 * Backs AppDataBase with the Room open helper for schema version 2, defining how the StandModel
 * table is created, dropped, opened and checked after a migration. createOpenHelper hands a
 * RoomOpenHelper delegate to the configured SQLite helper factory, so the delegate's callbacks run
 * when the database file is opened. The invalidation tracker watches StandModel, clearAllTables
 * empties it, and getStandModelDao builds one DAO bound to this database on first use.
 */
package com.daltedex.module_plane.db;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class AppDataBase_Impl extends AppDataBase {
  private volatile StandModelDao _standModelDao;

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // Version 2 must equal the newest migration target in AppDataBase; the two strings are schema
    // identity hashes that the helper compares with the value kept in room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The primary key is id alone and every column is NOT NULL, so a row with a null id cannot
        // be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StandModel` (`id` TEXT NOT NULL, `position` INTEGER NOT NULL, `status` INTEGER NOT NULL, `planeLevel` INTEGER NOT NULL, `lastHarvestTs` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row stores the same hash passed to the helper below, so a later open can
        // compare the two.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fa8406c360c7f05f0d08928f8f9c0451\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Only StandModel is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `StandModel`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker setup and the callbacks run, so both see the opened
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Builds the expected version-2 shape: the last Column argument is the primary-key
        // position, 1 for id and 0 for columns outside the key, with no foreign keys or indices
        // expected.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsStandModel = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(5);
        _columnsStandModel.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsStandModel.put("position", new android.arch.persistence.room.util.TableInfo.Column("position", "INTEGER", true, 0));
        _columnsStandModel.put("status", new android.arch.persistence.room.util.TableInfo.Column("status", "INTEGER", true, 0));
        _columnsStandModel.put("planeLevel", new android.arch.persistence.room.util.TableInfo.Column("planeLevel", "INTEGER", true, 0));
        _columnsStandModel.put("lastHarvestTs", new android.arch.persistence.room.util.TableInfo.Column("lastHarvestTs", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysStandModel = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesStandModel = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoStandModel = new android.arch.persistence.room.util.TableInfo("StandModel", _columnsStandModel, _foreignKeysStandModel, _indicesStandModel);
        final android.arch.persistence.room.util.TableInfo _existingStandModel = android.arch.persistence.room.util.TableInfo.read(_db, "StandModel");
        // Any difference, such as a missing column, a changed type or nullability, or a different
        // key, stops the open with both shapes in the message.
        if (! _infoStandModel.equals(_existingStandModel)) {
          throw new IllegalStateException("Migration didn't properly handle StandModel(com.daltedex.module_plane.db.StandModel).\n"
                  + " Expected:\n" + _infoStandModel + "\n"
                  + " Found:\n" + _existingStandModel);
        }
      }
    }, "fa8406c360c7f05f0d08928f8f9c0451", "1fa22145c4d5cda93db95f876a150969");
    // The open helper becomes the SQLite callback, so create, upgrade and open events reach the
    // delegate above.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openHelper);
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "StandModel");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // endTransaction must close this transaction before VACUUM runs, because SQLite refuses
      // VACUUM inside one.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `StandModel`");
      super.setTransactionSuccessful();
    } finally {
      // Checkpoint and VACUUM run in finally, so they happen even if the delete threw. VACUUM is
      // skipped when the inTransaction() check is true.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StandModelDao getStandModelDao() {
    // The volatile field lets the common path skip the lock, and the second null check inside it
    // keeps two threads from each building a DAO.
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
