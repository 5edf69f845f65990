/*
 * Database access object for AccountEntity rows over a RoomDatabase. Writes go through one upsert
 * adapter that pairs an INSERT statement with an UPDATE keyed by id. The two reads return Flows
 * that Room re-runs whenever the AccountEntity or DatasetEntity table changes. Both reads apply
 * the same filter: not deleted, not flagged as unsynced, and belonging to an active dataset.
 * clearAllAccounts empties the table outright, and that change also makes open read flows emit
 * again.
 */
package com.rensaro.account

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

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class AccountDao_Impl(
  __db: RoomDatabase,
) : AccountDao {
  /**
   * Shared by every query and by the upsert adapter; it is assigned in init before the adapter is
   * built.
   */
  private val __db: RoomDatabase

  /**
   * Room's upsert adapter first tries the insert statement and runs the update statement for any
   * row whose insert hits a unique-key conflict.
   */
  private val __upsertAdapterOfAccountEntity: EntityUpsertAdapter<AccountEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfAccountEntity = EntityUpsertAdapter<AccountEntity>(object :
        EntityInsertAdapter<AccountEntity>() {
      // The placeholder order here must match the bind indices 1 to 10 below.
      protected override fun createQuery(): String =
          "INSERT INTO `AccountEntity` (`id`,`name`,`isDeleted`,`type`,`subType`,`datasetId`,`isClosed`,`lastSuccessfulRefreshAt`,`institutionLoginId`,`isNotSynced`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Nullable text columns are bound as SQL NULL when absent, and booleans are stored as the
      // integers 1 or 0. For example, isDeleted = true writes 1 into column 3, and a null subType
      // leaves column 5 NULL.
      protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
        statement.bindText(1, entity.id)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        val _tmp: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindText(4, entity.type)
        val _tmpSubType: String? = entity.subType
        if (_tmpSubType == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpSubType)
        }
        statement.bindText(6, entity.datasetId)
        val _tmp_1: Int = if (entity.isClosed) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmpLastSuccessfulRefreshAt: String? = entity.lastSuccessfulRefreshAt
        if (_tmpLastSuccessfulRefreshAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpLastSuccessfulRefreshAt)
        }
        val _tmpInstitutionLoginId: String? = entity.institutionLoginId
        if (_tmpInstitutionLoginId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpInstitutionLoginId)
        }
        val _tmp_2: Int = if (entity.isNotSynced) 1 else 0
        statement.bindLong(10, _tmp_2.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<AccountEntity>() {
      // Every column is rewritten, including id; the trailing WHERE placeholder selects the
      // existing row.
      protected override fun createQuery(): String =
          "UPDATE `AccountEntity` SET `id` = ?,`name` = ?,`isDeleted` = ?,`type` = ?,`subType` = ?,`datasetId` = ?,`isClosed` = ?,`lastSuccessfulRefreshAt` = ?,`institutionLoginId` = ?,`isNotSynced` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
        statement.bindText(1, entity.id)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        val _tmp: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindText(4, entity.type)
        val _tmpSubType: String? = entity.subType
        if (_tmpSubType == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpSubType)
        }
        statement.bindText(6, entity.datasetId)
        val _tmp_1: Int = if (entity.isClosed) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        val _tmpLastSuccessfulRefreshAt: String? = entity.lastSuccessfulRefreshAt
        if (_tmpLastSuccessfulRefreshAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpLastSuccessfulRefreshAt)
        }
        val _tmpInstitutionLoginId: String? = entity.institutionLoginId
        if (_tmpInstitutionLoginId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpInstitutionLoginId)
        }
        val _tmp_2: Int = if (entity.isNotSynced) 1 else 0
        statement.bindLong(10, _tmp_2.toLong())
        // Placeholder 11 is the WHERE key. It binds the same id as placeholder 1, so the row keeps
        // its key while the other nine columns are replaced.
        statement.bindText(11, entity.id)
      }
    })
  }

  /**
   * Runs inside one writing transaction, so a failure partway through the list does not leave some
   * rows applied. An empty list writes nothing.
   */
  public override suspend fun upsertAccounts(accounts: List<AccountEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfAccountEntity.upsert(_connection, accounts)
  }

  public override fun getAllAccounts(): Flow<List<AccountEntity>> {
    // An account appears only if isDeleted = 0, isNotSynced = 0 and its dataset row has active =
    // 1. If that dataset's active flag changes to 0, the next emission drops the account.
    val _sql: String = "\n    SELECT * FROM AccountEntity\n    WHERE NOT isDeleted AND NOT isNotSynced\n      AND datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1)\n  "
    // Both tables are observed because the subquery depends on DatasetEntity. A change to either
    // table re-runs the whole query and emits a fresh list.
    return createFlow(__db, false, arrayOf("AccountEntity", "DatasetEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name rather than position, so the SELECT * column order does not
        // matter; a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSubType: Int = getColumnIndexOrThrow(_stmt, "subType")
        val _columnIndexOfDatasetId: Int = getColumnIndexOrThrow(_stmt, "datasetId")
        val _columnIndexOfIsClosed: Int = getColumnIndexOrThrow(_stmt, "isClosed")
        val _columnIndexOfLastSuccessfulRefreshAt: Int = getColumnIndexOrThrow(_stmt,
            "lastSuccessfulRefreshAt")
        val _columnIndexOfInstitutionLoginId: Int = getColumnIndexOrThrow(_stmt, "institutionLoginId")
        val _columnIndexOfIsNotSynced: Int = getColumnIndexOrThrow(_stmt, "isNotSynced")
        val _result: MutableList<AccountEntity> = mutableListOf()
        // Each step yields one row. An empty result emits an empty list rather than nothing.
        while (_stmt.step()) {
          val _item: AccountEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          // Any non-zero stored value reads back as true; for example, a stored 2 gives isDeleted
          // = true.
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp != 0
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSubType: String?
          if (_stmt.isNull(_columnIndexOfSubType)) {
            _tmpSubType = null
          } else {
            _tmpSubType = _stmt.getText(_columnIndexOfSubType)
          }
          val _tmpDatasetId: String
          _tmpDatasetId = _stmt.getText(_columnIndexOfDatasetId)
          val _tmpIsClosed: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsClosed).toInt()
          _tmpIsClosed = _tmp_1 != 0
          val _tmpLastSuccessfulRefreshAt: String?
          if (_stmt.isNull(_columnIndexOfLastSuccessfulRefreshAt)) {
            _tmpLastSuccessfulRefreshAt = null
          } else {
            _tmpLastSuccessfulRefreshAt = _stmt.getText(_columnIndexOfLastSuccessfulRefreshAt)
          }
          val _tmpInstitutionLoginId: String?
          if (_stmt.isNull(_columnIndexOfInstitutionLoginId)) {
            _tmpInstitutionLoginId = null
          } else {
            _tmpInstitutionLoginId = _stmt.getText(_columnIndexOfInstitutionLoginId)
          }
          val _tmpIsNotSynced: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsNotSynced).toInt()
          _tmpIsNotSynced = _tmp_2 != 0
          _item = AccountEntity(_tmpId,_tmpName,_tmpIsDeleted,_tmpType,_tmpSubType,_tmpDatasetId,_tmpIsClosed,_tmpLastSuccessfulRefreshAt,_tmpInstitutionLoginId,_tmpIsNotSynced)
          _result.add(_item)
        }
        _result
      } finally {
        // Closed in finally so the statement is released even if reading a row throws.
        _stmt.close()
      }
    }
  }

  public override fun getAllAccountIds(): Flow<List<String>> {
    // Uses the same filter as getAllAccounts, so the two flows always agree on which accounts are
    // visible.
    val _sql: String = "\n    SELECT AccountEntity.id FROM AccountEntity\n    WHERE NOT isDeleted AND NOT isNotSynced\n      AND datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1)\n  "
    return createFlow(__db, false, arrayOf("AccountEntity", "DatasetEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // The id is the only selected column, hence index 0.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row without any filter, including deleted and unsynced ones. Open read flows
   * then emit an empty list.
   */
  public override suspend fun clearAllAccounts(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM AccountEntity"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps directly to text or an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
