/*
 * Stores reading plans, read chapters and per-day plan completions in three SQLite tables through
 * Room, and reads them back. Writes go through three INSERT OR REPLACE adapters built once in
 * init, or through UPDATE statements. Each write runs through performSuspending as a write inside
 * a transaction. One-shot suspend reads run read-only and outside a transaction. Observable reads
 * are wrapped in createFlow with the table they read, so a committed write to that table makes the
 * query run again and emit a fresh result. Deletion is soft: rows get isDeleted = 1, and the
 * getUnsynced/getDeletedUnsynced queries plus the markSynced updates let a sync routine find
 * pending rows and clear isSynced once they are handled.
 */
package com.syvivik.bibliadosemeador

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Holds one RoomDatabase and three insert adapters for its whole lifetime. Every public method
 * either opens a connection through performSuspending or returns a Flow from createFlow, so
 * callers never handle connections or statements themselves.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "NAME_SHADOWING", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
class ReadingPlanDao_Impl(
  __db: RoomDatabase,
) : ReadingPlanDao {
  /**
   * The database every method runs against; connections, transactions and table-change
   * notifications used below all come from it.
   */
  private val __db: RoomDatabase

  /**
   * Holds the reading_plans insert text and bind order shared by upsertPlan and insertPlans.
   */
  private val __insertAdapterOfReadingPlan: EntityInsertAdapter<ReadingPlan>
  /**
   * Shared by markChapterRead and insertChapters.
   */
  private val __insertAdapterOfReadChapter: EntityInsertAdapter<ReadChapter>
  /**
   * Used only by markDayCompleted in this class.
   */
  private val __insertAdapterOfPlanDayCompletion: EntityInsertAdapter<PlanDayCompletion>
  /**
   * The adapters are created once here and reused by every insert call. Each one receives its
   * connection as an argument on insert, so none keeps connection state between calls.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfReadingPlan = object : EntityInsertAdapter<ReadingPlan>() {
      // INSERT OR REPLACE means that if the new row collides with an existing row on a primary key
      // or unique constraint, SQLite deletes the old row and inserts this one. All twelve columns,
      // isSynced and isDeleted included, then take the entity's values. The placeholders are
      // numbered in this column order, and bind must follow it.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `reading_plans` (`id`,`name`,`startDate`,`targetDays`,`status`,`planType`,`planFileName`,`userId`,`createdAt`,`updatedAt`,`isSynced`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds by 1-based position matching the column list above; adding or reordering a column
      // means renumbering every later bind call here too.
      protected override fun bind(statement: SQLiteStatement, entity: ReadingPlan) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.startDate)
        // The Int is widened to Long because SQLite integer binding is 64-bit; the read paths
        // narrow it back with toInt.
        statement.bindLong(4, entity.targetDays.toLong())
        statement.bindText(5, entity.status)
        statement.bindText(6, entity.planType)
        // planFileName and userId are the columns read back with isNull checks, so an absent value
        // binds SQL NULL instead of text.
        val _tmpPlanFileName: String? = entity.planFileName
        if (_tmpPlanFileName == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPlanFileName)
        }
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpUserId)
        }
        statement.bindLong(9, entity.createdAt)
        statement.bindLong(10, entity.updatedAt)
        // Booleans are stored as 1 or 0; the readers below treat any nonzero value as true.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
      }
    }
    this.__insertAdapterOfReadChapter = object : EntityInsertAdapter<ReadChapter>() {
      // Same replace-on-conflict rule as reading_plans. Re-marking a chapter whose row conflicts
      // on a key replaces that row, so a soft-deleted chapter comes back with whatever isDeleted
      // and isSynced the entity carries.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `read_chapters` (`bookId`,`chapter`,`readAt`,`userId`,`updatedAt`,`isSynced`,`isDeleted`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReadChapter) {
        // bookId and chapter go in as Long; the read paths narrow them back to Int.
        statement.bindLong(1, entity.bookId.toLong())
        statement.bindLong(2, entity.chapter.toLong())
        statement.bindLong(3, entity.readAt)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpUserId)
        }
        statement.bindLong(5, entity.updatedAt)
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
      }
    }
    this.__insertAdapterOfPlanDayCompletion = object : EntityInsertAdapter<PlanDayCompletion>() {
      // Seven columns in this order; position 1 is planId bound as text, while read_chapters
      // starts with two integer columns.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `plan_day_completions` (`planId`,`day`,`completedAt`,`userId`,`updatedAt`,`isSynced`,`isDeleted`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PlanDayCompletion) {
        statement.bindText(1, entity.planId)
        statement.bindLong(2, entity.day.toLong())
        statement.bindLong(3, entity.completedAt)
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpUserId)
        }
        statement.bindLong(5, entity.updatedAt)
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
      }
    }
  }

  /**
   * Writes run with isReadOnly = false and inTransaction = true, so the single insert commits
   * atomically. After the commit, Flows watching reading_plans, such as getActivePlans and
   * getPlanById, run their query again.
   */
  public override suspend fun upsertPlan(plan: ReadingPlan): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfReadingPlan.insert(_connection, plan)
  }

  /**
   * After commit, every Flow built on read_chapters re-queries: getReadChapters, isChapterRead,
   * getReadChaptersSince and getReadChaptersCountForDate.
   */
  public override suspend fun markChapterRead(readChapter: ReadChapter): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReadChapter.insert(_connection, readChapter)
  }

  /**
   * After commit, getCompletedDays, isDayCompleted and getCompletedDaysCount re-emit, since they
   * all observe plan_day_completions.
   */
  public override suspend fun markDayCompleted(completion: PlanDayCompletion): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlanDayCompletion.insert(_connection, completion)
  }

  /**
   * Inserts the whole list inside one transaction, so an exception on any element rolls back the
   * rows already written by this call. An empty list writes nothing.
   */
  public override suspend fun insertPlans(plans: List<ReadingPlan>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfReadingPlan.insert(_connection, plans)
  }

  /**
   * Same batch behaviour for chapters: one transaction covers the whole list, and each element is
   * bound and stepped in turn.
   */
  public override suspend fun insertChapters(chapters: List<ReadChapter>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReadChapter.insert(_connection, chapters)
  }

  /**
   * Emits all plans whose status text is exactly 'ACTIVE' and that are not soft-deleted, oldest
   * createdAt first. A plan changed by completePlan or softDeletePlan drops out on the next
   * emission.
   */
  public override fun getActivePlans(): Flow<List<ReadingPlan>> {
    val _sql: String = "SELECT * FROM reading_plans WHERE status = 'ACTIVE' AND isDeleted = 0 ORDER BY createdAt ASC"
    // createFlow runs the block when the Flow is collected and again whenever reading_plans is
    // invalidated. The table array must name every table the SQL reads; a change to an omitted
    // table would not trigger a new emission.
    return createFlow(__db, false, arrayOf("reading_plans")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name because SELECT * returns columns in table order.
        // getColumnIndexOrThrow throws if a column the entity needs is missing from the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfTargetDays: Int = getColumnIndexOrThrow(_stmt, "targetDays")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPlanType: Int = getColumnIndexOrThrow(_stmt, "planType")
        val _columnIndexOfPlanFileName: Int = getColumnIndexOrThrow(_stmt, "planFileName")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<ReadingPlan> = mutableListOf<ReadingPlan>()
        // Each step advances one row and returns false after the last one, so an empty result
        // yields an empty list rather than an error.
        while (_stmt.step()) {
          val _item: ReadingPlan
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStartDate: Long
          _tmpStartDate = _stmt.getLong(_columnIndexOfStartDate)
          val _tmpTargetDays: Int
          _tmpTargetDays = _stmt.getLong(_columnIndexOfTargetDays).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPlanType: String
          _tmpPlanType = _stmt.getText(_columnIndexOfPlanType)
          val _tmpPlanFileName: String?
          if (_stmt.isNull(_columnIndexOfPlanFileName)) {
            _tmpPlanFileName = null
          } else {
            _tmpPlanFileName = _stmt.getText(_columnIndexOfPlanFileName)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          // Any nonzero stored value maps to true, so 1 and 2 both read as true and only 0 reads
          // as false.
          _tmpIsSynced = _tmp != 0
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          // Arguments are positional, so a change to ReadingPlan's constructor parameter order
          // needs the same change in every construction here.
          _item =
              ReadingPlan(_tmpId,_tmpName,_tmpStartDate,_tmpTargetDays,_tmpStatus,_tmpPlanType,_tmpPlanFileName,_tmpUserId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the plan with this id, or null when no row matches or the row is soft-deleted. Because
   * the Flow watches reading_plans, a later softDeletePlan for the same id makes it emit null.
   */
  public override fun getPlanById(planId: String): Flow<ReadingPlan?> {
    val _sql: String = "SELECT * FROM reading_plans WHERE id = ? AND isDeleted = 0 LIMIT 1"
    return createFlow(__db, false, arrayOf("reading_plans")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id fills placeholder 1, the only one in the query.
        _stmt.bindText(_argIndex, planId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfTargetDays: Int = getColumnIndexOrThrow(_stmt, "targetDays")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPlanType: Int = getColumnIndexOrThrow(_stmt, "planType")
        val _columnIndexOfPlanFileName: Int = getColumnIndexOrThrow(_stmt, "planFileName")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: ReadingPlan?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStartDate: Long
          _tmpStartDate = _stmt.getLong(_columnIndexOfStartDate)
          val _tmpTargetDays: Int
          _tmpTargetDays = _stmt.getLong(_columnIndexOfTargetDays).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPlanType: String
          _tmpPlanType = _stmt.getText(_columnIndexOfPlanType)
          val _tmpPlanFileName: String?
          if (_stmt.isNull(_columnIndexOfPlanFileName)) {
            _tmpPlanFileName = null
          } else {
            _tmpPlanFileName = _stmt.getText(_columnIndexOfPlanFileName)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
          _result =
              ReadingPlan(_tmpId,_tmpName,_tmpStartDate,_tmpTargetDays,_tmpStatus,_tmpPlanType,_tmpPlanFileName,_tmpUserId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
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
   * Emits every non-deleted read chapter with the oldest readAt first. There is no userId filter,
   * so locally stored rows from any user appear together.
   */
  public override fun getReadChapters(): Flow<List<ReadChapter>> {
    val _sql: String = "SELECT * FROM read_chapters WHERE isDeleted = 0 ORDER BY readAt ASC"
    return createFlow(__db, false, arrayOf("read_chapters")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfBookId: Int = getColumnIndexOrThrow(_stmt, "bookId")
        val _columnIndexOfChapter: Int = getColumnIndexOrThrow(_stmt, "chapter")
        val _columnIndexOfReadAt: Int = getColumnIndexOrThrow(_stmt, "readAt")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<ReadChapter> = mutableListOf<ReadChapter>()
        while (_stmt.step()) {
          val _item: ReadChapter
          val _tmpBookId: Int
          // Integer columns come back as Long and are narrowed to Int to fit the entity fields.
          _tmpBookId = _stmt.getLong(_columnIndexOfBookId).toInt()
          val _tmpChapter: Int
          _tmpChapter = _stmt.getLong(_columnIndexOfChapter).toInt()
          val _tmpReadAt: Long
          _tmpReadAt = _stmt.getLong(_columnIndexOfReadAt)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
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
          _item =
              ReadChapter(_tmpBookId,_tmpChapter,_tmpReadAt,_tmpUserId,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports whether a live row exists for this book and chapter. COUNT(*) > 0 evaluates in SQL to
   * 1 or 0, and an aggregate without GROUP BY always returns exactly one row, so the else branch
   * is only a fallback. Example: one live row for book 1, chapter 3 gives 1, hence true; after
   * softUnmarkChapterRead it gives 0, hence false.
   */
  public override fun isChapterRead(bookId: Int, chapter: Int): Flow<Boolean> {
    val _sql: String = "SELECT COUNT(*) > 0 FROM read_chapters WHERE bookId = ? AND chapter = ? AND isDeleted = 0"
    return createFlow(__db, false, arrayOf("read_chapters")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameters bind in placeholder order: bookId at 1, chapter at 2.
        _stmt.bindLong(_argIndex, bookId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, chapter.toLong())
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The lower bound is inclusive: with timestamp 5000, a chapter read at exactly 5000 is included
   * and one read at 4999 is not.
   */
  public override fun getReadChaptersSince(timestamp: Long): Flow<List<ReadChapter>> {
    val _sql: String = "SELECT * FROM read_chapters WHERE readAt >= ? AND isDeleted = 0 ORDER BY readAt ASC"
    return createFlow(__db, false, arrayOf("read_chapters")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, timestamp)
        val _columnIndexOfBookId: Int = getColumnIndexOrThrow(_stmt, "bookId")
        val _columnIndexOfChapter: Int = getColumnIndexOrThrow(_stmt, "chapter")
        val _columnIndexOfReadAt: Int = getColumnIndexOrThrow(_stmt, "readAt")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<ReadChapter> = mutableListOf<ReadChapter>()
        while (_stmt.step()) {
          val _item: ReadChapter
          val _tmpBookId: Int
          _tmpBookId = _stmt.getLong(_columnIndexOfBookId).toInt()
          val _tmpChapter: Int
          _tmpChapter = _stmt.getLong(_columnIndexOfChapter).toInt()
          val _tmpReadAt: Long
          _tmpReadAt = _stmt.getLong(_columnIndexOfReadAt)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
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
          _item =
              ReadChapter(_tmpBookId,_tmpChapter,_tmpReadAt,_tmpUserId,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Both bounds are inclusive. Example: with ranges 0..86400000 and then 86400000..172800000, a
   * read at exactly 86400000 is counted in both, so callers giving back-to-back ranges get
   * boundary reads counted twice.
   */
  public override fun getReadChaptersCountForDate(startOfDay: Long, endOfDay: Long): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM read_chapters WHERE readAt >= ? AND readAt <= ? AND isDeleted = 0"
    return createFlow(__db, false, arrayOf("read_chapters")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startOfDay)
        _argIndex = 2
        _stmt.bindLong(_argIndex, endOfDay)
        val _result: Int
        if (_stmt.step()) {
          // COUNT(*) always yields one row, so the 0 fallback is reached only if step returns
          // false.
          _result = _stmt.getLong(0).toInt()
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
   * Lists the non-deleted completions of one plan in ascending day order; a planId with no rows
   * emits an empty list.
   */
  public override fun getCompletedDays(planId: String): Flow<List<PlanDayCompletion>> {
    val _sql: String = "SELECT * FROM plan_day_completions WHERE planId = ? AND isDeleted = 0 ORDER BY day ASC"
    return createFlow(__db, false, arrayOf("plan_day_completions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, planId)
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<PlanDayCompletion> = mutableListOf<PlanDayCompletion>()
        while (_stmt.step()) {
          val _item: PlanDayCompletion
          val _tmpPlanId: String
          _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          val _tmpDay: Int
          _tmpDay = _stmt.getLong(_columnIndexOfDay).toInt()
          val _tmpCompletedAt: Long
          _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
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
          _item =
              PlanDayCompletion(_tmpPlanId,_tmpDay,_tmpCompletedAt,_tmpUserId,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same existence test as isChapterRead, keyed by the planId text and the day number.
   */
  public override fun isDayCompleted(planId: String, day: Int): Flow<Boolean> {
    val _sql: String = "SELECT COUNT(*) > 0 FROM plan_day_completions WHERE planId = ? AND day = ? AND isDeleted = 0"
    return createFlow(__db, false, arrayOf("plan_day_completions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, planId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, day.toLong())
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts live completion rows for the plan; the count is not compared with the plan's targetDays
   * here.
   */
  public override fun getCompletedDaysCount(planId: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM plan_day_completions WHERE planId = ? AND isDeleted = 0"
    return createFlow(__db, false, arrayOf("plan_day_completions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, planId)
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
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
   * One-shot read for sync. performSuspending with isReadOnly = true and no transaction returns
   * the current non-deleted plans still flagged isSynced = 0. There is no ORDER BY, so row order
   * is whatever SQLite produces.
   */
  public override suspend fun getUnsyncedPlans(): List<ReadingPlan> {
    val _sql: String = "SELECT * FROM reading_plans WHERE isSynced = 0 AND isDeleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfTargetDays: Int = getColumnIndexOrThrow(_stmt, "targetDays")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPlanType: Int = getColumnIndexOrThrow(_stmt, "planType")
        val _columnIndexOfPlanFileName: Int = getColumnIndexOrThrow(_stmt, "planFileName")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<ReadingPlan> = mutableListOf<ReadingPlan>()
        while (_stmt.step()) {
          val _item: ReadingPlan
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStartDate: Long
          _tmpStartDate = _stmt.getLong(_columnIndexOfStartDate)
          val _tmpTargetDays: Int
          _tmpTargetDays = _stmt.getLong(_columnIndexOfTargetDays).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPlanType: String
          _tmpPlanType = _stmt.getText(_columnIndexOfPlanType)
          val _tmpPlanFileName: String?
          if (_stmt.isNull(_columnIndexOfPlanFileName)) {
            _tmpPlanFileName = null
          } else {
            _tmpPlanFileName = _stmt.getText(_columnIndexOfPlanFileName)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
          _item =
              ReadingPlan(_tmpId,_tmpName,_tmpStartDate,_tmpTargetDays,_tmpStatus,_tmpPlanType,_tmpPlanFileName,_tmpUserId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns soft-deleted plans whose deletion is still flagged unsynced. Once markPlanSynced sets
   * isSynced = 1 they stop appearing here, while the row stays in the table with isDeleted = 1.
   */
  public override suspend fun getDeletedUnsyncedPlans(): List<ReadingPlan> {
    val _sql: String = "SELECT * FROM reading_plans WHERE isSynced = 0 AND isDeleted = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfTargetDays: Int = getColumnIndexOrThrow(_stmt, "targetDays")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPlanType: Int = getColumnIndexOrThrow(_stmt, "planType")
        val _columnIndexOfPlanFileName: Int = getColumnIndexOrThrow(_stmt, "planFileName")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<ReadingPlan> = mutableListOf<ReadingPlan>()
        while (_stmt.step()) {
          val _item: ReadingPlan
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStartDate: Long
          _tmpStartDate = _stmt.getLong(_columnIndexOfStartDate)
          val _tmpTargetDays: Int
          _tmpTargetDays = _stmt.getLong(_columnIndexOfTargetDays).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPlanType: String
          _tmpPlanType = _stmt.getText(_columnIndexOfPlanType)
          val _tmpPlanFileName: String?
          if (_stmt.isNull(_columnIndexOfPlanFileName)) {
            _tmpPlanFileName = null
          } else {
            _tmpPlanFileName = _stmt.getText(_columnIndexOfPlanFileName)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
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
          _item =
              ReadingPlan(_tmpId,_tmpName,_tmpStartDate,_tmpTargetDays,_tmpStatus,_tmpPlanType,_tmpPlanFileName,_tmpUserId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the latest updatedAt among this user's plans, soft-deleted ones included, because
   * there is no isDeleted filter. Rows whose userId is NULL never satisfy the = comparison.
   */
  public override suspend fun getLastPlanUpdatedAt(userId: String): Long? {
    val _sql: String = "SELECT MAX(updatedAt) FROM reading_plans WHERE userId = ?"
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
   * Live chapters still flagged isSynced = 0, in whatever order SQLite returns them.
   */
  public override suspend fun getUnsyncedChapters(): List<ReadChapter> {
    val _sql: String = "SELECT * FROM read_chapters WHERE isSynced = 0 AND isDeleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfBookId: Int = getColumnIndexOrThrow(_stmt, "bookId")
        val _columnIndexOfChapter: Int = getColumnIndexOrThrow(_stmt, "chapter")
        val _columnIndexOfReadAt: Int = getColumnIndexOrThrow(_stmt, "readAt")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<ReadChapter> = mutableListOf<ReadChapter>()
        while (_stmt.step()) {
          val _item: ReadChapter
          val _tmpBookId: Int
          _tmpBookId = _stmt.getLong(_columnIndexOfBookId).toInt()
          val _tmpChapter: Int
          _tmpChapter = _stmt.getLong(_columnIndexOfChapter).toInt()
          val _tmpReadAt: Long
          _tmpReadAt = _stmt.getLong(_columnIndexOfReadAt)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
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
          _item =
              ReadChapter(_tmpBookId,_tmpChapter,_tmpReadAt,_tmpUserId,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Soft-deleted chapters whose deletion is still unsynced; markChapterSynced removes a chapter
   * from this list.
   */
  public override suspend fun getDeletedUnsyncedChapters(): List<ReadChapter> {
    val _sql: String = "SELECT * FROM read_chapters WHERE isSynced = 0 AND isDeleted = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfBookId: Int = getColumnIndexOrThrow(_stmt, "bookId")
        val _columnIndexOfChapter: Int = getColumnIndexOrThrow(_stmt, "chapter")
        val _columnIndexOfReadAt: Int = getColumnIndexOrThrow(_stmt, "readAt")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<ReadChapter> = mutableListOf<ReadChapter>()
        while (_stmt.step()) {
          val _item: ReadChapter
          val _tmpBookId: Int
          _tmpBookId = _stmt.getLong(_columnIndexOfBookId).toInt()
          val _tmpChapter: Int
          _tmpChapter = _stmt.getLong(_columnIndexOfChapter).toInt()
          val _tmpReadAt: Long
          _tmpReadAt = _stmt.getLong(_columnIndexOfReadAt)
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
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
          _item =
              ReadChapter(_tmpBookId,_tmpChapter,_tmpReadAt,_tmpUserId,_tmpUpdatedAt,_tmpIsSynced,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same shape as getLastPlanUpdatedAt, over read_chapters: deleted rows count, and with no
   * matching rows the result is null.
   */
  public override suspend fun getLastChapterUpdatedAt(userId: String): Long? {
    val _sql: String = "SELECT MAX(updatedAt) FROM read_chapters WHERE userId = ?"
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
   * Sets status to 'COMPLETED', stamps the caller's updatedAt and resets isSynced to 0.
   * getUnsyncedPlans then returns the plan again, and getActivePlans stops listing it. An id that
   * matches no row changes nothing and raises no error.
   */
  public override suspend fun completePlan(id: String, updatedAt: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE reading_plans SET status = 'COMPLETED', isSynced = 0, updatedAt = ? WHERE id = ?"
    // use closes the statement after the step, also when step throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      // One step executes the UPDATE; it produces no rows to read.
      _stmt.step()
    }
  }

  /**
   * Keeps the row but hides it from every query here that filters isDeleted = 0. Setting isSynced
   * = 0 queues it for getDeletedUnsyncedPlans. The plan's day completions are not touched by this
   * call.
   */
  public override suspend fun softDeletePlan(id: String, updatedAt: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE reading_plans SET isDeleted = 1, isSynced = 0, updatedAt = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Marks the chapter's rows deleted and unsynced with the new updatedAt. The WHERE has no
   * isDeleted condition, so calling it on an already deleted row just restamps updatedAt and
   * resets isSynced.
   */
  public override suspend fun softUnmarkChapterRead(
    bookId: Int,
    chapter: Int,
    updatedAt: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE read_chapters SET isDeleted = 1, isSynced = 0, updatedAt = ? WHERE bookId = ? AND chapter = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindLong(_argIndex, bookId.toLong())
      _argIndex = 3
      _stmt.bindLong(_argIndex, chapter.toLong())
      _stmt.step()
    }
  }

  /**
   * There is no WHERE clause, so every read_chapters row of every user gets isDeleted = 1,
   * isSynced = 0 and this same updatedAt. That includes rows already deleted or synced, and all of
   * them then appear in getDeletedUnsyncedChapters.
   */
  public override suspend fun softClearAllReadChapters(updatedAt: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE read_chapters SET isDeleted = 1, isSynced = 0, updatedAt = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, updatedAt)
      _stmt.step()
    }
  }

  /**
   * Same soft delete as softUnmarkChapterRead, keyed by planId and day.
   */
  public override suspend fun softUnmarkDayCompleted(
    planId: String,
    day: Int,
    updatedAt: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE plan_day_completions SET isDeleted = 1, isSynced = 0, updatedAt = ? WHERE planId = ? AND day = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindText(_argIndex, planId)
      _argIndex = 3
      _stmt.bindLong(_argIndex, day.toLong())
      _stmt.step()
    }
  }

  /**
   * Soft-deletes every completion of one plan and leaves other plans' rows unchanged;
   * softDeletePlan does not do this on its own.
   */
  public override suspend fun softClearDayCompletions(planId: String, updatedAt: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE plan_day_completions SET isDeleted = 1, isSynced = 0, updatedAt = ? WHERE planId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindText(_argIndex, planId)
      _stmt.step()
    }
  }

  /**
   * Only flips isSynced to 1 and leaves updatedAt and isDeleted as they are, so it serves both
   * live and deleted plans. A later completePlan or softDeletePlan sets the flag back to 0.
   */
  public override suspend fun markPlanSynced(id: String): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "UPDATE reading_plans SET isSynced = 1 WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Matches by bookId and chapter only, so it marks the rows for that chapter whatever their
   * userId.
   */
  public override suspend fun markChapterSynced(bookId: Int, chapter: Int): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE read_chapters SET isSynced = 1 WHERE bookId = ? AND chapter = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, bookId.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, chapter.toLong())
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Returns an empty list; every column here is bound with bindText or bindLong directly, so no
     * converter classes are involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
