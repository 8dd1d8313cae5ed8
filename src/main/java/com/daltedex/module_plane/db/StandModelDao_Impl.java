/*
 * Implements StandModelDao over the given Room database, with prepared statements for insert,
 * delete and update plus a cursor read of the whole table. Each statement adapter binds a
 * StandModel's fields to numbered placeholders, and each write method wraps its adapter call in a
 * transaction, so a failure leaves the table as it was.
 */
package com.daltedex.module_plane.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class StandModelDao_Impl implements StandModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfStandModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStandModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStandModel;

  public StandModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites any existing row with the same id; placeholders 1 to 5 follow
    // the column list in order.
    this.__insertionAdapterOfStandModel = new EntityInsertionAdapter<StandModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StandModel`(`id`,`position`,`status`,`planeLevel`,`lastHarvestTs`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StandModel value) {
        // A null id binds NULL, which the NOT NULL id column rejects.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.position);
        stmt.bindLong(3, value.status);
        stmt.bindLong(4, value.planeLevel);
        stmt.bindLong(5, value.lastHarvestTs);
      }
    };
    this.__deletionAdapterOfStandModel = new EntityDeletionOrUpdateAdapter<StandModel>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound; a StandModel whose id matches no row deletes nothing.
        return "DELETE FROM `StandModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StandModel value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfStandModel = new EntityDeletionOrUpdateAdapter<StandModel>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 6 is the WHERE id, bound to the same value as placeholder 1, so the key
        // never changes; OR ABORT cancels the statement on a constraint conflict, and an id with
        // no row updates nothing and inserts nothing.
        return "UPDATE OR ABORT `StandModel` SET `id` = ?,`position` = ?,`status` = ?,`planeLevel` = ?,`lastHarvestTs` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StandModel value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.position);
        stmt.bindLong(3, value.status);
        stmt.bindLong(4, value.planeLevel);
        stmt.bindLong(5, value.lastHarvestTs);
        if (value.id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.id);
        }
      }
    };
  }

  @Override
  public void insert(StandModel standModel) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStandModel.insert(standModel);
      // endTransaction in the finally block commits only when this line was reached; if the
      // adapter throws, the insert is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(StandModel standModel) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStandModel.handle(standModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(StandModel standModel) {
    __db.beginTransaction();
    try {
      __updateAdapterOfStandModel.handle(standModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(StandModel... standModels) {
    __db.beginTransaction();
    try {
      // All models are written inside one transaction, so one failing update rolls back the ones
      // before it.
      __updateAdapterOfStandModel.handleMultiple(standModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StandModel> getAll() {
    final String _sql = "SELECT * FROM StandModel";
    // The query has no parameters, hence 0; the pooled statement goes back through release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name once before the loop, so their order in the table does not
      // matter, and a missing column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfPlaneLevel = _cursor.getColumnIndexOrThrow("planeLevel");
      final int _cursorIndexOfLastHarvestTs = _cursor.getColumnIndexOrThrow("lastHarvestTs");
      // An empty table yields an empty list, never null.
      final List<StandModel> _result = new ArrayList<StandModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StandModel _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPlaneLevel;
        _tmpPlaneLevel = _cursor.getInt(_cursorIndexOfPlaneLevel);
        final long _tmpLastHarvestTs;
        _tmpLastHarvestTs = _cursor.getLong(_cursorIndexOfLastHarvestTs);
        _item = new StandModel(_tmpId,_tmpPosition,_tmpStatus,_tmpPlaneLevel,_tmpLastHarvestTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
