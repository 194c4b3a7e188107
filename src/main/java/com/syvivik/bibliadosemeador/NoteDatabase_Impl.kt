/*
 * Defines the app's SQLite schema and supplies the database objects used to read and write it. The
 * open delegate decides how a file is prepared: it creates all twelve tables and their indices on
 * a new file, or drops them. On every open it turns on foreign-key enforcement and starts change
 * tracking. It checks an existing file by comparing each table's expected description with what
 * the file reports, stopping at the first difference. The same twelve table names appear in the
 * create, drop, tracking and clearing steps, and eight DAO accessors each build their object once,
 * on first use.
 */
package com.syvivik.bibliadosemeador

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Silences unchecked-cast and deprecation warnings across the whole class; it has no effect at run
 * time.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class NoteDatabase_Impl : NoteDatabase() {
  /**
   * Each DAO sits in a Kotlin lazy holder, so it is built on the first accessor call and that same
   * instance is returned afterwards; lazy's default mode is synchronized, so concurrent first
   * calls still produce only one instance.
   */
  private val _noteDao: Lazy<NoteDao> = lazy {
    // Passing this database gives the DAO the connection and transaction handling it runs its
    // queries through.
    NoteDao_Impl(this)
  }

  /**
   * Built on first use of categoryDao, in the same way as the note DAO.
   */
  private val _categoryDao: Lazy<CategoryDao> = lazy {
    CategoryDao_Impl(this)
  }

  private val _seriesDao: Lazy<SeriesDao> = lazy {
    SeriesDao_Impl(this)
  }

  private val _preachingScheduleDao: Lazy<PreachingScheduleDao> = lazy {
    PreachingScheduleDao_Impl(this)
  }

  /**
   * Built on first use of bibleAnnotationDao and kept for later calls.
   */
  private val _bibleAnnotationDao: Lazy<BibleAnnotationDao> = lazy {
    BibleAnnotationDao_Impl(this)
  }

  private val _readingPlanDao: Lazy<ReadingPlanDao> = lazy {
    ReadingPlanDao_Impl(this)
  }

  private val _preacherResourceDao: Lazy<PreacherResourceDao> = lazy {
    PreacherResourceDao_Impl(this)
  }

  /**
   * Built on first use of resourceBibleReferenceDao and kept for later calls.
   */
  private val _resourceBibleReferenceDao: Lazy<ResourceBibleReferenceDao> = lazy {
    ResourceBibleReferenceDao_Impl(this)
  }

  /**
   * Builds the object that the database consults while opening the file: to create tables on a new
   * file, drop them, run hooks around migrations, and decide whether an existing file matches this
   * schema.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 13 is the schema version. Both hash strings describe the exact table definitions below. Any
    // change to a CREATE statement or to the expected columns in onValidateSchema changes the
    // schema, so the hashes and the version have to change with it.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(13, "71e3f7f9b172b4d07334b45507cc83bc", "91ea5af1c52ea1aaecc78fa982c98443") {
      // Runs when the file has no schema yet. IF NOT EXISTS on every table and index keeps a
      // repeated run from failing on objects that already exist.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The primary key is TEXT, so callers supply the id strings and SQLite does not number the
        // rows. Every NOT NULL column lacks a default, so each insert has to provide title,
        // content, extraTabs and all of the INTEGER flag and timestamp columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sermons` (`id` TEXT NOT NULL, `userId` TEXT, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `baseText` TEXT, `idCategory` TEXT, `idSeries` TEXT, `preachedAt` INTEGER, `notes` TEXT, `extraTabs` TEXT NOT NULL, `syncedReferences` INTEGER NOT NULL, `isOfflineEnabled` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `userId` TEXT, `name` TEXT NOT NULL, `description` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `series` (`id` TEXT NOT NULL, `userId` TEXT, `name` TEXT NOT NULL, `description` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // sermonId is required but has no foreign key to sermons, so the database neither checks
        // that the sermon exists nor removes schedules when a sermon row is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `preaching_schedules` (`id` TEXT NOT NULL, `userId` TEXT, `sermonId` TEXT NOT NULL, `scheduledDate` INTEGER NOT NULL, `serviceType` TEXT, `status` TEXT NOT NULL, `location` TEXT, `notes` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // AUTOINCREMENT makes SQLite hand out ids that grow and are never reused, even after the
        // highest row is deleted. A range is stored as book, chapter, fromVerse and toVerse; only
        // type and the timestamps are required among the non-range columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bible_annotations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book` INTEGER NOT NULL, `chapter` INTEGER NOT NULL, `fromVerse` INTEGER NOT NULL, `toVerse` INTEGER NOT NULL, `reference` TEXT, `title` TEXT, `type` TEXT NOT NULL, `content` TEXT, `color` TEXT, `tag` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        // name has no UNIQUE constraint, so two tag rows can share a name and only id tells them
        // apart.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)")
        // The composite primary key allows each annotation–tag pair at most once; inserting the
        // same pair again violates it. Both foreign keys cascade on delete, so deleting an
        // annotation or a tag removes its link rows. That happens only while foreign keys are
        // enabled on the connection.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `annotation_tag_cross_ref` (`annotationId` INTEGER NOT NULL, `tagId` INTEGER NOT NULL, PRIMARY KEY(`annotationId`, `tagId`), FOREIGN KEY(`annotationId`) REFERENCES `bible_annotations`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tagId`) REFERENCES `tag`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The composite primary key already serves lookups that start with annotationId, so only
        // tagId needs its own index, for finding a tag's annotations and for the cascade when a
        // tag is deleted.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_annotation_tag_cross_ref_tagId` ON `annotation_tag_cross_ref` (`tagId`)")
        // Like the other text-keyed tables, ids come from the caller. planFileName and userId are
        // the only nullable columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reading_plans` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `targetDays` INTEGER NOT NULL, `status` TEXT NOT NULL, `planType` TEXT NOT NULL, `planFileName` TEXT, `userId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The key is (bookId, chapter) alone, so a chapter can have at most one row; userId is not
        // part of the key, so a second user's read of the same chapter has to replace or update
        // that row rather than add a new one.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `read_chapters` (`bookId` INTEGER NOT NULL, `chapter` INTEGER NOT NULL, `readAt` INTEGER NOT NULL, `userId` TEXT, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `chapter`))")
        // One row per (planId, day). There is no foreign key to reading_plans, so completions are
        // not removed when a plan row is deleted and a completion can name a plan that does not
        // exist.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `plan_day_completions` (`planId` TEXT NOT NULL, `day` INTEGER NOT NULL, `completedAt` INTEGER NOT NULL, `userId` TEXT, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`planId`, `day`))")
        // Deleting a resource removes its Bible references through the cascading foreign key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `preacher_resources` (`id` TEXT NOT NULL, `userId` TEXT, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `source` TEXT, `tags` TEXT NOT NULL, `isSynced` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `serverUpdatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Columns here use snake_case, unlike the other tables, and queries have to use these
        // names. Each row links one resource to a verse range, from start_chapter/start_verse to
        // end_chapter/end_verse, with start_pos and end_pos values.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `resource_bible_references` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_id` TEXT NOT NULL, `raw_reference` TEXT NOT NULL, `book_id` INTEGER NOT NULL, `book_name` TEXT NOT NULL, `start_chapter` INTEGER NOT NULL, `start_verse` INTEGER NOT NULL, `end_chapter` INTEGER NOT NULL, `end_verse` INTEGER NOT NULL, `start_pos` INTEGER NOT NULL, `end_pos` INTEGER NOT NULL, FOREIGN KEY(`resource_id`) REFERENCES `preacher_resources`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Supports fetching a resource's references and lets the cascading delete find child rows
        // without scanning the whole table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_resource_bible_references_resource_id` ON `resource_bible_references` (`resource_id`)")
        // Column order sets what the index can serve: filters on book_id, on book_id plus
        // start_pos, or on all three. A filter on start_pos or end_pos without book_id cannot use
        // it.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_resource_bible_references_book_id_start_pos_end_pos` ON `resource_bible_references` (`book_id`, `start_pos`, `end_pos`)")
        // Room keeps the schema identity in this table, apart from the app's own tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The stored hash equals the first hash handed to the delegate; later opens compare the
        // two to detect a schema change. INSERT OR REPLACE keeps a single row even if creation
        // runs twice.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '71e3f7f9b172b4d07334b45507cc83bc')")
      }

      // Removes every app table so the schema can be rebuilt. IF EXISTS lets it run on a file
      // where some tables are missing. SQLite drops a table's indices with it, so the indices need
      // no statements of their own. room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `sermons`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `series`")
        connection.execSQL("DROP TABLE IF EXISTS `preaching_schedules`")
        // Dropped before its cross-reference table; with foreign keys on, SQLite clears a parent
        // table before dropping it, so the cascade removes link rows first.
        connection.execSQL("DROP TABLE IF EXISTS `bible_annotations`")
        connection.execSQL("DROP TABLE IF EXISTS `tag`")
        connection.execSQL("DROP TABLE IF EXISTS `annotation_tag_cross_ref`")
        connection.execSQL("DROP TABLE IF EXISTS `reading_plans`")
        connection.execSQL("DROP TABLE IF EXISTS `read_chapters`")
        connection.execSQL("DROP TABLE IF EXISTS `plan_day_completions`")
        // Dropped before resource_bible_references; any remaining child rows go through the
        // cascading delete before the parent is gone.
        connection.execSQL("DROP TABLE IF EXISTS `preacher_resources`")
        connection.execSQL("DROP TABLE IF EXISTS `resource_bible_references`")
      }

      // Runs each time a connection to the file is opened, after creation or migration.
      public override fun onOpen(connection: SQLiteConnection) {
        // SQLite turns foreign-key enforcement off by default and the setting applies only to the
        // connection that runs it. Without this statement the CASCADE rules on
        // annotation_tag_cross_ref and resource_bible_references would have no effect.
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up change tracking on this connection, so writes to the tracked tables reach
        // observers of the tables listed in createInvalidationTracker.
        internalInitInvalidationTracker(connection)
      }

      // Called before migration steps run.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text-search sync triggers before the schema changes. No table created here
        // is a full-text table.
        dropFtsSyncTriggers(connection)
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the existing file table by table, in the same order as createAllTables. For each
      // table it builds the expected TableInfo, reads the real one from the connection and
      // compares them. At the first difference it returns a failure naming that table and its
      // entity class with both descriptions; later tables are not checked. Column arguments are
      // name, SQL type, not-null flag, primary-key position (0 when not a key column), default
      // value and origin.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Expected columns, keyed by name; the map's key has to equal the column's own name.
        val _columnsSermons: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Position 1 marks id as the only key column; every other sermons column has 0.
        _columnsSermons.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("content", TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("baseText", TableInfo.Column("baseText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("idCategory", TableInfo.Column("idCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("idSeries", TableInfo.Column("idSeries", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("preachedAt", TableInfo.Column("preachedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("extraTabs", TableInfo.Column("extraTabs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("syncedReferences", TableInfo.Column("syncedReferences", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("isOfflineEnabled", TableInfo.Column("isOfflineEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSermons.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets state that sermons has no foreign keys and no indices, which matches its
        // CREATE statement.
        val _foreignKeysSermons: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSermons: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSermons: TableInfo = TableInfo("sermons", _columnsSermons, _foreignKeysSermons, _indicesSermons)
        // read asks SQLite for the table's current columns, foreign keys and indices on this
        // connection.
        val _existingSermons: TableInfo = read(connection, "sermons")
        // Equality covers the column set and each column's type, nullability and key position,
        // together with the foreign keys and indices. For example, if notes existed in the file as
        // NOT NULL, the notNull values would differ and this branch would return.
        if (!_infoSermons.equals(_existingSermons)) {
          // trimMargin removes everything up to each leading '|', so the message is the table name
          // with its entity class, then 'Expected:' followed by the expected description, then a
          // blank line, 'Found:' and the file's description.
          return RoomOpenDelegate.ValidationResult(false, """
              |sermons(com.syvivik.bibliadosemeador.Note).
              | Expected:
              |""".trimMargin() + _infoSermons + """
              |
              | Found:
              |""".trimMargin() + _existingSermons)
        }
        // Categories and series have identical column layouts, but each is still checked against
        // its own table name.
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategories.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = read(connection, "categories")
        // A mismatch here stops validation before series or any later table is looked at.
        if (!_infoCategories.equals(_existingCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |categories(com.syvivik.bibliadosemeador.Category).
              | Expected:
              |""".trimMargin() + _infoCategories + """
              |
              | Found:
              |""".trimMargin() + _existingCategories)
        }
        // Same eight columns as categories, checked against the series table.
        val _columnsSeries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSeries.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSeries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSeries: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSeries: TableInfo = TableInfo("series", _columnsSeries, _foreignKeysSeries, _indicesSeries)
        val _existingSeries: TableInfo = read(connection, "series")
        if (!_infoSeries.equals(_existingSeries)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |series(com.syvivik.bibliadosemeador.Series).
              | Expected:
              |""".trimMargin() + _infoSeries + """
              |
              | Found:
              |""".trimMargin() + _existingSeries)
        }
        val _columnsPreachingSchedules: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPreachingSchedules.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreachingSchedules.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // sermonId is required here, and the empty foreign-key set below confirms that the file
        // has no link to sermons.
        _columnsPreachingSchedules.put("sermonId", TableInfo.Column("sermonId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreachingSchedules.put("scheduledDate", TableInfo.Column("scheduledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreachingSchedules.put("serviceType", TableInfo.Column("serviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreachingSchedules.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreachingSchedules.put("location", TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreachingSchedules.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreachingSchedules.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreachingSchedules.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreachingSchedules.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreachingSchedules.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPreachingSchedules: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPreachingSchedules: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPreachingSchedules: TableInfo = TableInfo("preaching_schedules", _columnsPreachingSchedules, _foreignKeysPreachingSchedules, _indicesPreachingSchedules)
        val _existingPreachingSchedules: TableInfo = read(connection, "preaching_schedules")
        // A failure names PreachingSchedule as the entity in its message.
        if (!_infoPreachingSchedules.equals(_existingPreachingSchedules)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |preaching_schedules(com.syvivik.bibliadosemeador.PreachingSchedule).
              | Expected:
              |""".trimMargin() + _infoPreachingSchedules + """
              |
              | Found:
              |""".trimMargin() + _existingPreachingSchedules)
        }
        val _columnsBibleAnnotations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Key position 1 on an INTEGER id matches the AUTOINCREMENT column; the AUTOINCREMENT
        // keyword itself is not part of this description.
        _columnsBibleAnnotations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBibleAnnotations.put("book", TableInfo.Column("book", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBibleAnnotations.put("chapter", TableInfo.Column("chapter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBibleAnnotations.put("fromVerse", TableInfo.Column("fromVerse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBibleAnnotations.put("toVerse", TableInfo.Column("toVerse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBibleAnnotations.put("reference", TableInfo.Column("reference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBibleAnnotations.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBibleAnnotations.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBibleAnnotations.put("content", TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBibleAnnotations.put("color", TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The free-text tag column on annotations is separate from the tag table and the
        // cross-reference links.
        _columnsBibleAnnotations.put("tag", TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBibleAnnotations.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBibleAnnotations.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBibleAnnotations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBibleAnnotations: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBibleAnnotations: TableInfo = TableInfo("bible_annotations", _columnsBibleAnnotations, _foreignKeysBibleAnnotations, _indicesBibleAnnotations)
        val _existingBibleAnnotations: TableInfo = read(connection, "bible_annotations")
        if (!_infoBibleAnnotations.equals(_existingBibleAnnotations)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |bible_annotations(com.syvivik.bibliadosemeador.BibleAnnotation).
              | Expected:
              |""".trimMargin() + _infoBibleAnnotations + """
              |
              | Found:
              |""".trimMargin() + _existingBibleAnnotations)
        }
        val _columnsTag: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Tag expects exactly two columns; an extra column in the file makes the column maps
        // unequal.
        _columnsTag.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTag.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTag: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTag: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTag: TableInfo = TableInfo("tag", _columnsTag, _foreignKeysTag, _indicesTag)
        val _existingTag: TableInfo = read(connection, "tag")
        if (!_infoTag.equals(_existingTag)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tag(com.syvivik.bibliadosemeador.Tag).
              | Expected:
              |""".trimMargin() + _infoTag + """
              |
              | Found:
              |""".trimMargin() + _existingTag)
        }
        val _columnsAnnotationTagCrossRef: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Positions 1 and 2 give the order of the composite key. Swapping them would no longer
        // match PRIMARY KEY(annotationId, tagId) in the file.
        _columnsAnnotationTagCrossRef.put("annotationId", TableInfo.Column("annotationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnnotationTagCrossRef.put("tagId", TableInfo.Column("tagId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAnnotationTagCrossRef: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Arguments are referenced table, delete action, update action, local columns and
        // referenced columns. They must match the CASCADE/NO ACTION rules of the CREATE statement,
        // or validation fails.
        _foreignKeysAnnotationTagCrossRef.add(TableInfo.ForeignKey("bible_annotations", "CASCADE", "NO ACTION", listOf("annotationId"), listOf("id")))
        _foreignKeysAnnotationTagCrossRef.add(TableInfo.ForeignKey("tag", "CASCADE", "NO ACTION", listOf("tagId"), listOf("id")))
        val _indicesAnnotationTagCrossRef: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, columns and sort orders. The name must be spelled
        // exactly as in the CREATE INDEX statement.
        _indicesAnnotationTagCrossRef.add(TableInfo.Index("index_annotation_tag_cross_ref_tagId", false, listOf("tagId"), listOf("ASC")))
        val _infoAnnotationTagCrossRef: TableInfo = TableInfo("annotation_tag_cross_ref", _columnsAnnotationTagCrossRef, _foreignKeysAnnotationTagCrossRef, _indicesAnnotationTagCrossRef)
        val _existingAnnotationTagCrossRef: TableInfo = read(connection, "annotation_tag_cross_ref")
        if (!_infoAnnotationTagCrossRef.equals(_existingAnnotationTagCrossRef)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |annotation_tag_cross_ref(com.syvivik.bibliadosemeador.AnnotationTagCrossRef).
              | Expected:
              |""".trimMargin() + _infoAnnotationTagCrossRef + """
              |
              | Found:
              |""".trimMargin() + _existingAnnotationTagCrossRef)
        }
        val _columnsReadingPlans: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReadingPlans.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingPlans.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingPlans.put("startDate", TableInfo.Column("startDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // targetDays is a required INTEGER; nothing in the schema limits its range.
        _columnsReadingPlans.put("targetDays", TableInfo.Column("targetDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingPlans.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingPlans.put("planType", TableInfo.Column("planType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingPlans.put("planFileName", TableInfo.Column("planFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingPlans.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingPlans.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingPlans.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingPlans.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingPlans.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReadingPlans: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReadingPlans: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReadingPlans: TableInfo = TableInfo("reading_plans", _columnsReadingPlans, _foreignKeysReadingPlans, _indicesReadingPlans)
        val _existingReadingPlans: TableInfo = read(connection, "reading_plans")
        if (!_infoReadingPlans.equals(_existingReadingPlans)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |reading_plans(com.syvivik.bibliadosemeador.ReadingPlan).
              | Expected:
              |""".trimMargin() + _infoReadingPlans + """
              |
              | Found:
              |""".trimMargin() + _existingReadingPlans)
        }
        val _columnsReadChapters: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // bookId then chapter form the key in that order, matching PRIMARY KEY(bookId, chapter).
        _columnsReadChapters.put("bookId", TableInfo.Column("bookId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadChapters.put("chapter", TableInfo.Column("chapter", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadChapters.put("readAt", TableInfo.Column("readAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadChapters.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadChapters.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadChapters.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadChapters.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReadChapters: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReadChapters: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReadChapters: TableInfo = TableInfo("read_chapters", _columnsReadChapters, _foreignKeysReadChapters, _indicesReadChapters)
        val _existingReadChapters: TableInfo = read(connection, "read_chapters")
        if (!_infoReadChapters.equals(_existingReadChapters)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |read_chapters(com.syvivik.bibliadosemeador.ReadChapter).
              | Expected:
              |""".trimMargin() + _infoReadChapters + """
              |
              | Found:
              |""".trimMargin() + _existingReadChapters)
        }
        val _columnsPlanDayCompletions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // planId then day form the composite key, so planId alone does not identify a row.
        _columnsPlanDayCompletions.put("planId", TableInfo.Column("planId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlanDayCompletions.put("day", TableInfo.Column("day", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlanDayCompletions.put("completedAt", TableInfo.Column("completedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlanDayCompletions.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlanDayCompletions.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlanDayCompletions.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlanDayCompletions.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlanDayCompletions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlanDayCompletions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlanDayCompletions: TableInfo = TableInfo("plan_day_completions", _columnsPlanDayCompletions, _foreignKeysPlanDayCompletions, _indicesPlanDayCompletions)
        val _existingPlanDayCompletions: TableInfo = read(connection, "plan_day_completions")
        if (!_infoPlanDayCompletions.equals(_existingPlanDayCompletions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |plan_day_completions(com.syvivik.bibliadosemeador.PlanDayCompletion).
              | Expected:
              |""".trimMargin() + _infoPlanDayCompletions + """
              |
              | Found:
              |""".trimMargin() + _existingPlanDayCompletions)
        }
        val _columnsPreacherResources: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Text key position 1, as with the other caller-supplied ids.
        _columnsPreacherResources.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreacherResources.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreacherResources.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreacherResources.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreacherResources.put("content", TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreacherResources.put("source", TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreacherResources.put("tags", TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreacherResources.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreacherResources.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreacherResources.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreacherResources.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // serverUpdatedAt is required here and appears in no other table, so inserts into this
        // table must always supply it.
        _columnsPreacherResources.put("serverUpdatedAt", TableInfo.Column("serverUpdatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPreacherResources: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPreacherResources: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPreacherResources: TableInfo = TableInfo("preacher_resources", _columnsPreacherResources, _foreignKeysPreacherResources, _indicesPreacherResources)
        val _existingPreacherResources: TableInfo = read(connection, "preacher_resources")
        if (!_infoPreacherResources.equals(_existingPreacherResources)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |preacher_resources(com.syvivik.bibliadosemeador.PreacherResource).
              | Expected:
              |""".trimMargin() + _infoPreacherResources + """
              |
              | Found:
              |""".trimMargin() + _existingPreacherResources)
        }
        val _columnsResourceBibleReferences: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResourceBibleReferences.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceBibleReferences.put("resource_id", TableInfo.Column("resource_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceBibleReferences.put("raw_reference", TableInfo.Column("raw_reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceBibleReferences.put("book_id", TableInfo.Column("book_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceBibleReferences.put("book_name", TableInfo.Column("book_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceBibleReferences.put("start_chapter", TableInfo.Column("start_chapter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceBibleReferences.put("start_verse", TableInfo.Column("start_verse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceBibleReferences.put("end_chapter", TableInfo.Column("end_chapter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceBibleReferences.put("end_verse", TableInfo.Column("end_verse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceBibleReferences.put("start_pos", TableInfo.Column("start_pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceBibleReferences.put("end_pos", TableInfo.Column("end_pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResourceBibleReferences: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Must match the cascading foreign key on resource_id declared in the CREATE statement.
        _foreignKeysResourceBibleReferences.add(TableInfo.ForeignKey("preacher_resources", "CASCADE", "NO ACTION", listOf("resource_id"), listOf("id")))
        val _indicesResourceBibleReferences: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResourceBibleReferences.add(TableInfo.Index("index_resource_bible_references_resource_id", false, listOf("resource_id"), listOf("ASC")))
        // Both the column order and the three ASC orders have to match the composite index for
        // validation to pass.
        _indicesResourceBibleReferences.add(TableInfo.Index("index_resource_bible_references_book_id_start_pos_end_pos", false, listOf("book_id", "start_pos", "end_pos"), listOf("ASC", "ASC", "ASC")))
        val _infoResourceBibleReferences: TableInfo = TableInfo("resource_bible_references", _columnsResourceBibleReferences, _foreignKeysResourceBibleReferences, _indicesResourceBibleReferences)
        val _existingResourceBibleReferences: TableInfo = read(connection, "resource_bible_references")
        if (!_infoResourceBibleReferences.equals(_existingResourceBibleReferences)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |resource_bible_references(com.syvivik.bibliadosemeador.ResourceBibleReference).
              | Expected:
              |""".trimMargin() + _infoResourceBibleReferences + """
              |
              | Found:
              |""".trimMargin() + _existingResourceBibleReferences)
        }
        // This point is reached only when every one of the twelve tables matched its expected
        // description.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // The database keeps this delegate and calls its hooks as the file is created, migrated,
    // validated and opened.
    return _openDelegate
  }

  /**
   * Builds the tracker that notifies observers when rows in the listed tables change.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because no table here is a full-text table, so no table has shadow tables to map.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty because the schema defines no views.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only tables named here produce change notifications, so a new table must be added here as
    // well as to createAllTables, dropAllTables and clearAllTables.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "sermons", "categories", "series", "preaching_schedules", "bible_annotations", "tag", "annotation_tag_cross_ref", "reading_plans", "read_chapters", "plan_day_completions", "preacher_resources", "resource_bible_references")
  }

  /**
   * Deletes the rows of every app table while keeping the schema and room_master_table.
   */
  public override fun clearAllTables() {
    // The true argument declares that the schema has foreign keys, which annotation_tag_cross_ref
    // and resource_bible_references do; the name list matches the tracked tables.
    super.performClear(true, "sermons", "categories", "series", "preaching_schedules", "bible_annotations", "tag", "annotation_tag_cross_ref", "reading_plans", "read_chapters", "plan_day_completions", "preacher_resources", "resource_bible_references")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, so the
   * database can check that every listed converter is available.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each entry pairs an interface with its implementation class's own list; a new DAO needs an
    // entry here.
    _typeConvertersMap.put(NoteDao::class, NoteDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SeriesDao::class, SeriesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PreachingScheduleDao::class, PreachingScheduleDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BibleAnnotationDao::class, BibleAnnotationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReadingPlanDao::class, ReadingPlanDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PreacherResourceDao::class, PreacherResourceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ResourceBibleReferenceDao::class, ResourceBibleReferenceDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: this schema declares no auto-migration spec classes.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list whatever map is passed in, so no automatic migration step comes from
   * this class.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazily built note DAO; every call gives the same instance.
   */
  public override fun noteDao(): NoteDao = _noteDao.value

  public override fun categoryDao(): CategoryDao = _categoryDao.value

  public override fun seriesDao(): SeriesDao = _seriesDao.value

  /**
   * Same lazy instance on each call, created by the first one.
   */
  public override fun preachingScheduleDao(): PreachingScheduleDao = _preachingScheduleDao.value

  public override fun bibleAnnotationDao(): BibleAnnotationDao = _bibleAnnotationDao.value

  public override fun readingPlanDao(): ReadingPlanDao = _readingPlanDao.value

  /**
   * Same lazy instance on each call, created by the first one.
   */
  public override fun preacherResourceDao(): PreacherResourceDao = _preacherResourceDao.value

  /**
   * Returns the DAO for resource_bible_references rows, built on the first call and reused after.
   */
  public override fun resourceBibleReferenceDao(): ResourceBibleReferenceDao = _resourceBibleReferenceDao.value
}
