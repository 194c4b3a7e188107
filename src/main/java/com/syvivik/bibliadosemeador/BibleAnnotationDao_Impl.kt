/*
 * Maps BibleAnnotation objects to and from rows of the bible_annotations table through a
 * RoomDatabase. Two statement adapters built once in init handle insert and update, while deletes
 * and reads prepare their SQL on each call. Suspending writes borrow a connection from the shared
 * __db and run inside a transaction; one-time reads run read-only outside one. The Flow methods
 * run their query again whenever bible_annotations changes. Each statement this class prepares
 * itself is closed in a finally block, so an exception during binding or reading still releases
 * it.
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
 * Room-style data access for the `bible_annotations` table (highlights and verse notes). Ids are
 * assigned by SQLite: an id of 0 is turned into NULL on insert.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
class BibleAnnotationDao_Impl(__db: RoomDatabase) : BibleAnnotationDao {
  /**
   * This is the database every method borrows connections from, used by both the adapters and the
   * statements prepared on each call.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insert; it holds the SQL and the binding of all 13 columns.
   */
  private val __insertAdapterOfBibleAnnotation: EntityInsertAdapter<BibleAnnotation>

  /**
   * Built once in init and reused by update; its binding adds a 14th argument for the WHERE
   * clause.
   */
  private val __updateAdapterOfBibleAnnotation: EntityDeleteOrUpdateAdapter<BibleAnnotation>
  init {
    this.__db = __db
    this.__insertAdapterOfBibleAnnotation = object : EntityInsertAdapter<BibleAnnotation>() {
      // nullif(?, 0) lets SQLite pick a new id for id 0. OR REPLACE makes inserting an annotation
      // that already has an id (an edited note) overwrite that row instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `bible_annotations` (`id`,`book`,`chapter`,`fromVerse`,`toVerse`,`reference`,`title`,`type`,`content`,`color`,`tag`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds in the column order of the INSERT, arguments 1 to 13. The id goes in unchanged, and
      // nullif in the SQL turns 0 into NULL. Nullable text fields bind SQL NULL instead of a
      // string. Book, chapter and the verse range widen from Int to Long because the statement
      // binds integers only as Long.
      protected override fun bind(statement: SQLiteStatement, entity: BibleAnnotation) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.book.toLong())
        statement.bindLong(3, entity.chapter.toLong())
        statement.bindLong(4, entity.fromVerse.toLong())
        statement.bindLong(5, entity.toVerse.toLong())
        val _tmpReference: String? = entity.reference
        if (_tmpReference == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpReference)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTitle)
        }
        // type is non-null and is always bound as text; the reads below filter and count by it.
        statement.bindText(8, entity.type)
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpContent)
        }
        val _tmpColor: String? = entity.color
        if (_tmpColor == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpColor)
        }
        val _tmpTag: String? = entity.tag
        if (_tmpTag == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpTag)
        }
        // createdAt and updatedAt are bound as given. getRecentAnnotations sorts on updatedAt, so
        // a write that leaves updatedAt unchanged keeps the annotation's place in that order.
        statement.bindLong(12, entity.createdAt)
        statement.bindLong(13, entity.updatedAt)
      }
    }
    // The update writes every column from the entity, id included, and finds the row by that same
    // id, so the id itself never changes.
    this.__updateAdapterOfBibleAnnotation = object : EntityDeleteOrUpdateAdapter<BibleAnnotation>() {
      // With OR ABORT, a constraint violation fails this statement and throws. If no row has the
      // id, nothing is written and no error is raised.
      protected override fun createQuery(): String = "UPDATE OR ABORT `bible_annotations` SET `id` = ?,`book` = ?,`chapter` = ?,`fromVerse` = ?,`toVerse` = ?,`reference` = ?,`title` = ?,`type` = ?,`content` = ?,`color` = ?,`tag` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

      // The same binding as insert for arguments 1 to 13, except that the id goes to SET without
      // nullif.
      protected override fun bind(statement: SQLiteStatement, entity: BibleAnnotation) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.book.toLong())
        statement.bindLong(3, entity.chapter.toLong())
        statement.bindLong(4, entity.fromVerse.toLong())
        statement.bindLong(5, entity.toVerse.toLong())
        val _tmpReference: String? = entity.reference
        if (_tmpReference == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpReference)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTitle)
        }
        statement.bindText(8, entity.type)
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpContent)
        }
        val _tmpColor: String? = entity.color
        if (_tmpColor == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpColor)
        }
        val _tmpTag: String? = entity.tag
        if (_tmpTag == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpTag)
        }
        statement.bindLong(12, entity.createdAt)
        statement.bindLong(13, entity.updatedAt)
        // Argument 14 fills WHERE id = ?. An annotation with id 0 matches no row here, because
        // insert turns id 0 into a new id and so never stores 0.
        statement.bindLong(14, entity.id)
      }
    }
  }

  /**
   * Returns the row id of the inserted or replaced annotation.
   */
  public override suspend fun insert(annotation: BibleAnnotation): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfBibleAnnotation.insertAndReturnId(_connection, annotation)
    // For id 0 this is the new id SQLite chose. For an existing id such as 7, the row is replaced
    // and 7 comes back.
    _result
  }

  /**
   * Runs the UPDATE read-write inside a transaction and returns Unit whether or not a row matched.
   */
  public override suspend fun update(annotation: BibleAnnotation): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfBibleAnnotation.handle(_connection, annotation)
  }

  /**
   * Emits the chapter's annotations sorted by first verse. It emits again after any write to
   * bible_annotations, even one in another chapter or book. Rows that share a fromVerse come in no
   * fixed order.
   */
  public override fun getAnnotationsForChapter(bookId: Int, chapter: Int): Flow<List<BibleAnnotation>> {
    val _sql: String = "SELECT * FROM bible_annotations WHERE book = ? AND chapter = ? ORDER BY fromVerse"
    // false runs each query outside a transaction; the list of table names is what ties the Flow
    // to changes in bible_annotations.
    return createFlow(__db, false, arrayOf("bible_annotations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try wraps both binding and reading, so the finally below closes the statement on every
      // path.
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bookId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, chapter.toLong())
        // Indices are looked up by name in the SELECT * result, so the table's column order does
        // not matter. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBook: Int = getColumnIndexOrThrow(_stmt, "book")
        val _columnIndexOfChapter: Int = getColumnIndexOrThrow(_stmt, "chapter")
        val _columnIndexOfFromVerse: Int = getColumnIndexOrThrow(_stmt, "fromVerse")
        val _columnIndexOfToVerse: Int = getColumnIndexOrThrow(_stmt, "toVerse")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<BibleAnnotation> = mutableListOf<BibleAnnotation>()
        // step returns false once the rows run out, so a chapter with no annotations yields an
        // empty list, not null.
        while (_stmt.step()) {
          val _item: BibleAnnotation
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBook: Int
          // The Int fields are read as Long and narrowed with toInt, which keeps the low 32 bits.
          _tmpBook = _stmt.getLong(_columnIndexOfBook).toInt()
          val _tmpChapter: Int
          _tmpChapter = _stmt.getLong(_columnIndexOfChapter).toInt()
          val _tmpFromVerse: Int
          _tmpFromVerse = _stmt.getLong(_columnIndexOfFromVerse).toInt()
          val _tmpToVerse: Int
          _tmpToVerse = _stmt.getLong(_columnIndexOfToVerse).toInt()
          // Nullable columns are checked with isNull first, so SQL NULL becomes Kotlin null. type
          // is read without that check, so every row is expected to carry one.
          val _tmpReference: String?
          if (_stmt.isNull(_columnIndexOfReference)) {
            _tmpReference = null
          } else {
            _tmpReference = _stmt.getText(_columnIndexOfReference)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpColor: String?
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _stmt.getText(_columnIndexOfColor)
          }
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // The arguments are positional, so they must follow the parameter order of
          // BibleAnnotation's constructor.
          _item = BibleAnnotation(_tmpId,_tmpBook,_tmpChapter,_tmpFromVerse,_tmpToVerse,_tmpReference,_tmpTitle,_tmpType,_tmpContent,_tmpColor,_tmpTag,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns every annotation whose verse range covers the given verse, as a single read. The query
   * has no ORDER BY, so the order of the list is not fixed.
   */
  public override suspend fun getAnnotationsForVerse(bookId: Int, chapter: Int, verse: Int): List<BibleAnnotation> {
    val _sql: String = "SELECT * FROM bible_annotations WHERE book = ? AND chapter = ? AND fromVerse <= ? AND toVerse >= ?"
    // true, false means the read runs on a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bookId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, chapter.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, verse.toLong())
        _argIndex = 4
        // The verse is bound twice, once for each end of the range. For verse 4, a note on 3..5
        // matches because 3 <= 4 and 5 >= 4; a note on 5..6 does not.
        _stmt.bindLong(_argIndex, verse.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBook: Int = getColumnIndexOrThrow(_stmt, "book")
        val _columnIndexOfChapter: Int = getColumnIndexOrThrow(_stmt, "chapter")
        val _columnIndexOfFromVerse: Int = getColumnIndexOrThrow(_stmt, "fromVerse")
        val _columnIndexOfToVerse: Int = getColumnIndexOrThrow(_stmt, "toVerse")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<BibleAnnotation> = mutableListOf<BibleAnnotation>()
        while (_stmt.step()) {
          val _item: BibleAnnotation
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBook: Int
          _tmpBook = _stmt.getLong(_columnIndexOfBook).toInt()
          val _tmpChapter: Int
          _tmpChapter = _stmt.getLong(_columnIndexOfChapter).toInt()
          val _tmpFromVerse: Int
          _tmpFromVerse = _stmt.getLong(_columnIndexOfFromVerse).toInt()
          val _tmpToVerse: Int
          _tmpToVerse = _stmt.getLong(_columnIndexOfToVerse).toInt()
          val _tmpReference: String?
          if (_stmt.isNull(_columnIndexOfReference)) {
            _tmpReference = null
          } else {
            _tmpReference = _stmt.getText(_columnIndexOfReference)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpColor: String?
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _stmt.getText(_columnIndexOfColor)
          }
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = BibleAnnotation(_tmpId,_tmpBook,_tmpChapter,_tmpFromVerse,_tmpToVerse,_tmpReference,_tmpTitle,_tmpType,_tmpContent,_tmpColor,_tmpTag,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pages the annotations of one type, starting from the most recently updated. Limit 20 with
   * offset 40 gives rows 41 to 60 of that order.
   */
  public override fun getRecentAnnotations(type: String, limit: Int, offset: Int): Flow<List<BibleAnnotation>> {
    val _sql: String = "SELECT * FROM bible_annotations WHERE type = ? ORDER BY updatedAt DESC LIMIT ? OFFSET ?"
    // Like the chapter query, this Flow is not tied to the type: a write of any type runs it
    // again.
    return createFlow(__db, false, arrayOf("bible_annotations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        _argIndex = 2
        // SQLite treats a negative LIMIT as no limit, and an offset past the end yields an empty
        // page.
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBook: Int = getColumnIndexOrThrow(_stmt, "book")
        val _columnIndexOfChapter: Int = getColumnIndexOrThrow(_stmt, "chapter")
        val _columnIndexOfFromVerse: Int = getColumnIndexOrThrow(_stmt, "fromVerse")
        val _columnIndexOfToVerse: Int = getColumnIndexOrThrow(_stmt, "toVerse")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<BibleAnnotation> = mutableListOf<BibleAnnotation>()
        while (_stmt.step()) {
          val _item: BibleAnnotation
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBook: Int
          _tmpBook = _stmt.getLong(_columnIndexOfBook).toInt()
          val _tmpChapter: Int
          _tmpChapter = _stmt.getLong(_columnIndexOfChapter).toInt()
          val _tmpFromVerse: Int
          _tmpFromVerse = _stmt.getLong(_columnIndexOfFromVerse).toInt()
          val _tmpToVerse: Int
          _tmpToVerse = _stmt.getLong(_columnIndexOfToVerse).toInt()
          val _tmpReference: String?
          if (_stmt.isNull(_columnIndexOfReference)) {
            _tmpReference = null
          } else {
            _tmpReference = _stmt.getText(_columnIndexOfReference)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpColor: String?
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _stmt.getText(_columnIndexOfColor)
          }
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = BibleAnnotation(_tmpId,_tmpBook,_tmpChapter,_tmpFromVerse,_tmpToVerse,_tmpReference,_tmpTitle,_tmpType,_tmpContent,_tmpColor,_tmpTag,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deleting an id that no row has changes nothing and raises no error.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM bible_annotations WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // A single step runs the DELETE; there are no rows to read back.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Matches the exact range and type. A note on 3..5 is not found by asking for 3..4, and the
   * result is null when no row matches.
   */
  public override suspend fun getSpecificAnnotation(bookId: Int, chapter: Int, fromVerse: Int, toVerse: Int, type: String): BibleAnnotation? {
    // If several rows share the same range and type, LIMIT 1 keeps only one of them, and with no
    // ORDER BY which one is not fixed.
    val _sql: String = "SELECT * FROM bible_annotations WHERE book = ? AND chapter = ? AND fromVerse = ? AND toVerse = ? AND type = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bookId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, chapter.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, fromVerse.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, toVerse.toLong())
        _argIndex = 5
        _stmt.bindText(_argIndex, type)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBook: Int = getColumnIndexOrThrow(_stmt, "book")
        val _columnIndexOfChapter: Int = getColumnIndexOrThrow(_stmt, "chapter")
        val _columnIndexOfFromVerse: Int = getColumnIndexOrThrow(_stmt, "fromVerse")
        val _columnIndexOfToVerse: Int = getColumnIndexOrThrow(_stmt, "toVerse")
        val _columnIndexOfReference: Int = getColumnIndexOrThrow(_stmt, "reference")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // One step decides the outcome: a row is mapped, otherwise the result is null.
        val _result: BibleAnnotation?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBook: Int
          _tmpBook = _stmt.getLong(_columnIndexOfBook).toInt()
          val _tmpChapter: Int
          _tmpChapter = _stmt.getLong(_columnIndexOfChapter).toInt()
          val _tmpFromVerse: Int
          _tmpFromVerse = _stmt.getLong(_columnIndexOfFromVerse).toInt()
          val _tmpToVerse: Int
          _tmpToVerse = _stmt.getLong(_columnIndexOfToVerse).toInt()
          val _tmpReference: String?
          if (_stmt.isNull(_columnIndexOfReference)) {
            _tmpReference = null
          } else {
            _tmpReference = _stmt.getText(_columnIndexOfReference)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpColor: String?
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _stmt.getText(_columnIndexOfColor)
          }
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // The same column mapping as the list queries, applied only to the first row.
          _result = BibleAnnotation(_tmpId,_tmpBook,_tmpChapter,_tmpFromVerse,_tmpToVerse,_tmpReference,_tmpTitle,_tmpType,_tmpContent,_tmpColor,_tmpTag,_tmpCreatedAt,_tmpUpdatedAt)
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
   * Emits the number of annotations of one type, counted again after every write to
   * bible_annotations.
   */
  public override fun getCountByType(type: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM bible_annotations WHERE type = ?"
    return createFlow(__db, false, arrayOf("bible_annotations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // COUNT(*) yields exactly one row even for a type that has no rows, with the value 0, so
          // column 0 is read here.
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
   * Deletes by first verse and type only. Verse 3 removes a highlight on 3..5 along with any other
   * matching row, while verse 4 removes none of them.
   */
  public override suspend fun deleteSpecificAnnotation(bookId: Int, chapter: Int, verse: Int, type: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM bible_annotations WHERE book = ? AND chapter = ? AND fromVerse = ? AND type = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, bookId.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, chapter.toLong())
      _argIndex = 3
      _stmt.bindLong(_argIndex, verse.toLong())
      _argIndex = 4
      _stmt.bindText(_argIndex, type)
      _stmt.step()
    } finally {
      _stmt.close()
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
