/*
 * Runs the TransactionTagDao operations as SQL on a Room connection, each as a write inside a
 * transaction. Upserts go through an adapter that pairs an INSERT with an UPDATE matched on all
 * three columns. deleteForTransactions builds its DELETE text with one placeholder per transaction
 * id before binding values. clearAll empties the table.
 */
package com.rensaro.storage.tags

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class TransactionTagDao_Impl(
  __db: RoomDatabase,
) : TransactionTagDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfTransactionTagCrossRef: EntityUpsertAdapter<TransactionTagCrossRef>
  init {
    this.__db = __db
    this.__upsertAdapterOfTransactionTagCrossRef = EntityUpsertAdapter(object :
        EntityInsertAdapter<TransactionTagCrossRef>() {
      protected override fun createQuery(): String =
          "INSERT INTO `TransactionTagCrossRef` (`datasetId`,`transactionId`,`tagId`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TransactionTagCrossRef) {
        statement.bindText(1, entity.datasetId)
        statement.bindText(2, entity.transactionId)
        statement.bindText(3, entity.tagId)
      }
    }
    ,
    object : EntityDeleteOrUpdateAdapter<TransactionTagCrossRef>() {
      // Every column is part of the key, so the UPDATE writes back the same values it matches, and
      // a link that already exists stays as it was.
      protected override fun createQuery(): String = "UPDATE `TransactionTagCrossRef` SET `datasetId` = ?,`transactionId` = ?,`tagId` = ? WHERE `datasetId` = ? AND `transactionId` = ? AND `tagId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TransactionTagCrossRef) {
        statement.bindText(1, entity.datasetId)
        statement.bindText(2, entity.transactionId)
        statement.bindText(3, entity.tagId)
        statement.bindText(4, entity.datasetId)
        statement.bindText(5, entity.transactionId)
        statement.bindText(6, entity.tagId)
      }
    }
    )
  }

  /**
   * The whole list is written in one transaction, so a failing row leaves none of the list stored.
   */
  public override suspend fun upsertTransactionTags(transactionTags: List<TransactionTagCrossRef>):
      Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTransactionTagCrossRef.upsert(_connection, transactionTags)
  }

  public override suspend fun deleteForTransactions(datasetId: String,
      transactionIds: List<String>): Unit {
    // The SQL text is built on every call because the length of the IN list depends on
    // transactionIds.size.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("    DELETE FROM TransactionTagCrossRef")
    _stringBuilder.append("\n")
    _stringBuilder.append("    WHERE datasetId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND transactionId IN (")
    val _inputSize: Int = transactionIds.size
    // The statement needs one placeholder per id. For ids [t1, t2], this gives "transactionId IN
    // (?,?)", with datasetId bound at index 1 and the ids at indexes 2 and 3.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Index 1 holds the datasetId placeholder, so the ids start at 2 and are bound in list
        // order.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, datasetId)
        _argIndex = 2
        for (_item: String in transactionIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step runs the DELETE, which returns no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes links in every dataset, not only one.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM TransactionTagCrossRef"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
