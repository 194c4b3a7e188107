/*
 * Implements CategoryDao on a RoomDatabase. It uses one insert adapter and one delete adapter,
 * prepared once in init, plus hand-written statements for flag updates and reads. Writes run
 * through performSuspending on a writable connection inside a transaction, and one-shot reads run
 * read-only without one. getAllCategories is the only observable read: createFlow re-runs it
 * whenever the categories table is invalidated. For sync, getUnsyncedCategories and
 * getDeletedUnsyncedCategories gather pending rows, and markCategorySynced clears the pending flag
 * after upload.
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
 * Room-style data access for the `categories` table. Reads skip rows with isDeleted = 1, except
 * getDeletedUnsyncedCategories and getLastUpdatedAt. Booleans are stored as 0/1 integers.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
class CategoryDao_Impl(__db: RoomDatabase) : CategoryDao {
  /**
   * The database every adapter and statement in this class runs against; assigned once in init.
   */
  private val __db: RoomDatabase

  /**
   * Binds a Category to the OR REPLACE insert, used for single and batch inserts.
   */
  private val __insertAdapterOfCategory: EntityInsertAdapter<Category>

  /**
   * Removes the row itself by id, unlike softDeleteCategory, which only flags it.
   */
  private val __deleteAdapterOfCategory: EntityDeleteOrUpdateAdapter<Category>
  init {
    this.__db = __db
    this.__insertAdapterOfCategory = object : EntityInsertAdapter<Category>() {
      // OR REPLACE lets NoteViewModel.updateCategory save an edit by inserting the same id again.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `categories` (`id`,`userId`,`name`,`description`,`createdAt`,`updatedAt`,`isSynced`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?)"

      // Placeholder positions 1 to 8 follow the column list in createQuery, so adding or
      // reordering a column means changing both. Nullable userId and description get bindNull
      // instead of text.
      protected override fun bind(statement: SQLiteStatement, entity: Category) {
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
        statement.bindLong(5, entity.createdAt)
        statement.bindLong(6, entity.updatedAt)
        // Booleans become 1 or 0 here and are read back as value != 0 in the queries.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
      }
    }
    // Matching on id only, a deleted row leaves no isDeleted flag behind, so it never shows up in
    // getDeletedUnsyncedCategories.
    this.__deleteAdapterOfCategory = object : EntityDeleteOrUpdateAdapter<Category>() {
      protected override fun createQuery(): String = "DELETE FROM `categories` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Category) {
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * The arguments are read-only false and in-transaction true, so the write runs on a writer
   * connection inside a transaction.
   */
  public override suspend fun insertCategory(category: Category): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCategory.insert(_connection, category)
  }

  /**
   * The whole list is inserted within one transaction; an empty list writes nothing.
   */
  public override suspend fun insertCategories(categories: List<Category>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCategory.insert(_connection, categories)
  }

  /**
   * An id with no stored row matches nothing and the call completes without error.
   */
  public override suspend fun deleteCategory(category: Category): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCategory.handle(_connection, category)
  }

  /**
   * The Flow emits a fresh list each time the `categories` table changes, sorted by name.
   */
  public override fun getAllCategories(): Flow<List<Category>> {
    val _sql: String = "SELECT * FROM categories WHERE isDeleted = 0 ORDER BY name ASC"
    // The false argument runs each re-query outside a transaction, which is enough for this single
    // SELECT.
    return createFlow(__db, false, arrayOf("categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, before the row loop.
        // getColumnIndexOrThrow throws if the table lacks a column, so a schema change without
        // matching code fails fast.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<Category> = mutableListOf<Category>()
        // step() returns false after the last row, so a table with no live rows yields an empty
        // list.
        while (_stmt.step()) {
          val _item: Category
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          // The isNull check comes before getText, so a SQL NULL becomes a Kotlin null.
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
          // Any non-zero stored value reads as true, so 2 also counts as synced.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          _item = Category(_tmpId,_tmpUserId,_tmpName,_tmpDescription,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally frees the prepared statement even when building a Category throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns live categories that were created or edited locally and not yet uploaded. The
   * arguments make it a read-only call outside a transaction.
   */
  public override suspend fun getUnsyncedCategories(): List<Category> {
    val _sql: String = "SELECT * FROM categories WHERE isSynced = 0 AND isDeleted = 0"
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
        val _result: MutableList<Category> = mutableListOf<Category>()
        while (_stmt.step()) {
          val _item: Category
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
          _item = Category(_tmpId,_tmpUserId,_tmpName,_tmpDescription,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDeletedUnsyncedCategories(): List<Category> {
    // Rows come back mapped with isDeleted true and isSynced false; markCategorySynced later
    // removes them from this result.
    val _sql: String = "SELECT * FROM categories WHERE isDeleted = 1 AND isSynced = 0"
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
        val _result: MutableList<Category> = mutableListOf<Category>()
        while (_stmt.step()) {
          val _item: Category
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
          _item = Category(_tmpId,_tmpUserId,_tmpName,_tmpDescription,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only isSynced changes. A soft-deleted row stays flagged deleted, so after this call it leaves
   * getDeletedUnsyncedCategories but remains in the table. An unknown id updates zero rows.
   */
  public override suspend fun markCategorySynced(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE categories SET isSynced = 1 WHERE id = ?"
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
   * The row stays but is flagged unsynced, so getDeletedUnsyncedCategories returns it.
   */
  public override suspend fun softDeleteCategory(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE categories SET isDeleted = 1, isSynced = 0 WHERE id = ?"
    // Setting isSynced back to 0 in the same statement puts an already-synced category back into
    // the pending set.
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
   * MAX over zero rows gives NULL, so an unknown userId yields null.
   */
  public override suspend fun getLastUpdatedAt(userId: String): Long? {
    // There is no isDeleted filter, so soft-deleted rows still count toward the maximum.
    val _sql: String = "SELECT MAX(updatedAt) FROM categories WHERE userId = ?"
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
