/*
 * Implements RubbishDao with Room's runtime classes. One insertion adapter, built in the
 * constructor, writes each batch inside a single transaction. Each query acquires a pooled
 * RoomSQLiteQuery and binds its argument. It then maps every cursor row to a new RubbishInfo
 * through column indexes looked up by name, and closes the cursor and releases the statement in
 * finally. Every method blocks the calling thread until the database work is done.
 */
package com.lanlevio.cleaner.db.test;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RubbishDaoImpl implements RubbishDao {
  private final RoomDatabase __db;

  // Holds the prepared INSERT OR REPLACE statement; bind() fills its six placeholders once per
  // entity.
  private final EntityInsertionAdapter<RubbishInfo> __insertionAdapterOfRubbishInfo;

  public RubbishDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRubbishInfo = new EntityInsertionAdapter<RubbishInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a fresh key, while any other id
        // replaces the row that already has that id.
        return "INSERT OR REPLACE INTO `rubbish_table` (`id`,`an`,`pn`,`gt`,`fp`,`rp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RubbishInfo value) {
        // Placeholder indexes 1 to 6 follow the column order in createQuery, so changing one side
        // means changing the other.
        stmt.bindLong(1, value.id);
        // Null fields go through bindNull because bindString does not accept null.
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        if (value.garbageType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.garbageType);
        }
        if (value.filePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filePath);
        }
        if (value.residuePath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.residuePath);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<RubbishInfo> rubbishDataModels) {
    // Room throws here if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: if any row throws, endTransaction runs without
    // setTransactionSuccessful and the entire batch is rolled back; an empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRubbishInfo.insert(rubbishDataModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RubbishInfo> findAll() {
    final String _sql = "select * from rubbish_table";
    // No arguments to bind; the pooled statement must be released in finally so it goes back to
    // Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than an in-memory copy, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by column name before the loop; a missing column throws
      // IllegalArgumentException rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGarbageType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfResiduePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      // Presized to the row count, so an empty table yields an empty list, never null.
      final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RubbishInfo _item;
        _item = new RubbishInfo();
        // getString returns null for NULL columns, so fields written as NULL read back as null.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.garbageType = _cursor.getString(_cursorIndexOfGarbageType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.residuePath = _cursor.getString(_cursorIndexOfResiduePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both run even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishInfo> findByType(final String type) {
    final String _sql = "select * from rubbish_table where gt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and gt = NULL is never true in SQL, so the result is empty;
    // findByType("TYPE_VIDEO") returns only the rows the video import tagged.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGarbageType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfResiduePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RubbishInfo _item;
        _item = new RubbishInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.garbageType = _cursor.getString(_cursorIndexOfGarbageType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.residuePath = _cursor.getString(_cursorIndexOfResiduePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishInfo> findByTypeNot(final String type) {
    // findByTypeNot("TYPE_VIDEO") returns TYPE_RESIDUE rows and rows of any other non-null type,
    // but not rows whose gt is NULL.
    final String _sql = "select * from rubbish_table where gt != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The same null rule holds: gt != NULL matches nothing, so a null type returns an empty list
    // rather than every row.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGarbageType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfResiduePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RubbishInfo _item;
        _item = new RubbishInfo();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.garbageType = _cursor.getString(_cursorIndexOfGarbageType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.residuePath = _cursor.getString(_cursorIndexOfResiduePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
