/*
 * Implements DatasetDao directly on a RoomDatabase. Writes run through performSuspending on a
 * writable connection inside a transaction; each one prepares a statement, binds its arguments,
 * steps it and closes it in finally. The watchers use createFlow, which re-runs the query whenever
 * the DatasetEntity table changes. The current dataset is whichever row has active = 1.
 */
package com.rensaro.dataset.db

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class DatasetDao_Impl(
  __db: RoomDatabase,
) : DatasetDao {
  private val __db: RoomDatabase

  /**
   * Writes DatasetUpsert values into the DatasetEntity table: EntityUpsertAdapter tries the insert
   * adapter first, and runs the update adapter when the row conflicts.
   */
  private val __upsertAdapterOfDatasetUpsertAsDatasetEntity: EntityUpsertAdapter<DatasetUpsert>

  /**
   * Same insert-then-update upsert for full DatasetEntity rows, built from
   * DatasetEntityInsertAdapter and DatasetEntityUpdateAdapter.
   */
  private val __upsertAdapterOfDatasetEntity: EntityUpsertAdapter<DatasetEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfDatasetUpsertAsDatasetEntity = EntityUpsertAdapter<DatasetUpsert>(
        DatasetUpsertInsertAdapter(), DatasetUpsertUpdateAdapter())
    this.__upsertAdapterOfDatasetEntity = EntityUpsertAdapter<DatasetEntity>(
        DatasetEntityInsertAdapter(), DatasetEntityUpdateAdapter())
  }

  /**
   * The whole list is upserted in one transaction, so a failing row rolls back the rows written
   * before it.
   */
  public override suspend fun upsert(dataset: List<DatasetUpsert>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfDatasetUpsertAsDatasetEntity.upsert(_connection, dataset)
  }

  /**
   * Writes the entity with whatever active value it carries; the rows of other datasets keep their
   * active flag.
   */
  public override suspend fun activateDataset(dataset: DatasetEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfDatasetEntity.upsert(_connection, dataset)
  }

  /**
   * Returns the changed-row count, which is 0 when no row has that id; other rows that already
   * have active = 1 keep it.
   */
  public override suspend fun activateStoredDataset(datasetId: String): Int {
    val _sql: String = "UPDATE DatasetEntity SET active = 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, datasetId)
        _stmt.step()
        // The count is read on the same connection right after step, so it belongs to this UPDATE.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs DatasetDao's own default setActiveDataset body inside one transaction, so all the writes
   * it makes commit together or not at all.
   */
  public override suspend fun setActiveDataset(datasetId: String?): Unit = performInTransactionSuspending(__db) {
    super@DatasetDao_Impl.setActiveDataset(datasetId)
  }

  public override fun watchActiveDataset(): Flow<DatasetEntity?> {
    val _sql: String = "SELECT * FROM DatasetEntity WHERE active = 1 LIMIT 1"
    // This read is not a transaction. With no ORDER BY, if several rows have active = 1, which one
    // is returned is undefined.
    return createFlow(__db, false, arrayOf("DatasetEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are located by name, so the column order of SELECT * doesn't matter; a missing
        // column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _result: DatasetEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpCreatedAt: String?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          }
          val _tmpActive: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfActive)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          }
          // Any nonzero integer is true: 1 gives true, 0 gives false, and NULL gives null.
          _tmpActive = _tmp?.let { it != 0 }
          _result = DatasetEntity(_tmpId,_tmpName,_tmpCreatedAt,_tmpActive)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun watchActiveDatasetCreatedAt(): Flow<String?> {
    val _sql: String = "SELECT createdAt FROM DatasetEntity WHERE active = 1 LIMIT 1"
    return createFlow(__db, false, arrayOf("DatasetEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Null comes back both when no row is active and when the active row's createdAt is NULL.
        val _result: String?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getText(0)
          }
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
   * Sets active = 0 on every row, including NULL ones, so afterwards both watchers emit null.
   */
  public override suspend fun clearAllActive(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE DatasetEntity SET active = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed: rows map using Strings and the Boolean-to-integer encoding
     * only.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
