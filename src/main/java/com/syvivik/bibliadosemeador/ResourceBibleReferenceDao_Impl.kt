package com.syvivik.bibliadosemeador

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
@Generated(value = ["androidx.room.RoomProcessor"])
public class ResourceBibleReferenceDao_Impl(
  __db: RoomDatabase,
) : ResourceBibleReferenceDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfResourceBibleReference: EntityInsertAdapter<ResourceBibleReference>

  init {
    this.__db = __db
    this.__insertAdapterOfResourceBibleReference = object :
        EntityInsertAdapter<ResourceBibleReference>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `resource_bible_references` (`id`,`resource_id`,`raw_reference`,`book_id`,`book_name`,`start_chapter`,`start_verse`,`end_chapter`,`end_verse`,`start_pos`,`end_pos`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ResourceBibleReference) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.resourceId)
        statement.bindText(3, entity.rawReference)
        statement.bindLong(4, entity.bookId.toLong())
        statement.bindText(5, entity.bookName)
        statement.bindLong(6, entity.startChapter.toLong())
        statement.bindLong(7, entity.startVerse.toLong())
        statement.bindLong(8, entity.endChapter.toLong())
        statement.bindLong(9, entity.endVerse.toLong())
        statement.bindLong(10, entity.startPos.toLong())
        statement.bindLong(11, entity.endPos.toLong())
      }
    }
  }

  public override suspend fun insert(ref: ResourceBibleReference): Long = performSuspending(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfResourceBibleReference.insertAndReturnId(_connection, ref)
    _result
  }

  public override suspend fun insertAll(refs: List<ResourceBibleReference>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfResourceBibleReference.insert(_connection, refs)
  }

  public override fun getReferencesForResource(resourceId: String):
      Flow<List<ResourceBibleReference>> {
    val _sql: String = "SELECT * FROM resource_bible_references WHERE resource_id = ?"
    return createFlow(__db, false, arrayOf("resource_bible_references")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, resourceId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "resource_id")
        val _columnIndexOfRawReference: Int = getColumnIndexOrThrow(_stmt, "raw_reference")
        val _columnIndexOfBookId: Int = getColumnIndexOrThrow(_stmt, "book_id")
        val _columnIndexOfBookName: Int = getColumnIndexOrThrow(_stmt, "book_name")
        val _columnIndexOfStartChapter: Int = getColumnIndexOrThrow(_stmt, "start_chapter")
        val _columnIndexOfStartVerse: Int = getColumnIndexOrThrow(_stmt, "start_verse")
        val _columnIndexOfEndChapter: Int = getColumnIndexOrThrow(_stmt, "end_chapter")
        val _columnIndexOfEndVerse: Int = getColumnIndexOrThrow(_stmt, "end_verse")
        val _columnIndexOfStartPos: Int = getColumnIndexOrThrow(_stmt, "start_pos")
        val _columnIndexOfEndPos: Int = getColumnIndexOrThrow(_stmt, "end_pos")
        val _result: MutableList<ResourceBibleReference> = mutableListOf()
        while (_stmt.step()) {
          val _item: ResourceBibleReference
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpResourceId: String
          _tmpResourceId = _stmt.getText(_columnIndexOfResourceId)
          val _tmpRawReference: String
          _tmpRawReference = _stmt.getText(_columnIndexOfRawReference)
          val _tmpBookId: Int
          _tmpBookId = _stmt.getLong(_columnIndexOfBookId).toInt()
          val _tmpBookName: String
          _tmpBookName = _stmt.getText(_columnIndexOfBookName)
          val _tmpStartChapter: Int
          _tmpStartChapter = _stmt.getLong(_columnIndexOfStartChapter).toInt()
          val _tmpStartVerse: Int
          _tmpStartVerse = _stmt.getLong(_columnIndexOfStartVerse).toInt()
          val _tmpEndChapter: Int
          _tmpEndChapter = _stmt.getLong(_columnIndexOfEndChapter).toInt()
          val _tmpEndVerse: Int
          _tmpEndVerse = _stmt.getLong(_columnIndexOfEndVerse).toInt()
          val _tmpStartPos: Int
          _tmpStartPos = _stmt.getLong(_columnIndexOfStartPos).toInt()
          val _tmpEndPos: Int
          _tmpEndPos = _stmt.getLong(_columnIndexOfEndPos).toInt()
          _item = ResourceBibleReference(_tmpId,_tmpResourceId,_tmpRawReference,_tmpBookId,_tmpBookName,_tmpStartChapter,_tmpStartVerse,_tmpEndChapter,_tmpEndVerse,_tmpStartPos,_tmpEndPos)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getReferencesForResourceSync(resourceId: String):
      List<ResourceBibleReference> {
    val _sql: String = "SELECT * FROM resource_bible_references WHERE resource_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, resourceId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "resource_id")
        val _columnIndexOfRawReference: Int = getColumnIndexOrThrow(_stmt, "raw_reference")
        val _columnIndexOfBookId: Int = getColumnIndexOrThrow(_stmt, "book_id")
        val _columnIndexOfBookName: Int = getColumnIndexOrThrow(_stmt, "book_name")
        val _columnIndexOfStartChapter: Int = getColumnIndexOrThrow(_stmt, "start_chapter")
        val _columnIndexOfStartVerse: Int = getColumnIndexOrThrow(_stmt, "start_verse")
        val _columnIndexOfEndChapter: Int = getColumnIndexOrThrow(_stmt, "end_chapter")
        val _columnIndexOfEndVerse: Int = getColumnIndexOrThrow(_stmt, "end_verse")
        val _columnIndexOfStartPos: Int = getColumnIndexOrThrow(_stmt, "start_pos")
        val _columnIndexOfEndPos: Int = getColumnIndexOrThrow(_stmt, "end_pos")
        val _result: MutableList<ResourceBibleReference> = mutableListOf()
        while (_stmt.step()) {
          val _item: ResourceBibleReference
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpResourceId: String
          _tmpResourceId = _stmt.getText(_columnIndexOfResourceId)
          val _tmpRawReference: String
          _tmpRawReference = _stmt.getText(_columnIndexOfRawReference)
          val _tmpBookId: Int
          _tmpBookId = _stmt.getLong(_columnIndexOfBookId).toInt()
          val _tmpBookName: String
          _tmpBookName = _stmt.getText(_columnIndexOfBookName)
          val _tmpStartChapter: Int
          _tmpStartChapter = _stmt.getLong(_columnIndexOfStartChapter).toInt()
          val _tmpStartVerse: Int
          _tmpStartVerse = _stmt.getLong(_columnIndexOfStartVerse).toInt()
          val _tmpEndChapter: Int
          _tmpEndChapter = _stmt.getLong(_columnIndexOfEndChapter).toInt()
          val _tmpEndVerse: Int
          _tmpEndVerse = _stmt.getLong(_columnIndexOfEndVerse).toInt()
          val _tmpStartPos: Int
          _tmpStartPos = _stmt.getLong(_columnIndexOfStartPos).toInt()
          val _tmpEndPos: Int
          _tmpEndPos = _stmt.getLong(_columnIndexOfEndPos).toInt()
          _item = ResourceBibleReference(_tmpId,_tmpResourceId,_tmpRawReference,_tmpBookId,_tmpBookName,_tmpStartChapter,_tmpStartVerse,_tmpEndChapter,_tmpEndVerse,_tmpStartPos,_tmpEndPos)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findResourceIdsOverlapping(
    bookId: Int,
    queryStartPos: Int,
    queryEndPos: Int,
  ): List<String> {
    val _sql: String = """
        |
        |        SELECT DISTINCT resource_id 
        |        FROM resource_bible_references 
        |        WHERE book_id = ? 
        |          AND start_pos <= ? 
        |          AND end_pos >= ?
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bookId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, queryEndPos.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, queryStartPos.toLong())
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findResourceIdsByBook(bookId: Int): List<String> {
    val _sql: String = """
        |
        |        SELECT DISTINCT resource_id 
        |        FROM resource_bible_references 
        |        WHERE book_id = ?
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bookId.toLong())
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByResourceId(resourceId: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM resource_bible_references WHERE resource_id = ?"
    _connection.prepare(_sql).apply {
      try {
        var _argIndex: Int = 1
        bindText(_argIndex, resourceId)
        step()
      } finally {
        close()
      }
    }
  }

  public override suspend fun deleteByResourceIds(resourceIds: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM resource_bible_references WHERE resource_id IN (")
    val _inputSize: Int = resourceIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).apply {
        try {
          var _argIndex: Int = 1
          for (_item: String in resourceIds) {
            bindText(_argIndex, _item)
            _argIndex++
          }
          step()
        } finally {
          close()
        }
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
