/*
 * Stores AppInfo objects as rows of the SQLite table app_info through Room, and reads them back.
 * The constructor builds the insert, delete and update adapters and the delete-by-package
 * statement once, and the write methods reuse them. Each write runs in its own transaction, which
 * commits only if setTransactionSuccessful runs before endTransaction in the finally block. Each
 * read binds a pooled query, walks a cursor by column index and builds a new AppInfo per row.
 * getAll alone returns LiveData that reruns its query whenever app_info changes; every other
 * method runs at once on the caller's thread.
 */
package com.prilevik.appmanager.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed access to the app_info table. Every write runs in its own transaction, and every read
 * builds a fresh list of AppInfo objects.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppInfoDao_Impl implements AppInfoDao {
  // The database that every method begins and ends transactions on, and whose invalidation tracker
  // drives getAll.
  private final RoomDatabase __db;

  // Insert adapter; its INSERT OR REPLACE text makes a conflicting row get replaced instead of
  // raising an error.
  private final EntityInsertionAdapter<AppInfo> __insertionAdapterOfAppInfo;

  private final EntityDeletionOrUpdateAdapter<AppInfo> __deletionAdapterOfAppInfo;

  private final EntityDeletionOrUpdateAdapter<AppInfo> __updateAdapterOfAppInfo;

  // One statement shared by every deleteByPackageName call; each call must pair acquire with
  // release so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPackageName;

  public AppInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppInfo = new EntityInsertionAdapter<AppInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an AppInfo with id 0 inserts a NULL id,
        // while any other id is written as given and, under OR REPLACE, overwrites a conflicting
        // row.
        return "INSERT OR REPLACE INTO `app_info` (`id`,`pkg_name`,`favorite`,`last_use_time`,`favor_time`,`user`,`mark`,`weight`,`flag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppInfo value) {
        // Bind positions follow the column list: 1 id, 2 pkg_name, 3 favorite, 4 last_use_time, 5
        // favor_time, 6 user, 7 mark, 8 weight, 9 flag.
        stmt.bindLong(1, value.getId());
        if (value.getPkgName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPkgName());
        }
        stmt.bindLong(3, value.getFavorite());
        stmt.bindLong(4, value.getLastUseTime());
        stmt.bindLong(5, value.getFavorTime());
        if (value.getUser() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUser());
        }
        // The mark column is filled from getExport; the read methods map mark back into the same
        // constructor slot.
        stmt.bindLong(7, value.getExport());
        stmt.bindLong(8, value.getWeight());
        if (value.getFlag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFlag());
        }
      }
    };
    this.__deletionAdapterOfAppInfo = new EntityDeletionOrUpdateAdapter<AppInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so every other field of the passed AppInfo is ignored.
        return "DELETE FROM `app_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAppInfo = new EntityDeletionOrUpdateAdapter<AppInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement, unlike the replace behaviour of
        // insert.
        return "UPDATE OR ABORT `app_info` SET `id` = ?,`pkg_name` = ?,`favorite` = ?,`last_use_time` = ?,`favor_time` = ?,`user` = ?,`mark` = ?,`weight` = ?,`flag` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getPkgName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPkgName());
        }
        stmt.bindLong(3, value.getFavorite());
        stmt.bindLong(4, value.getLastUseTime());
        stmt.bindLong(5, value.getFavorTime());
        if (value.getUser() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUser());
        }
        stmt.bindLong(7, value.getExport());
        stmt.bindLong(8, value.getWeight());
        if (value.getFlag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFlag());
        }
        // The WHERE placeholder gets the same id as the first one, so an update never moves a row
        // to a new id; an id that is not in the table updates nothing.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByPackageName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null argument, pkg_name = NULL is never true in SQL, so nothing is deleted.
        final String _query = "DELETE FROM app_info WHERE pkg_name=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final AppInfo app) {
    // Throws if called from inside a suspending Room transaction, because this blocking path runs
    // on the caller's thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the row just inserted, which for a nonzero id under OR REPLACE is
      // that same id.
      long _result = __insertionAdapterOfAppInfo.insertAndReturnId(app);
      // If insertAndReturnId throws, this line is skipped and endTransaction in finally rolls the
      // insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(final List<AppInfo> apps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element goes in under one transaction, so an exception on any element rolls back the
      // ones already inserted by this call; an empty list commits nothing.
      __insertionAdapterOfAppInfo.insert(apps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final AppInfo app) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the affected row count: 0 when no row has this id, 1 when one does.
      _total +=__deletionAdapterOfAppInfo.handle(app);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final AppInfo app) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 0 when no row has the object's id, which lets callers tell an update that matched
      // no row from one that did.
      _total +=__updateAdapterOfAppInfo.handle(app);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPackageName(final String pkgName) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before beginTransaction; the statement is not executed until inside the
    // transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPackageName.acquire();
    int _argIndex = 1;
    if (pkgName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pkgName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement goes back to the
      // pool even when executeUpdateDelete throws.
      __preparedStmtOfDeleteByPackageName.release(_stmt);
    }
  }

  @Override
  public List<AppInfo> queryAll() {
    // Returns every row, whatever its favorite value, in descending favor_time order.
    final String _sql = "SELECT * FROM app_info order by favor_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument uses the cursor as returned, and the null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once before the loop; getColumnIndexOrThrow throws if the
      // table lacks a column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg_name");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfLastUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_use_time");
      final int _cursorIndexOfFavorTime = CursorUtil.getColumnIndexOrThrow(_cursor, "favor_time");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfExport = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      // The list is sized from the row count; an empty table yields an empty list, not null.
      final List<AppInfo> _result = new ArrayList<AppInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppInfo _item;
        final int _tmpId;
        // Numeric columns are read without a null check. Only pkg_name, user and flag can come
        // back as null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        final int _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        final long _tmpLastUseTime;
        _tmpLastUseTime = _cursor.getLong(_cursorIndexOfLastUseTime);
        final long _tmpFavorTime;
        _tmpFavorTime = _cursor.getLong(_cursorIndexOfFavorTime);
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final int _tmpExport;
        _tmpExport = _cursor.getInt(_cursorIndexOfExport);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        // The value read from mark fills the slot that getExport returns, which keeps reads
        // consistent with how the adapters bind.
        _item = new AppInfo(_tmpId,_tmpPkgName,_tmpFavorite,_tmpLastUseTime,_tmpFavorTime,_tmpUser,_tmpExport,_tmpWeight,_tmpFlag);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even if reading a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AppInfo>> getAll() {
    // Only rows with favorite exactly 1 appear, at most 4 of them, highest favor_time first; with
    // 6 such rows the 2 lowest favor_time values are left out.
    final String _sql = "SELECT * FROM app_info where favorite=1 order by favor_time desc limit 4";
    // Acquired once here and not released per run, because every rerun of call below reuses this
    // same statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again each time the app_info table is invalidated, for as long as the
    // LiveData is observed. The false flag means it is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"app_info"}, false, new Callable<List<AppInfo>>() {
      @Override
      public List<AppInfo> call() throws Exception {
        // Each rerun queries with the same statement, which has no parameters, so it always asks
        // for the same rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg_name");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfLastUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_use_time");
          final int _cursorIndexOfFavorTime = CursorUtil.getColumnIndexOrThrow(_cursor, "favor_time");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfExport = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          // Every rerun builds a new list, so an observer gets a new list on each change rather
          // than an edited one.
          final List<AppInfo> _result = new ArrayList<AppInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppInfo _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPkgName;
            if (_cursor.isNull(_cursorIndexOfPkgName)) {
              _tmpPkgName = null;
            } else {
              _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            }
            final int _tmpFavorite;
            _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
            final long _tmpLastUseTime;
            _tmpLastUseTime = _cursor.getLong(_cursorIndexOfLastUseTime);
            final long _tmpFavorTime;
            _tmpFavorTime = _cursor.getLong(_cursorIndexOfFavorTime);
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final int _tmpExport;
            _tmpExport = _cursor.getInt(_cursorIndexOfExport);
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            final String _tmpFlag;
            if (_cursor.isNull(_cursorIndexOfFlag)) {
              _tmpFlag = null;
            } else {
              _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            }
            _item = new AppInfo(_tmpId,_tmpPkgName,_tmpFavorite,_tmpLastUseTime,_tmpFavorTime,_tmpUser,_tmpExport,_tmpWeight,_tmpFlag);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must stay usable for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when the callable itself is finalized by the garbage
        // collector.
        _statement.release();
      }
    });
  }

  @Override
  public List<AppInfo> findByPackageName(final String pkgName) {
    // limit 1 makes the result hold zero or one element; a null pkgName binds NULL, which
    // pkg_name=? never matches, so the list comes back empty.
    final String _sql = "SELECT * FROM app_info where pkg_name=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pkgName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkgName);
    }
    // The bindings above only fill the pooled statement; this check concerns the calling context
    // and runs before any database access.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg_name");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfLastUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_use_time");
      final int _cursorIndexOfFavorTime = CursorUtil.getColumnIndexOrThrow(_cursor, "favor_time");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfExport = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      // Sized from the cursor's count, which the limit keeps at 0 or 1.
      final List<AppInfo> _result = new ArrayList<AppInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppInfo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        final int _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        final long _tmpLastUseTime;
        _tmpLastUseTime = _cursor.getLong(_cursorIndexOfLastUseTime);
        final long _tmpFavorTime;
        _tmpFavorTime = _cursor.getLong(_cursorIndexOfFavorTime);
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final int _tmpExport;
        _tmpExport = _cursor.getInt(_cursorIndexOfExport);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        _item = new AppInfo(_tmpId,_tmpPkgName,_tmpFavorite,_tmpLastUseTime,_tmpFavorTime,_tmpUser,_tmpExport,_tmpWeight,_tmpFlag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing here returns the statement to Room's pool, so it must not be used after this
      // method returns.
      _statement.release();
    }
  }

  // AppInfo needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
