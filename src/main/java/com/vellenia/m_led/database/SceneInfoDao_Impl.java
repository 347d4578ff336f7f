/*
 * Stores and reads SceneInfo rows through a RoomDatabase for the SceneInfoDao interface. The
 * constructor prepares four statements once, each tied to the shared database handle: a keyed
 * insert, a delete by an entity's id, a full-row update keyed by id, and a raw delete that takes a
 * bare int id. Each write method checks it is not inside a suspending transaction, opens a
 * transaction, runs its statement, marks success and ends the transaction in finally, so a throw
 * on any row rolls back the whole call. query reads every row and copies its columns, found by
 * name, into new SceneInfo objects.
 */
package com.vellenia.m_led.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.vellenia.m_led.entity.SceneInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SceneInfoDao_Impl implements SceneInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SceneInfo> __insertionAdapterOfSceneInfo;

  private final EntityDeletionOrUpdateAdapter<SceneInfo> __deletionAdapterOfSceneInfo;

  private final EntityDeletionOrUpdateAdapter<SceneInfo> __updateAdapterOfSceneInfo;

  // Raw delete-by-id statement used only by delete(int); it is acquired before each use and
  // released afterwards so the one compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SceneInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSceneInfo = new EntityInsertionAdapter<SceneInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a SceneInfo whose id is 0 never stores 0 and
        // its key comes from the table's own rule; any other id is stored as given. OR ABORT makes
        // a constraint clash, such as an id already present, throw, which then rolls back insert's
        // transaction.
        return "INSERT OR ABORT INTO `SceneInfo` (`id`,`device_name`,`address`,`name`,`alias`,`brightness`,`cct`,`rg`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SceneInfo value) {
        stmt.bindLong(1, value.getId());
        // String columns need this null check because bindString does not accept null; a null
        // field is stored as SQL NULL. Indices 1 to 8 follow the column order in the INSERT text.
        if (value.getDevice_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDevice_name());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlias());
        }
        stmt.bindLong(6, value.getBrightness());
        stmt.bindLong(7, value.getCct());
        stmt.bindLong(8, value.getRg());
      }
    };
    this.__deletionAdapterOfSceneInfo = new EntityDeletionOrUpdateAdapter<SceneInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row; the entity's other fields are ignored, so an outdated copy
        // still deletes the current row.
        return "DELETE FROM `SceneInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SceneInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSceneInfo = new EntityDeletionOrUpdateAdapter<SceneInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SceneInfo` SET `id` = ?,`device_name` = ?,`address` = ?,`name` = ?,`alias` = ?,`brightness` = ?,`cct` = ?,`rg` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SceneInfo value) {
        // Position 1 rewrites id with the same value that position 9 uses to find the row, so the
        // key itself never changes; an entity whose id matches no row changes nothing and raises
        // no error.
        stmt.bindLong(1, value.getId());
        if (value.getDevice_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDevice_name());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlias());
        }
        stmt.bindLong(6, value.getBrightness());
        stmt.bindLong(7, value.getCct());
        stmt.bindLong(8, value.getRg());
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from SceneInfo where id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SceneInfo... sceneInfos) {
    // Throws when called from inside a Room suspending transaction; the same guard opens every
    // method here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows go in argument order; if one fails, the throw skips setTransactionSuccessful and
      // endTransaction rolls back rows already written. An empty array commits an empty
      // transaction.
      __insertionAdapterOfSceneInfo.insert(sceneInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SceneInfo... sceneInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the keyed delete once per entity; its returned row count is dropped,
      // so callers cannot tell how many rows were removed.
      __deletionAdapterOfSceneInfo.handleMultiple(sceneInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SceneInfo... sceneInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSceneInfo.handleMultiple(sceneInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction opens; release in finally returns the statement even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Removes every row with this id; an id with no row deletes nothing, without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<SceneInfo> query() {
    final String _sql = "select * from SceneInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no copied cursor and null gives no cancellation signal, so rows are read from
    // the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop, so the column order of select
      // * does not matter; a missing column throws instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      final int _cursorIndexOfCct = CursorUtil.getColumnIndexOrThrow(_cursor, "cct");
      final int _cursorIndexOfRg = CursorUtil.getColumnIndexOrThrow(_cursor, "rg");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<SceneInfo> _result = new ArrayList<SceneInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SceneInfo _item;
        _item = new SceneInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDevice_name;
        _tmpDevice_name = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDevice_name(_tmpDevice_name);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAlias;
        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        _item.setAlias(_tmpAlias);
        final int _tmpBrightness;
        _tmpBrightness = _cursor.getInt(_cursorIndexOfBrightness);
        _item.setBrightness(_tmpBrightness);
        final int _tmpCct;
        _tmpCct = _cursor.getInt(_cursorIndexOfCct);
        _item.setCct(_tmpCct);
        final int _tmpRg;
        _tmpRg = _cursor.getInt(_cursorIndexOfRg);
        _item.setRg(_tmpRg);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
