/*
 * Stores and reads FreeToSpendEntity rows through Room on top of a single RoomDatabase. Writes go
 * through one upsert adapter that pairs an INSERT statement with an UPDATE keyed on id, and both
 * bind the same eight columns in the same order. Reads come back as a Flow that reruns its query
 * whenever FreeToSpendEntity or DatasetEntity changes, and it yields only rows that are not
 * flagged deleted and belong to an active dataset. clear removes every row outright and ignores
 * the soft-delete flag.
 */
package com.rensaro.freeToSpend.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

class FreeToSpendDao_Impl(
  __db: RoomDatabase,
) : FreeToSpendDao {
  private val __db: RoomDatabase

  /**
   * Room's upsert adapter tries the insert first and runs the update only when the insert fails on
   * a key conflict, so one call covers both new and existing ids.
   */
  private val __upsertAdapterOfFreeToSpendEntity: EntityUpsertAdapter<FreeToSpendEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfFreeToSpendEntity = EntityUpsertAdapter<FreeToSpendEntity>(object : EntityInsertAdapter<FreeToSpendEntity>() {
      // The placeholder order here fixes the bind indexes 1 to 8 used in bind below; reordering
      // either one without the other puts values into the wrong columns.
      protected override fun createQuery(): String = "INSERT INTO `FreeToSpendEntity` (`id`,`datasetId`,`date`,`leftToSpendAmount`,`totalToSpendAmount`,`spentAmount`,`calculatedPlannedSpendingAmount`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FreeToSpendEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.datasetId)
        statement.bindText(3, entity.date)
        // A null amount is bound as SQL NULL rather than 0, so a missing figure stays distinct
        // from a zero figure when it is read back.
        val _tmpLeftToSpendAmount: Double? = entity.leftToSpendAmount
        if (_tmpLeftToSpendAmount == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpLeftToSpendAmount)
        }
        val _tmpTotalToSpendAmount: Double? = entity.totalToSpendAmount
        if (_tmpTotalToSpendAmount == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, _tmpTotalToSpendAmount)
        }
        val _tmpSpentAmount: Double? = entity.spentAmount
        if (_tmpSpentAmount == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpSpentAmount)
        }
        val _tmpCalculatedPlannedSpendingAmount: Double? = entity.calculatedPlannedSpendingAmount
        if (_tmpCalculatedPlannedSpendingAmount == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpCalculatedPlannedSpendingAmount)
        }
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0.
        val _tmp: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(8, _tmp.toLong())
      }
    }
    , object : EntityDeleteOrUpdateAdapter<FreeToSpendEntity>() {
      // Every column, id included, is rewritten on a match, and the ninth placeholder in the WHERE
      // clause selects the existing row by its id.
      protected override fun createQuery(): String = "UPDATE `FreeToSpendEntity` SET `id` = ?,`datasetId` = ?,`date` = ?,`leftToSpendAmount` = ?,`totalToSpendAmount` = ?,`spentAmount` = ?,`calculatedPlannedSpendingAmount` = ?,`isDeleted` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FreeToSpendEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.datasetId)
        statement.bindText(3, entity.date)
        val _tmpLeftToSpendAmount: Double? = entity.leftToSpendAmount
        if (_tmpLeftToSpendAmount == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpLeftToSpendAmount)
        }
        val _tmpTotalToSpendAmount: Double? = entity.totalToSpendAmount
        if (_tmpTotalToSpendAmount == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, _tmpTotalToSpendAmount)
        }
        val _tmpSpentAmount: Double? = entity.spentAmount
        if (_tmpSpentAmount == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpSpentAmount)
        }
        val _tmpCalculatedPlannedSpendingAmount: Double? = entity.calculatedPlannedSpendingAmount
        if (_tmpCalculatedPlannedSpendingAmount == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpCalculatedPlannedSpendingAmount)
        }
        val _tmp: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        // The id is bound a second time because the WHERE clause needs its own value; leaving it
        // out would leave parameter 9 unbound.
        statement.bindText(9, entity.id)
      }
    }
    )
  }

  /**
   * The call is marked as a write that runs in a transaction, so a list of several rows is applied
   * as a unit.
   */
  public override suspend fun upsertFreeToSpend(freeToSpend: List<FreeToSpendEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfFreeToSpendEntity.upsert(_connection, freeToSpend)
  }

  public override fun getFreeToSpend(): Flow<List<FreeToSpendEntity>> {
    // The NOT isDeleted test keeps only rows whose flag is 0. The subquery drops rows whose
    // dataset is missing or whose active column is not 1.
    val _sql: String = "SELECT * FROM FreeToSpendEntity WHERE NOT isDeleted AND datasetId IN (SELECT id from DatasetEntity WHERE active = 1)"
    // Both table names are watched because the subquery reads DatasetEntity, so switching the
    // active dataset also makes the Flow emit a new list.
    return createFlow(__db, false, arrayOf("FreeToSpendEntity", "DatasetEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * gives no fixed column order, so each position is looked up by name once before
        // the loop, and a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDatasetId: Int = getColumnIndexOrThrow(_stmt, "datasetId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfLeftToSpendAmount: Int = getColumnIndexOrThrow(_stmt, "leftToSpendAmount")
        val _columnIndexOfTotalToSpendAmount: Int = getColumnIndexOrThrow(_stmt, "totalToSpendAmount")
        val _columnIndexOfSpentAmount: Int = getColumnIndexOrThrow(_stmt, "spentAmount")
        val _columnIndexOfCalculatedPlannedSpendingAmount: Int = getColumnIndexOrThrow(_stmt,
            "calculatedPlannedSpendingAmount")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _result: MutableList<FreeToSpendEntity> = mutableListOf()
        // Each step moves to the next row. An empty result returns an empty list, not null.
        while (_stmt.step()) {
          val _item: FreeToSpendEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDatasetId: String
          _tmpDatasetId = _stmt.getText(_columnIndexOfDatasetId)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpLeftToSpendAmount: Double?
          if (_stmt.isNull(_columnIndexOfLeftToSpendAmount)) {
            _tmpLeftToSpendAmount = null
          } else {
            _tmpLeftToSpendAmount = _stmt.getDouble(_columnIndexOfLeftToSpendAmount)
          }
          val _tmpTotalToSpendAmount: Double?
          if (_stmt.isNull(_columnIndexOfTotalToSpendAmount)) {
            _tmpTotalToSpendAmount = null
          } else {
            _tmpTotalToSpendAmount = _stmt.getDouble(_columnIndexOfTotalToSpendAmount)
          }
          val _tmpSpentAmount: Double?
          if (_stmt.isNull(_columnIndexOfSpentAmount)) {
            _tmpSpentAmount = null
          } else {
            _tmpSpentAmount = _stmt.getDouble(_columnIndexOfSpentAmount)
          }
          val _tmpCalculatedPlannedSpendingAmount: Double?
          if (_stmt.isNull(_columnIndexOfCalculatedPlannedSpendingAmount)) {
            _tmpCalculatedPlannedSpendingAmount = null
          } else {
            _tmpCalculatedPlannedSpendingAmount = _stmt.getDouble(_columnIndexOfCalculatedPlannedSpendingAmount)
          }
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          // Any nonzero stored value reads as true, though the query's filter means rows returned
          // here normally carry 0 and read as false.
          _tmpIsDeleted = _tmp != 0
          _item = FreeToSpendEntity(_tmpId,_tmpDatasetId,_tmpDate,_tmpLeftToSpendAmount,_tmpTotalToSpendAmount,_tmpSpentAmount,_tmpCalculatedPlannedSpendingAmount,_tmpIsDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in finally so that it is released even when a column lookup or a
        // read throws.
        _stmt.close()
      }
    }
  }

  /**
   * This is a hard delete of every row in every dataset, so it also removes rows that were only
   * flagged as deleted.
   */
  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM FreeToSpendEntity"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * The list is empty because every column is text, a double or a boolean, and Room binds those
     * without a type converter.
     */
    public fun getRequiredConverters(): List<KClass<out Any>> = emptyList()
  }
}
