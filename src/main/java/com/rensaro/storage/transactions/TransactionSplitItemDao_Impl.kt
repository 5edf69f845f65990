package com.rensaro.storage.transactions

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

import com.rensaro.commonModels.Coa
import com.rensaro.commonModels.CoaType

@Suppress("UNCHECKED_CAST", "LocalVariableName")
@Generated(value = ["androidx.room.RoomProcessor"])
public class TransactionSplitItemDao_Impl(
  __db: RoomDatabase,
) : TransactionSplitItemDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfTransactionSplitItemEntity:
      EntityUpsertAdapter<TransactionSplitItemEntity>
  private val __upsertAdapterOfTransactionSplitItemTagCrossRef:
      EntityUpsertAdapter<TransactionSplitItemTagCrossRef>
  init {
    this.__db = __db
    this.__upsertAdapterOfTransactionSplitItemEntity = EntityUpsertAdapter(object :
        EntityInsertAdapter<TransactionSplitItemEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `TransactionSplitItemEntity` (`id`,`transactionId`,`amount`,`businessId`,`customerId`,`projectId`,`datasetId`,`coatype`,`coaid`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TransactionSplitItemEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.transactionId)
        statement.bindDouble(3, entity.amount)
        val _tmpBusinessId: String? = entity.businessId
        if (_tmpBusinessId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpBusinessId)
        }
        val _tmpCustomerId: String? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCustomerId)
        }
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpProjectId)
        }
        statement.bindText(7, entity.datasetId)
        val _tmp: Coa = entity.coa
        statement.bindText(8, __CoaType_enumToString(_tmp.type))
        statement.bindText(9, _tmp.id)
      }
    }
    ,
    object : EntityDeleteOrUpdateAdapter<TransactionSplitItemEntity>() {
      protected override fun createQuery(): String = "UPDATE `TransactionSplitItemEntity` SET `id` = ?,`transactionId` = ?,`amount` = ?,`businessId` = ?,`customerId` = ?,`projectId` = ?,`datasetId` = ?,`coatype` = ?,`coaid` = ? WHERE `datasetId` = ? AND `transactionId` = ? AND `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TransactionSplitItemEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.transactionId)
        statement.bindDouble(3, entity.amount)
        val _tmpBusinessId: String? = entity.businessId
        if (_tmpBusinessId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpBusinessId)
        }
        val _tmpCustomerId: String? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCustomerId)
        }
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpProjectId)
        }
        statement.bindText(7, entity.datasetId)
        val _tmp: Coa = entity.coa
        statement.bindText(8, __CoaType_enumToString(_tmp.type))
        statement.bindText(9, _tmp.id)
        statement.bindText(10, entity.datasetId)
        statement.bindText(11, entity.transactionId)
        statement.bindText(12, entity.id)
      }
    }
    )
    this.__upsertAdapterOfTransactionSplitItemTagCrossRef = EntityUpsertAdapter(object :
        EntityInsertAdapter<TransactionSplitItemTagCrossRef>() {
      protected override fun createQuery(): String =
          "INSERT INTO `TransactionSplitItemTagCrossRef` (`datasetId`,`transactionId`,`splitItemId`,`tagId`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement,
          entity: TransactionSplitItemTagCrossRef) {
        statement.bindText(1, entity.datasetId)
        statement.bindText(2, entity.transactionId)
        statement.bindText(3, entity.splitItemId)
        statement.bindText(4, entity.tagId)
      }
    }
    ,
    object : EntityDeleteOrUpdateAdapter<TransactionSplitItemTagCrossRef>() {
      protected override fun createQuery(): String = "UPDATE `TransactionSplitItemTagCrossRef` SET `datasetId` = ?,`transactionId` = ?,`splitItemId` = ?,`tagId` = ? WHERE `datasetId` = ? AND `transactionId` = ? AND `splitItemId` = ? AND `tagId` = ?"

      protected override fun bind(statement: SQLiteStatement,
          entity: TransactionSplitItemTagCrossRef) {
        statement.bindText(1, entity.datasetId)
        statement.bindText(2, entity.transactionId)
        statement.bindText(3, entity.splitItemId)
        statement.bindText(4, entity.tagId)
        statement.bindText(5, entity.datasetId)
        statement.bindText(6, entity.transactionId)
        statement.bindText(7, entity.splitItemId)
        statement.bindText(8, entity.tagId)
      }
    }
    )
  }

  public override suspend fun upsertSplitItems(list: List<TransactionSplitItemEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTransactionSplitItemEntity.upsert(_connection, list)
  }

  public override suspend fun upsertSplitItemTags(list: List<TransactionSplitItemTagCrossRef>):
      Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTransactionSplitItemTagCrossRef.upsert(_connection, list)
  }

  public override suspend fun deleteSplitItemsForTransactions(datasetId: String,
      transactionIds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("    DELETE FROM TransactionSplitItemEntity")
    _stringBuilder.append("\n")
    _stringBuilder.append("    WHERE datasetId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND transactionId IN (")
    val _inputSize: Int = transactionIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, datasetId)
        _argIndex = 2
        for (_item: String in transactionIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteSplitItemTagsForTransactions(datasetId: String,
      transactionIds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("    DELETE FROM TransactionSplitItemTagCrossRef")
    _stringBuilder.append("\n")
    _stringBuilder.append("    WHERE datasetId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND transactionId IN (")
    val _inputSize: Int = transactionIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, datasetId)
        _argIndex = 2
        for (_item: String in transactionIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAllSplitItems(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM TransactionSplitItemEntity"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun clearAllSplitItemTags(): Unit = performSuspending(__db, false, true)
      {
      _connection ->
    val _sql: String = "DELETE FROM TransactionSplitItemTagCrossRef"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun __CoaType_enumToString(_value: CoaType): String = when (_value) {
    CoaType.Category ->
        "Category"
    CoaType.Account ->
        "Account"
    CoaType.Uncategorized ->
        "Uncategorized"
    CoaType.BalanceAdjustment ->
        "BalanceAdjustment"
    }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
