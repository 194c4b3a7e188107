/*
 * Maps Series objects to and from rows of the series table through Room. Two reusable statement
 * adapters handle whole-entity insert and delete, and hand-prepared SQL covers everything else.
 * Writes run in performSuspending inside a write transaction, and one-shot reads run read-only
 * without one. getAllSeries and getSeriesCount return Flows that re-query whenever Room reports a
 * change to the series table. Sync state lives in two flags: softDeleteSeries marks a row deleted
 * and unsynced, the two unsynced queries pick up pending changes, and markSeriesSynced sets
 * isSynced back to 1.
 */
package com.syvivik.bibliadosemeador

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room-style data access for the `series` table. Reads skip rows with isDeleted = 1, except
 * getDeletedUnsyncedSeries and getLastUpdatedAt. Booleans are stored as 0/1 integers.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
class SeriesDao_Impl(__db: RoomDatabase) : SeriesDao {
  /**
   * Every query and adapter here runs against this database. It is set once in init and never
   * replaced.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by both insert methods, so the INSERT text is defined in one
   * place.
   */
  private val __insertAdapterOfSeries: EntityInsertAdapter<Series>

  /**
   * Deletes by primary key only: bind uses just entity.id, so the other fields of the passed
   * Series are ignored.
   */
  private val __deleteAdapterOfSeries: EntityDeleteOrUpdateAdapter<Series>
  init {
    this.__db = __db
    this.__insertAdapterOfSeries = object : EntityInsertAdapter<Series>() {
      // OR REPLACE lets NoteViewModel.updateSeries save an edit by inserting the same id again.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `series` (`id`,`userId`,`name`,`description`,`createdAt`,`updatedAt`,`isSynced`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?)"

      // Placeholders are bound 1 to 8 in the column order of the INSERT. Nullable userId and
      // description get SQL NULL, and the two booleans become 1 or 0. For example, isSynced true
      // and isDeleted false bind 1 and 0.
      protected override fun bind(statement: SQLiteStatement, entity: Series) {
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        statement.bindText(3, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDescription)
        }
        // Timestamps are stored as raw Long values with no conversion.
        statement.bindLong(5, entity.createdAt)
        statement.bindLong(6, entity.updatedAt)
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
      }
    }
    this.__deleteAdapterOfSeries = object : EntityDeleteOrUpdateAdapter<Series>() {
      // This is a hard delete: the row is removed entirely, unlike softDeleteSeries. No
      // deleted-unsynced record is left for getDeletedUnsyncedSeries to return.
      protected override fun createQuery(): String = "DELETE FROM `series` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Series) {
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * Runs in a write transaction. Through OR REPLACE, an existing row with the same id is
   * overwritten.
   */
  public override suspend fun insertSeries(series: Series): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSeries.insert(_connection, series)
  }

  /**
   * The whole list is inserted inside one transaction, so a failure partway rolls back every row.
   * When ids repeat within the list, the later entry wins.
   */
  public override suspend fun insertAllSeries(seriesList: List<Series>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSeries.insert(_connection, seriesList)
  }

  /**
   * handle runs the DELETE for the given entity; an id with no row changes nothing.
   */
  public override suspend fun deleteSeries(series: Series): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfSeries.handle(_connection, series)
  }

  /**
   * Keeps the row but hides it from getAllSeries, getUnsyncedSeries and getSeriesCount. It also
   * clears isSynced, so getDeletedUnsyncedSeries will return it. An unknown id updates no rows and
   * does not fail.
   */
  public override suspend fun softDeleteSeries(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE series SET isDeleted = 1, isSynced = 0 WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // The statement is closed in finally, so it is released even if binding or stepping throws.
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // step executes the UPDATE; its boolean result is not needed because the statement returns
      // no rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The Flow emits a fresh list each time the `series` table changes, newest first.
   */
  public override fun getAllSeries(): Flow<List<Series>> {
    val _sql: String = "SELECT * FROM series WHERE isDeleted = 0 ORDER BY createdAt DESC"
    // createFlow watches the series table: each change reruns this block and emits the new list.
    // The query is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("series")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, and a missing column throws instead
        // of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<Series> = mutableListOf<Series>()
        // step returns false once no rows remain, so an empty table yields an empty list rather
        // than null.
        while (_stmt.step()) {
          val _item: Series
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          // isNull is checked first, so a NULL column becomes Kotlin null instead of being read as
          // text.
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          // Any nonzero stored value reads as true; only 0 reads as false.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          // Constructor arguments are positional and must follow the parameter order of Series.
          _item = Series(_tmpId,_tmpUserId,_tmpName,_tmpDescription,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns pending edits: rows not yet synced and still live. Soft-deleted rows go to
   * getDeletedUnsyncedSeries instead, and since the isDeleted conditions differ, the two lists
   * never overlap.
   */
  public override suspend fun getUnsyncedSeries(): List<Series> {
    val _sql: String = "SELECT * FROM series WHERE isSynced = 0 AND isDeleted = 0"
    // Runs read-only and outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<Series> = mutableListOf<Series>()
        while (_stmt.step()) {
          val _item: Series
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          _item = Series(_tmpId,_tmpUserId,_tmpName,_tmpDescription,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns pending deletions: soft-deleted rows that are not yet marked synced. Once
   * markSeriesSynced runs for one, it drops out of every query here except getLastUpdatedAt.
   */
  public override suspend fun getDeletedUnsyncedSeries(): List<Series> {
    val _sql: String = "SELECT * FROM series WHERE isDeleted = 1 AND isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<Series> = mutableListOf<Series>()
        while (_stmt.step()) {
          val _item: Series
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          _item = Series(_tmpId,_tmpUserId,_tmpName,_tmpDescription,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets only isSynced; isDeleted and updatedAt stay as they are, so a synced soft-deleted row
   * remains in the table.
   */
  public override suspend fun markSeriesSynced(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE series SET isSynced = 1 WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun getSeriesCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM series WHERE isDeleted = 0"
    // Emits a new count whenever the series table changes, counting only live rows.
    return createFlow(__db, false, arrayOf("series")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) yields exactly one row, so the else branch giving 0 is reached only if the
        // statement returns none.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COALESCE turns the NULL of an empty MAX into 0, so the result is never null.
   */
  public override suspend fun getLastUpdatedAt(userId: String): Long {
    // Includes this user's rows whether deleted or not. For example, updatedAt values 100 and 250
    // give 250, and a user with no rows gives 0.
    val _sql: String = "SELECT COALESCE(MAX(updatedAt), 0) FROM series WHERE userId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _result: Long
        // The aggregate yields one row; 0L is used only if none comes back.
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list because every field maps to a column type directly, so no type
   * converters are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
