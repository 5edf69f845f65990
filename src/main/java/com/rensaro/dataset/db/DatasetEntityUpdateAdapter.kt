/*
 * Update half of the DatasetEntity upsert adapter; it rewrites all four columns of the row whose
 * id matches the entity's id.
 */
package com.rensaro.dataset.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

internal class DatasetEntityUpdateAdapter : EntityDeleteOrUpdateAdapter<DatasetEntity>() {
  /**
   * Every column is overwritten, so a null field clears the stored value: with a stored name "A"
   * and an entity name of null, name ends up NULL.
   */
  protected override fun createQuery(): String =
      "UPDATE `DatasetEntity` SET `id` = ?,`name` = ?,`createdAt` = ?,`active` = ? WHERE `id` = ?"

  /**
   * Bind positions follow the query's column order: 1 id, 2 name, 3 createdAt, 4 active.
   */
  protected override fun bind(statement: SQLiteStatement, entity: DatasetEntity) {
    statement.bindText(1, entity.id)
    val _tmpName: String? = entity.name
    if (_tmpName == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpName)
    }
    val _tmpCreatedAt: String? = entity.createdAt
    if (_tmpCreatedAt == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpCreatedAt)
    }
    val _tmpActive: Boolean? = entity.active
    val _tmp: Int?
    if (_tmpActive == null) {
      _tmp = null
    } else {
      // Uses the same encoding as on insert: true is 1, false is 0, null is NULL.
      _tmp = if (_tmpActive) 1 else 0
    }
    // When no row has the id, zero rows change and no error is raised.
    if (_tmp == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmp.toLong())
    }
    // Position 5 is the WHERE id. The same id bound at position 1 keeps the key unchanged.
    statement.bindText(5, entity.id)
  }
}
