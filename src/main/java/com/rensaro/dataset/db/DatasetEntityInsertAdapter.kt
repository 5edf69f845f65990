/*
 * Insert half of the DatasetEntity upsert adapter in DatasetDao_Impl; it writes one entity into
 * the four columns, filling the placeholders in column-list order.
 */
package com.rensaro.dataset.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

/**
 * Inserts every DatasetEntity column. A nullable field binds SQL NULL when it has no value.
 */
internal class DatasetEntityInsertAdapter : EntityInsertAdapter<DatasetEntity>() {
  /**
   * A plain INSERT with no conflict clause. A row that breaks a uniqueness constraint makes it
   * fail, and EntityUpsertAdapter then runs the update adapter instead.
   */
  protected override fun createQuery(): String =
      "INSERT INTO `DatasetEntity` (`id`,`name`,`createdAt`,`active`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: DatasetEntity) {
    // id has no null branch and is bound as text directly.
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
      // Stores active as 1 or 0, matching the active = 1 filters. A null stays NULL and never
      // counts as active.
      _tmp = if (_tmpActive) 1 else 0
    }
    if (_tmp == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmp.toLong())
    }
  }
}
