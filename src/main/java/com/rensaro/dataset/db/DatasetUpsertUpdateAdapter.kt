/*
 * Binds a DatasetUpsert into an UPDATE of an existing row by id, rewriting name and createdAt
 * while keeping the active flag.
 */
package com.rensaro.dataset.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

internal class DatasetUpsertUpdateAdapter : EntityDeleteOrUpdateAdapter<DatasetUpsert>() {
  protected override fun createQuery(): String = "UPDATE `DatasetEntity` SET `id` = ?,`name` = ?,`createdAt` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: DatasetUpsert) {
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
    // The fourth placeholder is the WHERE key, so the same id is both written and matched.
    statement.bindText(4, entity.id)
  }
}
