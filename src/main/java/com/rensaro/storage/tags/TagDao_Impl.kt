/*
 * Runs the TagDao operations as SQL over a Room connection. Upsert goes through an adapter that
 * pairs an INSERT with an UPDATE keyed on id. getAll runs a join query inside a Room flow that
 * runs again whenever TagEntity or DatasetEntity changes. clearAll deletes every tag row. Every
 * statement is prepared on the connection handed to its block and is closed in finally, even when
 * a step throws.
 */
package com.rensaro.storage.tags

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

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TagDao_Impl(
  __db: RoomDatabase,
) : TagDao {
  private val db: RoomDatabase

  private val __upsertAdapterOfTagEntity: EntityUpsertAdapter<TagEntity>
  init {
    this.db = __db
    // The upsert adapter tries the INSERT first; when that hits a unique-key conflict, it runs the
    // UPDATE for the same entity instead.
    this.__upsertAdapterOfTagEntity = EntityUpsertAdapter<TagEntity>(object : EntityInsertAdapter<TagEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `TagEntity` (`id`,`name`,`isDeleted`,`datasetId`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TagEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        // SQLite has no boolean type, so isDeleted is stored as 1 for true and 0 for false.
        val _tmp: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindText(4, entity.datasetId)
      }
    }, object : EntityDeleteOrUpdateAdapter<TagEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `TagEntity` SET `id` = ?,`name` = ?,`isDeleted` = ?,`datasetId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TagEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmp: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindText(4, entity.datasetId)
        // The fifth parameter is the WHERE key, so id is bound twice, once as a new value and once
        // to match the existing row.
        statement.bindText(5, entity.id)
      }
    })
  }

  /**
   * The flags mark the work as a write run inside a transaction, so a failure partway through the
   * list stores none of it.
   */
  public override suspend fun upsert(tagList: List<TagEntity>): Unit = performSuspending(db, false, true) { _connection ->
    __upsertAdapterOfTagEntity.upsert(_connection, tagList)
  }

  public override fun getAll(): Flow<List<TagEntity>> {
    // The join keeps only tags of active datasets. With dataset A active and B inactive, every B
    // row is dropped, and so are A rows whose isDeleted is 1.
    val _sql: String = """
        |
        |    SELECT TagEntity.* FROM TagEntity
        |    INNER JOIN (SELECT id FROM DatasetEntity WHERE active = 1) d on d.id = datasetId
        |    WHERE NOT isDeleted
        |    
        """.trimMargin()
    // Any change to either named table reruns the query and emits a whole new list; false means
    // the read is not wrapped in a transaction.
    return createFlow(db, false, arrayOf("TagEntity", "DatasetEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfDatasetId: Int = getColumnIndexOrThrow(_stmt, "datasetId")
        val _result: MutableList<TagEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp != 0
          val _tmpDatasetId: String
          _tmpDatasetId = _stmt.getText(_columnIndexOfDatasetId)
          _result.add(TagEntity(_tmpId, _tmpName, _tmpIsDeleted, _tmpDatasetId))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * There is no WHERE clause, so rows of every dataset are removed, deleted or not.
   */
  public override suspend fun clearAll(): Unit {
    val _sql: String = "DELETE FROM TagEntity"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
