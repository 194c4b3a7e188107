/*
 * Implements PreacherResourceDao on a RoomDatabase. Observable reads are built with createFlow and
 * re-run when their tables change; one-shot reads and all writes go through performSuspending.
 * Every *WithReferences read steps its resource query twice: the first pass collects ids into a
 * map of empty lists, the private fetch helper fills those lists with one IN query, and the second
 * pass builds the rows from the same map. For sync, getPendingSync,
 * getUnsyncedResourcesWithReferences and getDirtyResourceVersions report local changes,
 * markAsSynced, markResourceSynced and bumpServerUpdatedAt record server results, and
 * claimLocalResources assigns owner-less rows to a user.
 */
package com.syvivik.bibliadosemeador

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room-style data access for the `preacher_resources` table. The *WithReferences reads also load
 * each resource's rows of `resource_bible_references` (matched on resourceId) and observe both
 * tables. List reads skip rows with isDeleted = 1, except where noted.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
class PreacherResourceDao_Impl(__db: RoomDatabase) : PreacherResourceDao {
  /**
   * The database every adapter, flow and statement here runs against; assigned once in init.
   */
  private val __db: RoomDatabase

  /**
   * The REPLACE insert used by insert for saving one resource.
   */
  private val __insertAdapterOfPreacherResource: EntityInsertAdapter<PreacherResource>

  /**
   * The IGNORE insert used by insertAll; it shares column order and binding with the REPLACE
   * adapter.
   */
  private val __insertAdapterOfPreacherResource_1: EntityInsertAdapter<PreacherResource>

  /**
   * The update by primary key used by update.
   */
  private val __updateAdapterOfPreacherResource: EntityDeleteOrUpdateAdapter<PreacherResource>
  init {
    this.__db = __db
    this.__insertAdapterOfPreacherResource = object : EntityInsertAdapter<PreacherResource>() {
      // OR REPLACE deletes the old row first, and the foreign key cascades that delete to its
      // references; saveResource rewrites them right after.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `preacher_resources` (`id`,`userId`,`type`,`title`,`content`,`source`,`tags`,`isSynced`,`isDeleted`,`createdAt`,`updatedAt`,`serverUpdatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 12 follow the column list in createQuery; both must change together.
      // Nullable userId and source get bindNull, and every other text column must be non-null.
      protected override fun bind(statement: SQLiteStatement, entity: PreacherResource) {
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.content)
        val _tmpSource: String? = entity.source
        if (_tmpSource == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpSource)
        }
        statement.bindText(7, entity.tags)
        // isSynced and isDeleted are stored as 1 or 0 and read back as value != 0.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        statement.bindLong(10, entity.createdAt)
        statement.bindLong(11, entity.updatedAt)
        // serverUpdatedAt is written exactly as held by the entity, so a fresh local resource
        // stores whatever default the caller gave it.
        statement.bindLong(12, entity.serverUpdatedAt)
      }
    }
    this.__insertAdapterOfPreacherResource_1 = object : EntityInsertAdapter<PreacherResource>() {
      // Used by insertAll: a resource whose id is already stored is skipped.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `preacher_resources` (`id`,`userId`,`type`,`title`,`content`,`source`,`tags`,`isSynced`,`isDeleted`,`createdAt`,`updatedAt`,`serverUpdatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Same bindings as the REPLACE adapter; only the conflict clause in createQuery differs.
      protected override fun bind(statement: SQLiteStatement, entity: PreacherResource) {
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.content)
        val _tmpSource: String? = entity.source
        if (_tmpSource == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpSource)
        }
        statement.bindText(7, entity.tags)
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        statement.bindLong(10, entity.createdAt)
        statement.bindLong(11, entity.updatedAt)
        statement.bindLong(12, entity.serverUpdatedAt)
      }
    }
    // Unlike the REPLACE insert, this UPDATE keeps the row in place, so the references tied to it
    // by the foreign key are not deleted.
    this.__updateAdapterOfPreacherResource = object : EntityDeleteOrUpdateAdapter<PreacherResource>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `preacher_resources` SET `id` = ?,`userId` = ?,`type` = ?,`title` = ?,`content` = ?,`source` = ?,`tags` = ?,`isSynced` = ?,`isDeleted` = ?,`createdAt` = ?,`updatedAt` = ?,`serverUpdatedAt` = ? WHERE `id` = ?"

      // Position 1 sets id to the entity's own id and position 13 matches it in WHERE, so an
      // update can never move a resource to another id. An entity whose id is not stored changes
      // nothing.
      protected override fun bind(statement: SQLiteStatement, entity: PreacherResource) {
        statement.bindText(1, entity.id)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUserId)
        }
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.content)
        val _tmpSource: String? = entity.source
        if (_tmpSource == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpSource)
        }
        statement.bindText(7, entity.tags)
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        statement.bindLong(10, entity.createdAt)
        statement.bindLong(11, entity.updatedAt)
        statement.bindLong(12, entity.serverUpdatedAt)
        // The id is bound a second time for the WHERE clause.
        statement.bindText(13, entity.id)
      }
    }
  }

  /**
   * Returns the SQLite rowid of the written row.
   */
  public override suspend fun insert(resource: PreacherResource): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfPreacherResource.insertAndReturnId(_connection, resource)
    _result
  }

  /**
   * The whole list is written in one transaction, and rows whose id already exists are left as
   * stored rather than overwritten.
   */
  public override suspend fun insertAll(resources: List<PreacherResource>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPreacherResource_1.insert(_connection, resources)
  }

  /**
   * Every column is overwritten from the entity, including isSynced and isDeleted, so the caller
   * must pass the flags it wants kept.
   */
  public override suspend fun update(resource: PreacherResource): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPreacherResource.handle(_connection, resource)
  }

  /**
   * Newest first by updatedAt, live rows only.
   */
  public override fun getAllWithReferences(): Flow<List<PreacherResourceWithReferences>> {
    val _sql: String = "SELECT * FROM preacher_resources WHERE isDeleted = 0 ORDER BY updatedAt DESC"
    // The true argument runs both the resource query and the reference query in one transaction,
    // so they see the same data. Watching both tables means an edit that only touches references
    // also re-emits the list.
    return createFlow(__db, true, arrayOf("resource_bible_references", "preacher_resources")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once per run; a missing column throws before any row is
        // read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        // One list per resource id, filled in place by the fetch helper and later handed out as
        // each row's references.
        val _collectionReferences: MutableMap<String, MutableList<ResourceBibleReference>> = mutableMapOf()
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          // The containsKey guard keeps a single list per id even if an id came up twice.
          if (!_collectionReferences.containsKey(_tmpKey)) {
            _collectionReferences.put(_tmpKey, mutableListOf())
          }
        }
        // The statement is stepped twice: once to collect the keys, once more to build the rows.
        _stmt.reset()
        // Must run between the two passes. The second pass reads the lists, so calling it
        // afterwards would return every resource with no references.
        __fetchRelationshipresourceBibleReferencesAscomSyvivikBibliadosemeadorResourceBibleReference(_connection, _collectionReferences)
        val _result: MutableList<PreacherResourceWithReferences> = mutableListOf()
        // Second pass over the reset statement, in the same ORDER BY order as the first.
        while (_stmt.step()) {
          val _item: PreacherResourceWithReferences
          val _tmpResource: PreacherResource
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          _tmpResource = PreacherResource(_tmpId,_tmpUserId,_tmpType,_tmpTitle,_tmpContent,_tmpSource,_tmpTags,_tmpIsSynced,_tmpIsDeleted,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerUpdatedAt)
          val _tmpReferencesCollection: MutableList<ResourceBibleReference>
          val _tmpKey_1: String
          // The id is read again from the current row to find that row's list.
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          // getValue cannot miss here, since every id seen in this pass was added to the map in
          // the first pass over the same statement.
          _tmpReferencesCollection = _collectionReferences.getValue(_tmpKey_1)
          // The list from the map is passed in directly, so each result holds the list the fetch
          // helper filled.
          _item = PreacherResourceWithReferences(_tmpResource,_tmpReferencesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts only live resources. For example, three live rows and two soft-deleted ones emit 3.
   */
  public override fun getCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM preacher_resources WHERE isDeleted = 0"
    // Only preacher_resources is observed, since the count never touches references. The false
    // argument runs it outside a transaction.
    return createFlow(__db, false, arrayOf("preacher_resources")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields one row; the 0 branch covers the case where step finds none.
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
   * No isDeleted filter: a resource in the trash is still returned.
   */
  public override fun getResourceWithReferencesById(id: String): Flow<PreacherResourceWithReferences?> {
    val _sql: String = "SELECT * FROM preacher_resources WHERE id = ?"
    // Emits null while no row has this id, and re-runs on any change to either table, including
    // changes to other resources.
    return createFlow(__db, true, arrayOf("resource_bible_references", "preacher_resources")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound before the column lookups, and it stays bound across the reset for the
        // second pass.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _collectionReferences: MutableMap<String, MutableList<ResourceBibleReference>> = mutableMapOf()
        // With an id filter this pass sees at most one row, so the map holds zero or one key.
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          if (!_collectionReferences.containsKey(_tmpKey)) {
            _collectionReferences.put(_tmpKey, mutableListOf())
          }
        }
        // The statement is stepped twice: once to collect the keys, once more to build the rows.
        _stmt.reset()
        // With an empty map the helper returns without querying, which covers an id that does not
        // exist.
        __fetchRelationshipresourceBibleReferencesAscomSyvivikBibliadosemeadorResourceBibleReference(_connection, _collectionReferences)
        val _result: PreacherResourceWithReferences?
        if (_stmt.step()) {
          val _tmpResource: PreacherResource
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          _tmpResource = PreacherResource(_tmpId,_tmpUserId,_tmpType,_tmpTitle,_tmpContent,_tmpSource,_tmpTags,_tmpIsSynced,_tmpIsDeleted,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerUpdatedAt)
          val _tmpReferencesCollection: MutableList<ResourceBibleReference>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          _tmpReferencesCollection = _collectionReferences.getValue(_tmpKey_1)
          _result = PreacherResourceWithReferences(_tmpResource,_tmpReferencesCollection)
        } else {
          // null when no resource has this id.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot version of getResourceWithReferencesById; it returns the row even if it is
   * soft-deleted.
   */
  public override suspend fun getResourceWithReferencesByIdSync(id: String): PreacherResourceWithReferences? {
    val _sql: String = "SELECT * FROM preacher_resources WHERE id = ?"
    // The arguments are read-only true and in-transaction true, so the resource row and its
    // references come from one consistent read.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _collectionReferences: MutableMap<String, MutableList<ResourceBibleReference>> = mutableMapOf()
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          if (!_collectionReferences.containsKey(_tmpKey)) {
            _collectionReferences.put(_tmpKey, mutableListOf())
          }
        }
        // The statement is stepped twice: once to collect the keys, once more to build the rows.
        _stmt.reset()
        // Fills the single resource's list before the second pass reads it.
        __fetchRelationshipresourceBibleReferencesAscomSyvivikBibliadosemeadorResourceBibleReference(_connection, _collectionReferences)
        val _result: PreacherResourceWithReferences?
        if (_stmt.step()) {
          val _tmpResource: PreacherResource
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          _tmpResource = PreacherResource(_tmpId,_tmpUserId,_tmpType,_tmpTitle,_tmpContent,_tmpSource,_tmpTags,_tmpIsSynced,_tmpIsDeleted,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerUpdatedAt)
          val _tmpReferencesCollection: MutableList<ResourceBibleReference>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          _tmpReferencesCollection = _collectionReferences.getValue(_tmpKey_1)
          // The result holds the resource together with its references gathered by the helper.
          _result = PreacherResourceWithReferences(_tmpResource,_tmpReferencesCollection)
        } else {
          // null when the id is unknown.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as getAllWithReferences, but ordered by title ascending instead of newest first.
   */
  public override fun getAllWithReferencesAlphabetical(): Flow<List<PreacherResourceWithReferences>> {
    val _sql: String = "SELECT * FROM preacher_resources WHERE isDeleted = 0 ORDER BY title ASC"
    // Observes both tables, so renaming a resource reorders the emitted list.
    return createFlow(__db, true, arrayOf("resource_bible_references", "preacher_resources")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _collectionReferences: MutableMap<String, MutableList<ResourceBibleReference>> = mutableMapOf()
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          if (!_collectionReferences.containsKey(_tmpKey)) {
            _collectionReferences.put(_tmpKey, mutableListOf())
          }
        }
        // The statement is stepped twice: once to collect the keys, once more to build the rows.
        _stmt.reset()
        // Loads references for every live resource in one pass, chunked by the helper when there
        // are many ids.
        __fetchRelationshipresourceBibleReferencesAscomSyvivikBibliadosemeadorResourceBibleReference(_connection, _collectionReferences)
        val _result: MutableList<PreacherResourceWithReferences> = mutableListOf()
        while (_stmt.step()) {
          val _item: PreacherResourceWithReferences
          val _tmpResource: PreacherResource
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          _tmpResource = PreacherResource(_tmpId,_tmpUserId,_tmpType,_tmpTitle,_tmpContent,_tmpSource,_tmpTags,_tmpIsSynced,_tmpIsDeleted,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerUpdatedAt)
          val _tmpReferencesCollection: MutableList<ResourceBibleReference>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          _tmpReferencesCollection = _collectionReferences.getValue(_tmpKey_1)
          _item = PreacherResourceWithReferences(_tmpResource,_tmpReferencesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Live resources of one type, newest first.
   */
  public override fun getByTypeWithReferences(type: String): Flow<List<PreacherResourceWithReferences>> {
    val _sql: String = "SELECT * FROM preacher_resources WHERE type = ? AND isDeleted = 0 ORDER BY updatedAt DESC"
    return createFlow(__db, true, arrayOf("resource_bible_references", "preacher_resources")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // type is an exact text match. A type with no rows emits an empty list and keeps emitting
        // on later changes.
        _stmt.bindText(_argIndex, type)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _collectionReferences: MutableMap<String, MutableList<ResourceBibleReference>> = mutableMapOf()
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          if (!_collectionReferences.containsKey(_tmpKey)) {
            _collectionReferences.put(_tmpKey, mutableListOf())
          }
        }
        // The statement is stepped twice: once to collect the keys, once more to build the rows.
        _stmt.reset()
        // Only ids of the matching type are in the map, so references of other types are never
        // loaded.
        __fetchRelationshipresourceBibleReferencesAscomSyvivikBibliadosemeadorResourceBibleReference(_connection, _collectionReferences)
        val _result: MutableList<PreacherResourceWithReferences> = mutableListOf()
        while (_stmt.step()) {
          val _item: PreacherResourceWithReferences
          val _tmpResource: PreacherResource
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          _tmpResource = PreacherResource(_tmpId,_tmpUserId,_tmpType,_tmpTitle,_tmpContent,_tmpSource,_tmpTags,_tmpIsSynced,_tmpIsDeleted,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerUpdatedAt)
          val _tmpReferencesCollection: MutableList<ResourceBibleReference>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          _tmpReferencesCollection = _collectionReferences.getValue(_tmpKey_1)
          _item = PreacherResourceWithReferences(_tmpResource,_tmpReferencesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Live resources of one type, ordered by title.
   */
  public override fun getByTypeWithReferencesAlphabetical(type: String): Flow<List<PreacherResourceWithReferences>> {
    val _sql: String = "SELECT * FROM preacher_resources WHERE type = ? AND isDeleted = 0 ORDER BY title ASC"
    return createFlow(__db, true, arrayOf("resource_bible_references", "preacher_resources")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The same single parameter as getByTypeWithReferences; only ORDER BY differs.
        _stmt.bindText(_argIndex, type)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _collectionReferences: MutableMap<String, MutableList<ResourceBibleReference>> = mutableMapOf()
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          if (!_collectionReferences.containsKey(_tmpKey)) {
            _collectionReferences.put(_tmpKey, mutableListOf())
          }
        }
        // The statement is stepped twice: once to collect the keys, once more to build the rows.
        _stmt.reset()
        // The map holds only ids of this type, sorted by title in the first pass.
        __fetchRelationshipresourceBibleReferencesAscomSyvivikBibliadosemeadorResourceBibleReference(_connection, _collectionReferences)
        val _result: MutableList<PreacherResourceWithReferences> = mutableListOf()
        while (_stmt.step()) {
          val _item: PreacherResourceWithReferences
          val _tmpResource: PreacherResource
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          _tmpResource = PreacherResource(_tmpId,_tmpUserId,_tmpType,_tmpTitle,_tmpContent,_tmpSource,_tmpTags,_tmpIsSynced,_tmpIsDeleted,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerUpdatedAt)
          val _tmpReferencesCollection: MutableList<ResourceBibleReference>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          _tmpReferencesCollection = _collectionReferences.getValue(_tmpKey_1)
          _item = PreacherResourceWithReferences(_tmpResource,_tmpReferencesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts live rows of one type; a type with no rows emits 0.
   */
  public override fun getCountByType(type: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM preacher_resources WHERE type = ? AND isDeleted = 0"
    // Only preacher_resources is observed, since references do not affect the count.
    return createFlow(__db, false, arrayOf("preacher_resources")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        val _result: Int
        // COUNT(*) always yields one row; the 0 branch covers the case where step finds none.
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
   * The query text is bound into both LIKE patterns.
   */
  public override fun searchWithReferences(query: String): Flow<List<PreacherResourceWithReferences>> {
    // Each pattern is '%' + query + '%'. An empty query becomes '%%' and matches every live
    // resource. Percent or underscore characters in the query act as wildcards, since they are not
    // escaped. SQLite's default LIKE ignores case only for ASCII letters.
    val _sql: String = "SELECT * FROM preacher_resources WHERE isDeleted = 0 AND (title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%') ORDER BY updatedAt DESC"
    return createFlow(__db, true, arrayOf("resource_bible_references", "preacher_resources")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        // The second placeholder receives the same text for the content pattern.
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _collectionReferences: MutableMap<String, MutableList<ResourceBibleReference>> = mutableMapOf()
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          if (!_collectionReferences.containsKey(_tmpKey)) {
            _collectionReferences.put(_tmpKey, mutableListOf())
          }
        }
        // The statement is stepped twice: once to collect the keys, once more to build the rows.
        _stmt.reset()
        // Only ids that matched the search are in the map, so references are fetched just for the
        // hits.
        __fetchRelationshipresourceBibleReferencesAscomSyvivikBibliadosemeadorResourceBibleReference(_connection, _collectionReferences)
        val _result: MutableList<PreacherResourceWithReferences> = mutableListOf()
        while (_stmt.step()) {
          val _item: PreacherResourceWithReferences
          val _tmpResource: PreacherResource
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          _tmpResource = PreacherResource(_tmpId,_tmpUserId,_tmpType,_tmpTitle,_tmpContent,_tmpSource,_tmpTags,_tmpIsSynced,_tmpIsDeleted,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerUpdatedAt)
          val _tmpReferencesCollection: MutableList<ResourceBibleReference>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          _tmpReferencesCollection = _collectionReferences.getValue(_tmpKey_1)
          _item = PreacherResourceWithReferences(_tmpResource,_tmpReferencesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The IN list gets one placeholder per id. Soft-deleted rows are included.
   */
  public override fun getResourcesByIdsWithReferences(ids: List<String>): Flow<List<PreacherResourceWithReferences>> {
    // The SQL is built per call because the number of placeholders depends on ids. For example,
    // three ids give "IN (?,?,?)".
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM preacher_resources WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // There is no ORDER BY, so rows are not guaranteed to follow the order of ids. A duplicate id
    // still yields one row.
    return createFlow(__db, true, arrayOf("resource_bible_references", "preacher_resources")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The ids are bound in list order to positions 1 to n, matching the placeholders appended
        // above.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _collectionReferences: MutableMap<String, MutableList<ResourceBibleReference>> = mutableMapOf()
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          if (!_collectionReferences.containsKey(_tmpKey)) {
            _collectionReferences.put(_tmpKey, mutableListOf())
          }
        }
        // The statement is stepped twice: once to collect the keys, once more to build the rows.
        _stmt.reset()
        // When every given id exists, the map holds one key per distinct id.
        __fetchRelationshipresourceBibleReferencesAscomSyvivikBibliadosemeadorResourceBibleReference(_connection, _collectionReferences)
        val _result: MutableList<PreacherResourceWithReferences> = mutableListOf()
        while (_stmt.step()) {
          val _item: PreacherResourceWithReferences
          val _tmpResource: PreacherResource
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          _tmpResource = PreacherResource(_tmpId,_tmpUserId,_tmpType,_tmpTitle,_tmpContent,_tmpSource,_tmpTags,_tmpIsSynced,_tmpIsDeleted,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerUpdatedAt)
          val _tmpReferencesCollection: MutableList<ResourceBibleReference>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          _tmpReferencesCollection = _collectionReferences.getValue(_tmpKey_1)
          _item = PreacherResourceWithReferences(_tmpResource,_tmpReferencesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The row and its references stay in the table. List reads hide it, while getPendingSync and
   * getUnsyncedResourcesWithReferences include it until sync. updatedAt takes the caller's time.
   */
  public override suspend fun softDelete(id: String, updatedAt: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE preacher_resources SET isDeleted = 1, isSynced = 0, updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // updatedAt takes position 1 because its placeholder comes before the id in the SQL.
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The foreign key on resource_bible_references cascades, so the references go with the row.
   */
  public override suspend fun hardDelete(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM preacher_resources WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // An unknown id deletes nothing and raises no error.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Only isSynced and serverUpdatedAt change. A soft-deleted row keeps isDeleted = 1, so it still
   * matches getPendingSync after this call.
   */
  public override suspend fun markAsSynced(id: String, serverUpdatedAt: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE preacher_resources SET isSynced = 1, serverUpdatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, serverUpdatedAt)
      _argIndex = 2
      // The id fills the WHERE placeholder, after the new serverUpdatedAt.
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getPendingSync(): List<PreacherResource> {
    // The OR includes deleted rows even when synced. For example, synced=1 deleted=1 is included,
    // synced=0 deleted=0 is included, and synced=1 deleted=0 is not. References are not loaded
    // here.
    val _sql: String = "SELECT * FROM preacher_resources WHERE isSynced = 0 OR isDeleted = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        // Plain resources without their references, built the same way as in the relation reads.
        val _result: MutableList<PreacherResource> = mutableListOf<PreacherResource>()
        while (_stmt.step()) {
          val _item: PreacherResource
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          _item = PreacherResource(_tmpId,_tmpUserId,_tmpType,_tmpTitle,_tmpContent,_tmpSource,_tmpTags,_tmpIsSynced,_tmpIsDeleted,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A single-row read without references or an isDeleted filter. No transaction is needed for one
   * query.
   */
  public override suspend fun getResourceByIdSync(id: String): PreacherResource? {
    val _sql: String = "SELECT * FROM preacher_resources WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _result: PreacherResource?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          _result = PreacherResource(_tmpId,_tmpUserId,_tmpType,_tmpTitle,_tmpContent,_tmpSource,_tmpTags,_tmpIsSynced,_tmpIsDeleted,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerUpdatedAt)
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
   * Unlike getPendingSync, only isSynced = 0 counts here, so synced rows that are soft-deleted are
   * left out.
   */
  public override suspend fun getUnsyncedResourcesWithReferences(): List<PreacherResourceWithReferences> {
    val _sql: String = "SELECT * FROM preacher_resources WHERE isSynced = 0"
    // Runs read-only in a transaction, so the unsynced rows and their references come from one
    // consistent read.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfServerUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "serverUpdatedAt")
        val _collectionReferences: MutableMap<String, MutableList<ResourceBibleReference>> = mutableMapOf()
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          if (!_collectionReferences.containsKey(_tmpKey)) {
            _collectionReferences.put(_tmpKey, mutableListOf())
          }
        }
        // The statement is stepped twice: once to collect the keys, once more to build the rows.
        _stmt.reset()
        // Loads references for every unsynced resource, including soft-deleted ones still waiting
        // for sync.
        __fetchRelationshipresourceBibleReferencesAscomSyvivikBibliadosemeadorResourceBibleReference(_connection, _collectionReferences)
        val _result: MutableList<PreacherResourceWithReferences> = mutableListOf()
        while (_stmt.step()) {
          val _item: PreacherResourceWithReferences
          val _tmpResource: PreacherResource
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          _tmpResource = PreacherResource(_tmpId,_tmpUserId,_tmpType,_tmpTitle,_tmpContent,_tmpSource,_tmpTags,_tmpIsSynced,_tmpIsDeleted,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerUpdatedAt)
          val _tmpReferencesCollection: MutableList<ResourceBibleReference>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          _tmpReferencesCollection = _collectionReferences.getValue(_tmpKey_1)
          _item = PreacherResourceWithReferences(_tmpResource,_tmpReferencesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Maps the three selected columns straight into ResourceSyncVersion.
   */
  public override suspend fun getDirtyResourceVersions(): List<ResourceSyncVersion> {
    val _sql: String = "SELECT id, serverUpdatedAt, isDeleted FROM preacher_resources WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Fixed positions 0 to 2 follow the SELECT list instead of a lookup by name, so reordering
        // the selected columns means changing these too.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfServerUpdatedAt: Int = 1
        val _columnIndexOfIsDeleted: Int = 2
        val _result: MutableList<ResourceSyncVersion> = mutableListOf()
        while (_stmt.step()) {
          val _item: ResourceSyncVersion
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpServerUpdatedAt: Long
          _tmpServerUpdatedAt = _stmt.getLong(_columnIndexOfServerUpdatedAt)
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp != 0
          _item = ResourceSyncVersion(_tmpId,_tmpServerUpdatedAt,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only serverUpdatedAt changes; isSynced keeps its current value, so the row stays pending if it
   * was.
   */
  public override suspend fun bumpServerUpdatedAt(id: String, serverUpdatedAt: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE preacher_resources SET serverUpdatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, serverUpdatedAt)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Besides marking the row synced with the server's time, this overwrites userId with the given
   * owner, whatever it held before.
   */
  public override suspend fun markResourceSynced(id: String, userId: String, serverUpdatedAt: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE preacher_resources SET isSynced = 1, serverUpdatedAt = ?, userId = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, serverUpdatedAt)
      _argIndex = 2
      _stmt.bindText(_argIndex, userId)
      _argIndex = 3
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Rows with a NULL userId that are not soft-deleted get the given user. Rows that already have
   * an owner and soft-deleted owner-less rows are left alone.
   */
  public override suspend fun claimLocalResources(userId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE preacher_resources SET userId = ? WHERE userId IS NULL AND isDeleted = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Loads the references of every resource id in _map with one IN query and adds each row to the
   * list of its resourceId. Maps larger than the bind-parameter limit are fetched in chunks.
   */
  private fun __fetchRelationshipresourceBibleReferencesAscomSyvivikBibliadosemeadorResourceBibleReference(_connection: SQLiteConnection, _map: MutableMap<String, MutableList<ResourceBibleReference>>) {
    // Fills the lists of _map in place. Callers pass a map of empty lists, one per resource id,
    // and read the lists afterwards.
    val __mapKeySet: Set<String> = _map.keys
    // An empty map means no resources matched, so no query is built.
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Above 999 keys, recursiveFetchMap splits the map and calls this helper on each smaller map,
    // so each query stays under that many parameters.
    if (_map.size > 999) {
      recursiveFetchMap(_map, true) { _tmpMap ->
        __fetchRelationshipresourceBibleReferencesAscomSyvivikBibliadosemeadorResourceBibleReference(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // The explicit column list fixes the positions read below.
    _stringBuilder.append("SELECT `id`,`resource_id`,`raw_reference`,`book_id`,`book_name`,`start_chapter`,`start_verse`,`end_chapter`,`end_verse`,`start_pos`,`end_pos` FROM `resource_bible_references` WHERE `resource_id` IN (")
    val _inputSize: Int = __mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Prepared on the caller's connection, so it runs inside the caller's transaction when there
    // is one.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in the key set's iteration order to positions 1 to n.
    for (_item: String in __mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // resource_id is in the SELECT list, so the index is found. If it were -1, the lists would
      // stay empty and finally would still close the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "resource_id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Positions 0 to 10 follow the column list in the SQL above.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfResourceId: Int = 1
      val _columnIndexOfRawReference: Int = 2
      val _columnIndexOfBookId: Int = 3
      val _columnIndexOfBookName: Int = 4
      val _columnIndexOfStartChapter: Int = 5
      val _columnIndexOfStartVerse: Int = 6
      val _columnIndexOfEndChapter: Int = 7
      val _columnIndexOfEndVerse: Int = 8
      val _columnIndexOfStartPos: Int = 9
      val _columnIndexOfEndPos: Int = 10
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // A row is added only if its resource_id is a key of _map; any other row is skipped.
        val _tmpRelation: MutableList<ResourceBibleReference>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: ResourceBibleReference
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpResourceId: String
          _tmpResourceId = _stmt.getText(_columnIndexOfResourceId)
          val _tmpRawReference: String
          _tmpRawReference = _stmt.getText(_columnIndexOfRawReference)
          val _tmpBookId: Int
          // INTEGER columns are read as Long and narrowed with toInt, which keeps only the low 32
          // bits.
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
          _item_1 = ResourceBibleReference(_tmpId,_tmpResourceId,_tmpRawReference,_tmpBookId,_tmpBookName,_tmpStartChapter,_tmpStartVerse,_tmpEndChapter,_tmpEndVerse,_tmpStartPos,_tmpEndPos)
          // Adding to the list held by the caller's map makes the reference visible to the caller.
          // Within a list, references follow the query's row order, since there is no ORDER BY.
          _tmpRelation.add(_item_1)
        }
      }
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
