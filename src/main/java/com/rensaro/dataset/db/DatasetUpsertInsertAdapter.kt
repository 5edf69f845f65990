/*
 * Binds a DatasetUpsert into an INSERT that sets id, name and createdAt only, so the active column
 * is not written.
 */
package com.rensaro.dataset.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

internal class DatasetUpsertInsertAdapter : EntityInsertAdapter<DatasetUpsert>() {
  protected override fun createQuery(): String = "INSERT INTO `DatasetEntity` (`id`,`name`,`createdAt`) VALUES (?,?,?)"

  /**
   * Positions follow the column list in createQuery, and a null name or createdAt is bound as SQL
   * NULL rather than text.
   */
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
  }
}
