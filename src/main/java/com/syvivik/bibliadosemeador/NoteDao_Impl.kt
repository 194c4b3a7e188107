/*
 * Stores and reads Note rows in the SQLite table `sermons` through Room, using a RoomDatabase
 * handed in at construction. Writes go through two reusable adapters, INSERT OR REPLACE for saving
 * and DELETE by id for hard removal, plus two UPDATE statements that flip flags. Every read maps
 * result columns to a Note in the same fixed order. The Flow-returning reads re-run whenever
 * `sermons` changes, while the suspend reads return one snapshot. Sync state lives in isSynced and
 * isDeleted: softDeleteNote sets isDeleted = 1 and isSynced = 0, the two unsynced queries select
 * rows by those flags, and markNoteSynced sets isSynced back to 1.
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
 * Implements NoteDao against the `sermons` table, and every query and statement below names that
 * table directly.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
class NoteDao_Impl(__db: RoomDatabase) : NoteDao {
  /**
   * The database that every method runs against, passed to performSuspending for one-shot work and
   * to createFlow for observed queries.
   */
  private val __db: RoomDatabase

  /**
   * Template for saving Notes, created once in init and reused by insertNote and insertNotes.
   */
  private val __insertAdapterOfNote: EntityInsertAdapter<Note>

  /**
   * Template for hard-deleting a Note by its id, used only by deleteNote.
   */
  private val __deleteAdapterOfNote: EntityDeleteOrUpdateAdapter<Note>
  /**
   * Both adapters only describe SQL and binding, so one instance of each serves every call; the
   * connection is supplied per call.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfNote = object : EntityInsertAdapter<Note>() {
      // On a constraint conflict SQLite removes the clashing row before inserting, so saving a
      // Note whose key already exists overwrites that row instead of failing. The sixteen
      // placeholders are numbered in the order of the column list, and bind below must use that
      // same order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sermons` (`id`,`userId`,`title`,`content`,`baseText`,`idCategory`,`idSeries`,`preachedAt`,`notes`,`extraTabs`,`syncedReferences`,`isOfflineEnabled`,`createdAt`,`updatedAt`,`isSynced`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills placeholders 1 to 16 from the Note: nullable fields get SQL NULL when absent, and
      // Booleans are stored as the integers 1 or 0.
      protected override fun bind(statement: SQLiteStatement, entity: Note) {
        // id is non-null and is the value deleteNote, markNoteSynced and softDeleteNote match on.
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        // A null userId is stored as SQL NULL, and getLastUpdatedAt's `userId = ?` never matches
        // such rows.
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.content)
        val _tmpBaseText: String? = entity.baseText
        if (_tmpBaseText == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpBaseText)
        }
        val _tmpIdCategory: String? = entity.idCategory
        if (_tmpIdCategory == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpIdCategory)
        }
        val _tmpIdSeries: String? = entity.idSeries
        if (_tmpIdSeries == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpIdSeries)
        }
        // preachedAt is the only nullable number; a null becomes SQL NULL rather than 0, so the
        // read side can give back null.
        val _tmpPreachedAt: Long? = entity.preachedAt
        if (_tmpPreachedAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpPreachedAt)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpNotes)
        }
        // extraTabs is non-null text, so it is bound directly and read back with getText and no
        // null check.
        statement.bindText(10, entity.extraTabs)
        // Booleans become integers, for example syncedReferences = true binds 1 and false binds 0.
        val _tmp: Int = if (entity.syncedReferences) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        val _tmp_1: Int = if (entity.isOfflineEnabled) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        // createdAt and updatedAt are stored as plain Longs, and updatedAt drives the DESC
        // ordering and the MAX in getLastUpdatedAt.
        statement.bindLong(13, entity.createdAt)
        statement.bindLong(14, entity.updatedAt)
        // isSynced and isDeleted are stored the same way, and the WHERE clauses of several queries
        // compare them with 0 or 1.
        val _tmp_2: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(15, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(16, _tmp_3.toLong())
      }
    }
    this.__deleteAdapterOfNote = object : EntityDeleteOrUpdateAdapter<Note>() {
      // Removes the row physically, unlike softDeleteNote, which keeps it with isDeleted = 1.
      protected override fun createQuery(): String = "DELETE FROM `sermons` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Note) {
        // Only the id is bound; every other field of the passed Note is ignored, so a Note with a
        // matching id but stale content still deletes the row.
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction; inserting a Note whose key exists replaces
   * the stored row.
   */
  public override suspend fun insertNote(note: Note): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNote.insert(_connection, note)
  }

  /**
   * The whole list is inserted within one transaction, so a failure part way through does not
   * leave a partial batch committed. An empty list writes nothing.
   */
  public override suspend fun insertNotes(notes: List<Note>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNote.insert(_connection, notes)
  }

  /**
   * Deletes at most the rows whose id equals note.id; when none match, nothing changes and no
   * error is raised.
   */
  public override suspend fun deleteNote(note: Note): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfNote.handle(_connection, note)
  }

  /**
   * Emits the live notes, newest edit first, and emits again after any write that invalidates the
   * `sermons` table, including soft deletes and sync-flag changes.
   */
  public override fun getAllNotes(): Flow<List<Note>> {
    // Soft-deleted rows are filtered out here, so they drop out of the list as soon as
    // softDeleteNote runs.
    val _sql: String = "SELECT * FROM sermons WHERE isDeleted = 0 ORDER BY updatedAt DESC"
    // The table name array is what ties re-emission to `sermons`; a query reading another table
    // would also need that table listed here to stay current.
    return createFlow(__db, false, arrayOf("sermons")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are resolved once by column name before the loop, and a missing column throws at
        // this point instead of giving wrong values later.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfBaseText: Int = getColumnIndexOrThrow(_stmt, "baseText")
        val _columnIndexOfIdCategory: Int = getColumnIndexOrThrow(_stmt, "idCategory")
        val _columnIndexOfIdSeries: Int = getColumnIndexOrThrow(_stmt, "idSeries")
        val _columnIndexOfPreachedAt: Int = getColumnIndexOrThrow(_stmt, "preachedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfExtraTabs: Int = getColumnIndexOrThrow(_stmt, "extraTabs")
        val _columnIndexOfSyncedReferences: Int = getColumnIndexOrThrow(_stmt, "syncedReferences")
        val _columnIndexOfIsOfflineEnabled: Int = getColumnIndexOrThrow(_stmt, "isOfflineEnabled")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<Note> = mutableListOf<Note>()
        // step returns false once rows run out, so an empty table yields an empty list, never
        // null.
        while (_stmt.step()) {
          val _item: Note
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          // Nullable text columns are checked with isNull first, because the Note field expects
          // null rather than an empty string.
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpBaseText: String?
          if (_stmt.isNull(_columnIndexOfBaseText)) {
            _tmpBaseText = null
          } else {
            _tmpBaseText = _stmt.getText(_columnIndexOfBaseText)
          }
          val _tmpIdCategory: String?
          if (_stmt.isNull(_columnIndexOfIdCategory)) {
            _tmpIdCategory = null
          } else {
            _tmpIdCategory = _stmt.getText(_columnIndexOfIdCategory)
          }
          val _tmpIdSeries: String?
          if (_stmt.isNull(_columnIndexOfIdSeries)) {
            _tmpIdSeries = null
          } else {
            _tmpIdSeries = _stmt.getText(_columnIndexOfIdSeries)
          }
          // preachedAt is checked for NULL before getLong, so an absent date stays null instead of
          // becoming 0.
          val _tmpPreachedAt: Long?
          if (_stmt.isNull(_columnIndexOfPreachedAt)) {
            _tmpPreachedAt = null
          } else {
            _tmpPreachedAt = _stmt.getLong(_columnIndexOfPreachedAt)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          // extraTabs is read without a null check, matching the non-null binding on insert.
          val _tmpExtraTabs: String
          _tmpExtraTabs = _stmt.getText(_columnIndexOfExtraTabs)
          // Any nonzero integer decodes to true, for example a stored 1 or 2 gives true and only 0
          // gives false.
          val _tmpSyncedReferences: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSyncedReferences).toInt()
          _tmpSyncedReferences = _tmp != 0
          val _tmpIsOfflineEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOfflineEnabled).toInt()
          _tmpIsOfflineEnabled = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp_2 != 0
          val _tmpIsDeleted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_3 != 0
          // The arguments are positional, so their order must match the Note constructor's
          // parameter order exactly.
          _item = Note(_tmpId,_tmpUserId,_tmpTitle,_tmpContent,_tmpBaseText,_tmpIdCategory,_tmpIdSeries,_tmpPreachedAt,_tmpNotes,_tmpExtraTabs,_tmpSyncedReferences,_tmpIsOfflineEnabled,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a single list, not a Flow, of notes that are neither synced nor soft-deleted, read on
   * a read-only connection without a transaction.
   */
  public override suspend fun getUnsyncedNotes(): List<Note> {
    // Together with getDeletedUnsyncedNotes this splits every unsynced row by isDeleted, so each
    // unsynced row is returned by exactly one of the two.
    val _sql: String = "SELECT * FROM sermons WHERE isSynced = 0 AND isDeleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column lookup and row mapping are identical to getAllNotes, so a change to the Note
        // columns must be made in all four row-reading queries.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfBaseText: Int = getColumnIndexOrThrow(_stmt, "baseText")
        val _columnIndexOfIdCategory: Int = getColumnIndexOrThrow(_stmt, "idCategory")
        val _columnIndexOfIdSeries: Int = getColumnIndexOrThrow(_stmt, "idSeries")
        val _columnIndexOfPreachedAt: Int = getColumnIndexOrThrow(_stmt, "preachedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfExtraTabs: Int = getColumnIndexOrThrow(_stmt, "extraTabs")
        val _columnIndexOfSyncedReferences: Int = getColumnIndexOrThrow(_stmt, "syncedReferences")
        val _columnIndexOfIsOfflineEnabled: Int = getColumnIndexOrThrow(_stmt, "isOfflineEnabled")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<Note> = mutableListOf<Note>()
        while (_stmt.step()) {
          val _item: Note
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpBaseText: String?
          if (_stmt.isNull(_columnIndexOfBaseText)) {
            _tmpBaseText = null
          } else {
            _tmpBaseText = _stmt.getText(_columnIndexOfBaseText)
          }
          val _tmpIdCategory: String?
          if (_stmt.isNull(_columnIndexOfIdCategory)) {
            _tmpIdCategory = null
          } else {
            _tmpIdCategory = _stmt.getText(_columnIndexOfIdCategory)
          }
          val _tmpIdSeries: String?
          if (_stmt.isNull(_columnIndexOfIdSeries)) {
            _tmpIdSeries = null
          } else {
            _tmpIdSeries = _stmt.getText(_columnIndexOfIdSeries)
          }
          val _tmpPreachedAt: Long?
          if (_stmt.isNull(_columnIndexOfPreachedAt)) {
            _tmpPreachedAt = null
          } else {
            _tmpPreachedAt = _stmt.getLong(_columnIndexOfPreachedAt)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpExtraTabs: String
          _tmpExtraTabs = _stmt.getText(_columnIndexOfExtraTabs)
          val _tmpSyncedReferences: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSyncedReferences).toInt()
          _tmpSyncedReferences = _tmp != 0
          val _tmpIsOfflineEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOfflineEnabled).toInt()
          _tmpIsOfflineEnabled = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp_2 != 0
          val _tmpIsDeleted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_3 != 0
          _item = Note(_tmpId,_tmpUserId,_tmpTitle,_tmpContent,_tmpBaseText,_tmpIdCategory,_tmpIdSeries,_tmpPreachedAt,_tmpNotes,_tmpExtraTabs,_tmpSyncedReferences,_tmpIsOfflineEnabled,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Selects soft-deleted rows still marked unsynced; softDeleteNote puts a row here by setting
   * isSynced = 0, and markNoteSynced takes it out.
   */
  public override suspend fun getDeletedUnsyncedNotes(): List<Note> {
    // No ORDER BY is given, so callers must not rely on the order of the returned rows.
    val _sql: String = "SELECT * FROM sermons WHERE isSynced = 0 AND isDeleted = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfBaseText: Int = getColumnIndexOrThrow(_stmt, "baseText")
        val _columnIndexOfIdCategory: Int = getColumnIndexOrThrow(_stmt, "idCategory")
        val _columnIndexOfIdSeries: Int = getColumnIndexOrThrow(_stmt, "idSeries")
        val _columnIndexOfPreachedAt: Int = getColumnIndexOrThrow(_stmt, "preachedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfExtraTabs: Int = getColumnIndexOrThrow(_stmt, "extraTabs")
        val _columnIndexOfSyncedReferences: Int = getColumnIndexOrThrow(_stmt, "syncedReferences")
        val _columnIndexOfIsOfflineEnabled: Int = getColumnIndexOrThrow(_stmt, "isOfflineEnabled")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<Note> = mutableListOf<Note>()
        while (_stmt.step()) {
          val _item: Note
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpBaseText: String?
          if (_stmt.isNull(_columnIndexOfBaseText)) {
            _tmpBaseText = null
          } else {
            _tmpBaseText = _stmt.getText(_columnIndexOfBaseText)
          }
          val _tmpIdCategory: String?
          if (_stmt.isNull(_columnIndexOfIdCategory)) {
            _tmpIdCategory = null
          } else {
            _tmpIdCategory = _stmt.getText(_columnIndexOfIdCategory)
          }
          val _tmpIdSeries: String?
          if (_stmt.isNull(_columnIndexOfIdSeries)) {
            _tmpIdSeries = null
          } else {
            _tmpIdSeries = _stmt.getText(_columnIndexOfIdSeries)
          }
          val _tmpPreachedAt: Long?
          if (_stmt.isNull(_columnIndexOfPreachedAt)) {
            _tmpPreachedAt = null
          } else {
            _tmpPreachedAt = _stmt.getLong(_columnIndexOfPreachedAt)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpExtraTabs: String
          _tmpExtraTabs = _stmt.getText(_columnIndexOfExtraTabs)
          val _tmpSyncedReferences: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSyncedReferences).toInt()
          _tmpSyncedReferences = _tmp != 0
          val _tmpIsOfflineEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOfflineEnabled).toInt()
          _tmpIsOfflineEnabled = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp_2 != 0
          val _tmpIsDeleted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_3 != 0
          _item = Note(_tmpId,_tmpUserId,_tmpTitle,_tmpContent,_tmpBaseText,_tmpIdCategory,_tmpIdSeries,_tmpPreachedAt,_tmpNotes,_tmpExtraTabs,_tmpSyncedReferences,_tmpIsOfflineEnabled,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the largest updatedAt among this user's rows, counting soft-deleted rows too because
   * there is no isDeleted filter. For example, rows with updatedAt 100 and 250 give 250, and a
   * user with no rows gives null.
   */
  public override suspend fun getLastUpdatedAt(userId: String): Long? {
    val _sql: String = "SELECT MAX(updatedAt) FROM sermons WHERE userId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // userId fills the single placeholder; this statement has no way to match rows whose
        // userId is NULL.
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
   * Emits the number of non-deleted rows and re-emits after every write to `sermons`; the count
   * never includes soft-deleted rows.
   */
  public override fun getSermonsCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM sermons WHERE isDeleted = 0"
    return createFlow(__db, false, arrayOf("sermons")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT always returns one row, so the fallback 0 only applies if step unexpectedly yields
        // nothing.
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
   * Pages through non-deleted notes, newest edit first: limit 20 with offset 40 gives rows 41 to
   * 60 in that order. The page re-emits whenever `sermons` changes, so rows can shift between
   * pages as updatedAt values change.
   */
  public override fun getRecentSermons(limit: Int, offset: Int): Flow<List<Note>> {
    val _sql: String = "SELECT * FROM sermons WHERE isDeleted = 0 ORDER BY updatedAt DESC LIMIT ? OFFSET ?"
    return createFlow(__db, false, arrayOf("sermons")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 takes limit and placeholder 2 takes offset, matching the order of LIMIT ?
        // OFFSET ? in the SQL.
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfBaseText: Int = getColumnIndexOrThrow(_stmt, "baseText")
        val _columnIndexOfIdCategory: Int = getColumnIndexOrThrow(_stmt, "idCategory")
        val _columnIndexOfIdSeries: Int = getColumnIndexOrThrow(_stmt, "idSeries")
        val _columnIndexOfPreachedAt: Int = getColumnIndexOrThrow(_stmt, "preachedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfExtraTabs: Int = getColumnIndexOrThrow(_stmt, "extraTabs")
        val _columnIndexOfSyncedReferences: Int = getColumnIndexOrThrow(_stmt, "syncedReferences")
        val _columnIndexOfIsOfflineEnabled: Int = getColumnIndexOrThrow(_stmt, "isOfflineEnabled")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<Note> = mutableListOf<Note>()
        while (_stmt.step()) {
          val _item: Note
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpBaseText: String?
          if (_stmt.isNull(_columnIndexOfBaseText)) {
            _tmpBaseText = null
          } else {
            _tmpBaseText = _stmt.getText(_columnIndexOfBaseText)
          }
          val _tmpIdCategory: String?
          if (_stmt.isNull(_columnIndexOfIdCategory)) {
            _tmpIdCategory = null
          } else {
            _tmpIdCategory = _stmt.getText(_columnIndexOfIdCategory)
          }
          val _tmpIdSeries: String?
          if (_stmt.isNull(_columnIndexOfIdSeries)) {
            _tmpIdSeries = null
          } else {
            _tmpIdSeries = _stmt.getText(_columnIndexOfIdSeries)
          }
          val _tmpPreachedAt: Long?
          if (_stmt.isNull(_columnIndexOfPreachedAt)) {
            _tmpPreachedAt = null
          } else {
            _tmpPreachedAt = _stmt.getLong(_columnIndexOfPreachedAt)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpExtraTabs: String
          _tmpExtraTabs = _stmt.getText(_columnIndexOfExtraTabs)
          val _tmpSyncedReferences: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSyncedReferences).toInt()
          _tmpSyncedReferences = _tmp != 0
          val _tmpIsOfflineEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOfflineEnabled).toInt()
          _tmpIsOfflineEnabled = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp_2 != 0
          val _tmpIsDeleted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_3 != 0
          _item = Note(_tmpId,_tmpUserId,_tmpTitle,_tmpContent,_tmpBaseText,_tmpIdCategory,_tmpIdSeries,_tmpPreachedAt,_tmpNotes,_tmpExtraTabs,_tmpSyncedReferences,_tmpIsOfflineEnabled,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isSynced = 1 on the row with this id and leaves updatedAt unchanged; an unknown id
   * updates nothing.
   */
  public override suspend fun markNoteSynced(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE sermons SET isSynced = 1 WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // A single step runs the UPDATE; there is no result row to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Marks the row deleted and unsynced and stamps the given updatedAt, keeping the row so
   * getDeletedUnsyncedNotes can report the deletion. From then on it is hidden from getAllNotes,
   * getSermonsCount, getRecentSermons and getUnsyncedNotes.
   */
  public override suspend fun softDeleteNote(id: String, updatedAt: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE sermons SET isDeleted = 1, isSynced = 0, updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // updatedAt fills the first placeholder and id the second, following their order in the SQL;
      // swapping them would bind the timestamp to the WHERE clause.
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reports that this DAO needs no type converters: every Note field maps straight to a text or
   * integer column, as the bind and read code shows.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
