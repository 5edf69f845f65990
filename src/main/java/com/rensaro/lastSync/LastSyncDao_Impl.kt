/*
 * Keeps one last-sync value per resource and dataset in the LastSyncEntity table of a Room
 * database. Saves go through an upsert that inserts, or updates the row with the same resource and
 * datasetId. Reads return a resource's value only for the "global" dataset or a dataset marked
 * active in DatasetEntity. getLastSync reads once, watchLastSync re-emits on table changes, and
 * clearAll empties the table.
 */
package com.rensaro.lastSync

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("ConvertSecondaryConstructorToPrimary", "RemoveRedundantQualifierName", "UNCHECKED_CAST",
    "LocalVariableName", "RedundantVisibilityModifier")
public class LastSyncDao_Impl(
  private val __db: RoomDatabase,
) : LastSyncDao {
  /**
   * Built once in init and reused by every saveLastSync call.
   */
  private val __upsertAdapterOfLastSyncEntity: EntityUpsertAdapter<LastSyncEntity>
  init {
    this.__upsertAdapterOfLastSyncEntity = EntityUpsertAdapter<LastSyncEntity>(object :
        EntityInsertAdapter<LastSyncEntity>() {
      // Inserting an existing resource and datasetId pair violates the primary key, so the upsert
      // runs the update below instead.
      protected override fun createQuery(): String = "INSERT INTO `LastSyncEntity` (`resource`,`lastSync`,`datasetId`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LastSyncEntity) {
        statement.bindText(1, entity.resource)
        statement.bindText(2, entity.lastSync)
        statement.bindText(3, entity.datasetId)
      }
    }, object : EntityDeleteOrUpdateAdapter<LastSyncEntity>() {
      // Bindings 4 and 5 repeat resource and datasetId for the WHERE clause, so at most one row
      // changes.
      protected override fun createQuery(): String = "UPDATE `LastSyncEntity` SET `resource` = ?,`lastSync` = ?,`datasetId` = ? WHERE `resource` = ? AND `datasetId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LastSyncEntity) {
        statement.bindText(1, entity.resource)
        statement.bindText(2, entity.lastSync)
        statement.bindText(3, entity.datasetId)
        statement.bindText(4, entity.resource)
        statement.bindText(5, entity.datasetId)
      }
    })
  }

  /**
   * Runs as a write transaction; saving ("users", "t2", "global") over ("users", "t1", "global")
   * leaves one row holding "t2".
   */
  public override suspend fun saveLastSync(entity: LastSyncEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfLastSyncEntity.upsert(_connection, entity)
  }

  public override suspend fun getLastSync(resource: String): String? {
    // If several qualifying datasets hold a row for the resource, only the first row stepped is
    // read; no ORDER BY fixes which one.
    val _sql: String = """
          |
          |      SELECT lastSync FROM LastSyncEntity
          |      WHERE (datasetId = 'global' OR datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1)) AND resource = ?
          |    
          """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, resource)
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
        // Closing in finally frees the statement even when binding or stepping throws.
        _stmt.close()
      }
    }
  }

  public override fun watchLastSync(resource: String): Flow<String?> {
    val _sql: String = """
          |
          |      SELECT lastSync FROM LastSyncEntity
          |      WHERE (datasetId = 'global' OR datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1)) AND resource = ?
          |    
          """.trimMargin()
    // Watches DatasetEntity too, because changing a dataset's active flag can change the result
    // without touching LastSyncEntity.
    return createFlow(__db, false, arrayOf("LastSyncEntity", "DatasetEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, resource)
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
   * Removes rows of every dataset, global ones included.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM LastSyncEntity"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No converters are needed because every column is bound as text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
