/*
 * Implements DeviceInfoDao over the given RoomDatabase. Inserts and updates go through two
 * adapters built once in the constructor; each binds name, address and alias into a prepared
 * statement and runs inside a transaction. find binds the address, reads at most the first row and
 * maps it back to a DeviceInfo.
 */
package com.vellenia.m_led.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.vellenia.m_led.entity.DeviceInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceInfoDao_Impl implements DeviceInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeviceInfo> __insertionAdapterOfDeviceInfo;

  private final EntityDeletionOrUpdateAdapter<DeviceInfo> __updateAdapterOfDeviceInfo;

  public DeviceInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceInfo = new EntityInsertionAdapter<DeviceInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: inserting an address that already exists fails with a constraint error, the
        // exception skips setTransactionSuccessful, and nothing from that call is committed.
        return "INSERT OR ABORT INTO `DeviceInfo` (`name`,`address`,`alias`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceInfo value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        // address is bound with no null check because its column is NOT NULL; a null name or alias
        // binds SQL NULL.
        stmt.bindString(2, value.getAddress());
        if (value.getAlias() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlias());
        }
      }
    };
    this.__updateAdapterOfDeviceInfo = new EntityDeletionOrUpdateAdapter<DeviceInfo>(__db) {
      @Override
      public String createQuery() {
        // The row is matched by its address, and the SET writes that same address back, so the key
        // never changes through update.
        return "UPDATE OR ABORT `DeviceInfo` SET `name` = ?,`address` = ?,`alias` = ? WHERE `address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceInfo value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindString(2, value.getAddress());
        if (value.getAlias() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlias());
        }
        // Argument 4 is the WHERE key; an entity whose address has no row updates nothing and
        // raises no error.
        stmt.bindString(4, value.getAddress());
      }
    };
  }

  @Override
  public void insert(final DeviceInfo... deviceInfos) {
    __db.assertNotSuspendingTransaction();
    // All entities are inserted in one transaction, so with several arguments either all rows are
    // written or none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceInfo.insert(deviceInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeviceInfo... deviceInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update statement once for each entity in the array.
      __updateAdapterOfDeviceInfo.handleMultiple(deviceInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DeviceInfo find(final String address) {
    final String _sql = "select * from DeviceInfo where address = ?";
    // acquire takes a pooled query with one argument slot; the release in finally returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      // At most one row matches the primary key; no row gives null.
      final DeviceInfo _result;
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        // name and address go to the constructor, and alias is set afterwards through its setter.
        _result = new DeviceInfo(_tmpName,_tmpAddress);
        final String _tmpAlias;
        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        _result.setAlias(_tmpAlias);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
