/*
 * Implements the AppDatabase schema at version 1 for Room, with a SceneInfo table keyed by an
 * autoincrement id and a DeviceInfo table keyed by address. createOpenHelper gives Room a delegate
 * that creates the tables in a new file, drops them on destructive migration, records the
 * connection on open and checks that the existing tables have the expected columns. Each DAO
 * accessor builds its implementation on first use and reuses it after that. clearAllTables empties
 * both tables in one transaction and then compacts the file.
 */
package com.vellenia.m_led.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so the unlocked first read in sceneInfoDao sees a fully built DAO that another thread
  // stored under the lock.
  private volatile SceneInfoDao _sceneInfoDao;

  private volatile DeviceInfoDao _deviceInfoDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version and must equal the version in AppDatabase's
    // annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `SceneInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_name` TEXT, `address` TEXT, `name` TEXT, `alias` TEXT, `brightness` INTEGER NOT NULL, `cct` INTEGER NOT NULL, `rg` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceInfo` (`name` TEXT, `address` TEXT NOT NULL, `alias` TEXT, PRIMARY KEY(`address`))");
        // room_master_table holds a single row, id 42, whose identity hash Room compares on open
        // with the hash passed to RoomOpenHelper; a file whose stored hash differs is rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e20a92449e756e885a42e665edac2fb1')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // room_master_table is not dropped here; its row is replaced by the INSERT OR REPLACE in
        // createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `SceneInfo`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceInfo`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks learn of the destructive migration only after both tables are gone.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Records the open connection in the RoomDatabase base class before the tracker and the
        // user callbacks run, so they can query through it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops any FTS sync triggers before a migration; neither entity table here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected columns mirror the CREATE statement: name, SQL type, NOT NULL flag and
        // primary-key position (1 for the key, 0 otherwise). The map's initial capacity of 8
        // matches the column count.
        final HashMap<String, TableInfo.Column> _columnsSceneInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsSceneInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneInfo.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneInfo.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneInfo.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneInfo.put("brightness", new TableInfo.Column("brightness", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneInfo.put("cct", new TableInfo.Column("cct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSceneInfo.put("rg", new TableInfo.Column("rg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSceneInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSceneInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSceneInfo = new TableInfo("SceneInfo", _columnsSceneInfo, _foreignKeysSceneInfo, _indicesSceneInfo);
        // TableInfo.read inspects the table as it exists in the file, and equals compares its
        // columns, foreign keys and indices with the expected ones.
        final TableInfo _existingSceneInfo = TableInfo.read(db, "SceneInfo");
        if (!_infoSceneInfo.equals(_existingSceneInfo)) {
          // A false result makes Room fail to open the database, and this message shows the
          // expected and the found definitions.
          return new RoomOpenHelper.ValidationResult(false, "SceneInfo(com.vellenia.m_led.entity.SceneInfo).\n"
                  + " Expected:\n" + _infoSceneInfo + "\n"
                  + " Found:\n" + _existingSceneInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsDeviceInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsDeviceInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // NOT NULL with primary-key position 1, matching PRIMARY KEY(address) in createAllTables.
        _columnsDeviceInfo.put("address", new TableInfo.Column("address", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceInfo = new TableInfo("DeviceInfo", _columnsDeviceInfo, _foreignKeysDeviceInfo, _indicesDeviceInfo);
        final TableInfo _existingDeviceInfo = TableInfo.read(db, "DeviceInfo");
        if (!_infoDeviceInfo.equals(_existingDeviceInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceInfo(com.vellenia.m_led.entity.DeviceInfo).\n"
                  + " Expected:\n" + _infoDeviceInfo + "\n"
                  + " Found:\n" + _existingDeviceInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e20a92449e756e885a42e665edac2fb1", "097b00e340e90366a2208dfde9e643ce");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from the builder configuration supplies the SQLite helper; the callback above
    // drives creation, validation and opening.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // only the two entity tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SceneInfo","DeviceInfo");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread unless the database was built to allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SceneInfo`");
      _db.execSQL("DELETE FROM `DeviceInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, after endTransaction, so they happen even when a
      // DELETE fails; SQLite cannot run VACUUM inside a transaction, hence the inTransaction
      // check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO uses a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SceneInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DeviceInfoDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: no auto-migration specs are declared, and getAutoMigrations likewise returns no
    // migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public SceneInfoDao sceneInfoDao() {
    // Double-checked lazy creation: the unlocked read serves the usual case, and the re-check
    // under the lock keeps two threads from each building a DAO.
    if (_sceneInfoDao != null) {
      return _sceneInfoDao;
    } else {
      synchronized(this) {
        if(_sceneInfoDao == null) {
          _sceneInfoDao = new SceneInfoDao_Impl(this);
        }
        return _sceneInfoDao;
      }
    }
  }

  @Override
  public DeviceInfoDao deviceInfoDao() {
    if (_deviceInfoDao != null) {
      return _deviceInfoDao;
    } else {
      synchronized(this) {
        if(_deviceInfoDao == null) {
          _deviceInfoDao = new DeviceInfoDao_Impl(this);
        }
        return _deviceInfoDao;
      }
    }
  }
}
