/*
 * Maps PreachingSchedule objects to and from rows of the preaching_schedules table through Room's
 * SQLite statement API. Writes run in a suspending transaction on a writable connection, and
 * one-shot reads run on a read-only connection without a transaction. Observable reads are Flows
 * built by createFlow, which re-run their query whenever Room reports a change to
 * preaching_schedules. Every read finds each column by name and turns NULLs into Kotlin nulls and
 * 0/1 integers into booleans. Deletion comes in two forms: deleteSchedule removes the row
 * outright, while softDeleteSchedule flags it and clears isSynced, so getDeletedUnsyncedSchedules
 * reports it until markScheduleSynced is called.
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
 * Room-style data access for the `preaching_schedules` table. Reads skip rows with isDeleted = 1,
 * except getDeletedUnsyncedSchedules and getLastUpdatedAt. Booleans are stored as 0/1 integers.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
class PreachingScheduleDao_Impl(__db: RoomDatabase) : PreachingScheduleDao {
  /**
   * Database handle shared by every method; each call gets its connection through
   * performSuspending or createFlow and prepares and closes its own statement, so no statement is
   * held between calls.
   */
  private val __db: RoomDatabase

  /**
   * Reusable writer for full rows; its SQL and bind order are fixed once in init and shared by
   * insertSchedule and insertSchedules.
   */
  private val __insertAdapterOfPreachingSchedule: EntityInsertAdapter<PreachingSchedule>

  /**
   * Writer for hard deletes keyed only by id; the other fields of the passed schedule play no
   * part.
   */
  private val __deleteAdapterOfPreachingSchedule: EntityDeleteOrUpdateAdapter<PreachingSchedule>
  init {
    this.__db = __db
    // With INSERT OR REPLACE, a row that clashes with an existing unique key is deleted and
    // replaced instead of raising an error. Saving an already-stored schedule therefore overwrites
    // every column, including isSynced and isDeleted, with whatever the object carries.
    this.__insertAdapterOfPreachingSchedule = object : EntityInsertAdapter<PreachingSchedule>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `preaching_schedules` (`id`,`userId`,`sermonId`,`scheduledDate`,`serviceType`,`status`,`location`,`notes`,`createdAt`,`updatedAt`,`isSynced`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery exactly: id is 1,
      // userId 2 and so on up to isDeleted at 12. SQLite accepts most type mismatches, so
      // reordering one side without the other would silently store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: PreachingSchedule) {
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        // Nullable fields get an explicit NULL binding, because bindText takes a non-null String
        // and cannot handle the null case itself.
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        statement.bindText(3, entity.sermonId)
        // scheduledDate, createdAt and updatedAt are stored as raw Long values with no conversion,
        // so later comparisons, such as the one in getUpcomingSchedule, use whatever unit the
        // caller supplied.
        statement.bindLong(4, entity.scheduledDate)
        val _tmpServiceType: String? = entity.serviceType
        if (_tmpServiceType == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpServiceType)
        }
        statement.bindText(6, entity.status)
        val _tmpLocation: String? = entity.location
        if (_tmpLocation == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpLocation)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpNotes)
        }
        statement.bindLong(9, entity.createdAt)
        statement.bindLong(10, entity.updatedAt)
        // true is stored as 1 and false as 0; reads treat any non-zero value as true.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
      }
    }
    this.__deleteAdapterOfPreachingSchedule = object : EntityDeleteOrUpdateAdapter<PreachingSchedule>() {
      protected override fun createQuery(): String = "DELETE FROM `preaching_schedules` WHERE `id` = ?"

      // Only the id is bound, so a schedule object with stale other fields still deletes the
      // matching row; an id with no row deletes nothing and raises no error.
      protected override fun bind(statement: SQLiteStatement, entity: PreachingSchedule) {
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction; the insert adapter's conflict rule decides
   * what happens to an existing row with the same key.
   */
  public override suspend fun insertSchedule(schedule: PreachingSchedule): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPreachingSchedule.insert(_connection, schedule)
  }

  /**
   * All rows are written in one transaction, so an exception partway rolls back the earlier rows
   * of the same call; an empty list writes nothing.
   */
  public override suspend fun insertSchedules(schedules: List<PreachingSchedule>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPreachingSchedule.insert(_connection, schedules)
  }

  /**
   * Removes the row physically and leaves no trace for getDeletedUnsyncedSchedules to report;
   * softDeleteSchedule is the path that keeps a flagged row for that query.
   */
  public override suspend fun deleteSchedule(schedule: PreachingSchedule): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPreachingSchedule.handle(_connection, schedule)
  }

  /**
   * Emits the current matching list, then re-runs the query after every change to the table, even
   * a change that touches only other sermons' rows. An unknown sermonId yields an empty list
   * rather than an error, and the query sets no row order.
   */
  public override fun getSchedulesForSermon(sermonId: String): Flow<List<PreachingSchedule>> {
    val _sql: String = "SELECT * FROM preaching_schedules WHERE sermonId = ? AND isDeleted = 0"
    // false means the query block is not wrapped in a transaction; the table name array is what
    // Room watches to decide when to re-run the block.
    return createFlow(__db, false, arrayOf("preaching_schedules")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sermonId)
        // Indices are found by column name once per run, before stepping, so the mapping holds
        // even if the table's physical column order differs from the entity's; a missing column
        // throws here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfSermonId: Int = getColumnIndexOrThrow(_stmt, "sermonId")
        val _columnIndexOfScheduledDate: Int = getColumnIndexOrThrow(_stmt, "scheduledDate")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<PreachingSchedule> = mutableListOf<PreachingSchedule>()
        // Each step advances to the next row and returns false once rows run out, so zero matching
        // rows leaves the list empty.
        while (_stmt.step()) {
          val _item: PreachingSchedule
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpSermonId: String
          _tmpSermonId = _stmt.getText(_columnIndexOfSermonId)
          val _tmpScheduledDate: Long
          _tmpScheduledDate = _stmt.getLong(_columnIndexOfScheduledDate)
          val _tmpServiceType: String?
          if (_stmt.isNull(_columnIndexOfServiceType)) {
            _tmpServiceType = null
          } else {
            _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          // The 0/1 column is read as a Long, narrowed to Int and compared with zero, so 1 reads
          // as true, 0 as false, and any other non-zero value, such as 2, also as true.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          // Arguments are passed by position, in the same order as the insert adapter's column
          // list.
          _item = PreachingSchedule(_tmpId,_tmpUserId,_tmpSermonId,_tmpScheduledDate,_tmpServiceType,_tmpStatus,_tmpLocation,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        // The finally block closes the statement even when a column lookup or a read throws, so a
        // failed run does not leave it open.
        _stmt.close()
      }
    }
  }

  /**
   * now is bound once; the Flow re-runs with that same value whenever the table changes.
   */
  public override fun getUpcomingSchedule(now: Long): Flow<PreachingSchedule?> {
    // The comparison is inclusive. With now = 1000 and rows dated 900, 1000 and 1500, the 900 row
    // is excluded, and the ascending order plus LIMIT 1 returns the 1000 row. If several rows
    // share the earliest date, the query does not say which one comes back.
    val _sql: String = "SELECT * FROM preaching_schedules WHERE scheduledDate >= ? AND isDeleted = 0 ORDER BY scheduledDate ASC LIMIT 1"
    return createFlow(__db, false, arrayOf("preaching_schedules")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, now)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfSermonId: Int = getColumnIndexOrThrow(_stmt, "sermonId")
        val _columnIndexOfScheduledDate: Int = getColumnIndexOrThrow(_stmt, "scheduledDate")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: PreachingSchedule?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpSermonId: String
          _tmpSermonId = _stmt.getText(_columnIndexOfSermonId)
          val _tmpScheduledDate: Long
          _tmpScheduledDate = _stmt.getLong(_columnIndexOfScheduledDate)
          val _tmpServiceType: String?
          if (_stmt.isNull(_columnIndexOfServiceType)) {
            _tmpServiceType = null
          } else {
            _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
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
          _result = PreachingSchedule(_tmpId,_tmpUserId,_tmpSermonId,_tmpScheduledDate,_tmpServiceType,_tmpStatus,_tmpLocation,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllSchedules(): Flow<List<PreachingSchedule>> {
    // Sorted by scheduledDate descending, so the latest-dated schedule comes first; rows with
    // equal dates have no defined order between them.
    val _sql: String = "SELECT * FROM preaching_schedules WHERE isDeleted = 0 ORDER BY scheduledDate DESC"
    return createFlow(__db, false, arrayOf("preaching_schedules")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfSermonId: Int = getColumnIndexOrThrow(_stmt, "sermonId")
        val _columnIndexOfScheduledDate: Int = getColumnIndexOrThrow(_stmt, "scheduledDate")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<PreachingSchedule> = mutableListOf<PreachingSchedule>()
        while (_stmt.step()) {
          val _item: PreachingSchedule
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpSermonId: String
          _tmpSermonId = _stmt.getText(_columnIndexOfSermonId)
          val _tmpScheduledDate: Long
          _tmpScheduledDate = _stmt.getLong(_columnIndexOfScheduledDate)
          val _tmpServiceType: String?
          if (_stmt.isNull(_columnIndexOfServiceType)) {
            _tmpServiceType = null
          } else {
            _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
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
          _item = PreachingSchedule(_tmpId,_tmpUserId,_tmpSermonId,_tmpScheduledDate,_tmpServiceType,_tmpStatus,_tmpLocation,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The single UPDATE hides the row from every isDeleted = 0 query and also sets isSynced to 0,
   * which makes it appear in getDeletedUnsyncedSchedules. An id with no row updates nothing and
   * raises no error, and a second call only rewrites updatedAt.
   */
  public override suspend fun softDeleteSchedule(id: String, updatedAt: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE preaching_schedules SET isDeleted = 1, updatedAt = ?, isSynced = 0 WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Arguments bind in the order their placeholders appear in the SQL: updatedAt first, then
      // the id in the WHERE clause.
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      // One step executes the UPDATE; the affected row count is never read, so a missing id cannot
      // be detected here.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets only the flag and leaves updatedAt unchanged. It has no isDeleted condition, so it also
   * takes a soft-deleted row out of getDeletedUnsyncedSchedules.
   */
  public override suspend fun markScheduleSynced(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE preaching_schedules SET isSynced = 1 WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * A one-shot suspending read rather than a Flow, returning live rows whose local changes are not
   * yet synced. It runs on a read-only connection without a transaction, and the query sets no
   * order. Soft-deleted unsynced rows are left out here and returned by
   * getDeletedUnsyncedSchedules instead, so the two lists never overlap.
   */
  public override suspend fun getUnsyncedSchedules(): List<PreachingSchedule> {
    val _sql: String = "SELECT * FROM preaching_schedules WHERE isSynced = 0 AND isDeleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfSermonId: Int = getColumnIndexOrThrow(_stmt, "sermonId")
        val _columnIndexOfScheduledDate: Int = getColumnIndexOrThrow(_stmt, "scheduledDate")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<PreachingSchedule> = mutableListOf<PreachingSchedule>()
        while (_stmt.step()) {
          val _item: PreachingSchedule
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpSermonId: String
          _tmpSermonId = _stmt.getText(_columnIndexOfSermonId)
          val _tmpScheduledDate: Long
          _tmpScheduledDate = _stmt.getLong(_columnIndexOfScheduledDate)
          val _tmpServiceType: String?
          if (_stmt.isNull(_columnIndexOfServiceType)) {
            _tmpServiceType = null
          } else {
            _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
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
          _item = PreachingSchedule(_tmpId,_tmpUserId,_tmpSermonId,_tmpScheduledDate,_tmpServiceType,_tmpStatus,_tmpLocation,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns unsynced rows flagged by softDeleteSchedule or inserted with isDeleted true. Each
   * stays in this list until markScheduleSynced sets its flag or deleteSchedule removes the row.
   */
  public override suspend fun getDeletedUnsyncedSchedules(): List<PreachingSchedule> {
    val _sql: String = "SELECT * FROM preaching_schedules WHERE isSynced = 0 AND isDeleted = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfSermonId: Int = getColumnIndexOrThrow(_stmt, "sermonId")
        val _columnIndexOfScheduledDate: Int = getColumnIndexOrThrow(_stmt, "scheduledDate")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<PreachingSchedule> = mutableListOf<PreachingSchedule>()
        while (_stmt.step()) {
          val _item: PreachingSchedule
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpSermonId: String
          _tmpSermonId = _stmt.getText(_columnIndexOfSermonId)
          val _tmpScheduledDate: Long
          _tmpScheduledDate = _stmt.getLong(_columnIndexOfScheduledDate)
          val _tmpServiceType: String?
          if (_stmt.isNull(_columnIndexOfServiceType)) {
            _tmpServiceType = null
          } else {
            _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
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
          _item = PreachingSchedule(_tmpId,_tmpUserId,_tmpSermonId,_tmpScheduledDate,_tmpServiceType,_tmpStatus,_tmpLocation,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * MAX over an empty match yields a single row holding NULL, which becomes null here, so null
   * means the user has no rows at all. Rows whose userId is NULL never match, because NULL = ? is
   * never true.
   */
  public override suspend fun getLastUpdatedAt(userId: String): Long? {
    val _sql: String = "SELECT MAX(updatedAt) FROM preaching_schedules WHERE userId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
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
