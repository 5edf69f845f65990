package com.rensaro.storage.transactions

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

/**
 * Update adapter that writes only the `id` and `optimistic` columns of a
 * [TransactionEntity] row, matched by `id`.
 */
class TransactionOptimisticUpdateAdapter : EntityDeleteOrUpdateAdapter<MarkOptimistic>() {
  override fun createQuery(): String {
    // OR ABORT undoes only this statement on a constraint conflict and keeps earlier changes in
    // the transaction.
    return "UPDATE OR ABORT `TransactionEntity` SET `id` = ?,`optimistic` = ? WHERE `id` = ?"
  }

  override fun bind(statement: SQLiteStatement, entity: MarkOptimistic) {
    throw NullPointerException()
  }
}
