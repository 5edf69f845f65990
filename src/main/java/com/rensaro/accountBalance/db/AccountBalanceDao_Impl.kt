/*
 * Implements AccountBalanceDao on Room. Writes go through one upsert adapter inside a transaction.
 * Reads are Flows that re-run their query whenever AccountBalanceEntity or DatasetEntity changes.
 * Enum and date fields pass through the two converter fields both ways, so stored values are
 * integers (the enum ordinal and the epoch day) and must be read back with the same converters.
 * Rows flagged isDeleted, or whose dataset's active column is not 1, are hidden from both reads
 * but are still removed by the clear call.
 */
package com.rensaro.accountBalance.db

import androidx.annotation.NonNull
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
import kotlinx.datetime.LocalDate

@Suppress("ktlint:standard:backing-property-naming")
class AccountBalanceDao_Impl(
    __db: RoomDatabase,
) : AccountBalanceDao {
    private val __db: RoomDatabase

    /**
     * Pairs an INSERT adapter with an UPDATE adapter: on upsert each entity is inserted first and,
     * if that breaks the primary-key constraint on id, updated instead.
     */
    private val __upsertAdapterOfAccountBalanceEntity: EntityUpsertAdapter<AccountBalanceEntity>

    /**
     * Shared by both bind methods and by the getAllAccountBalances read, so the ordinal mapping
     * stays the same for writing and reading.
     */
    private val __balanceTypeConverter: BalanceTypeConverter = BalanceTypeConverter()

    /**
     * Shared by both bind methods and both reads, so every date is written and read as the same
     * epoch-day integer.
     */
    private val __localDateConverter: LocalDateConverter = LocalDateConverter()

    init {
        this.__db = __db
        this.__upsertAdapterOfAccountBalanceEntity =
            EntityUpsertAdapter<AccountBalanceEntity>(
                object : EntityInsertAdapter<AccountBalanceEntity>() {
                    @NonNull
                    protected override fun createQuery(): String =
                        "INSERT INTO `AccountBalanceEntity` (`id`,`isDeleted`,`balanceType`,`balanceAmount`,`balanceOn`,`accountId`,`datasetId`) VALUES (?,?,?,?,?,?,?)"

                    protected override fun bind(
                        @NonNull statement: SQLiteStatement,
                        @NonNull entity: AccountBalanceEntity,
                    ) {
                        // Parameter positions must match the column order in the INSERT text:
                        // isDeleted becomes 1 or 0, balanceType its ordinal and balanceOn its
                        // epoch day.
                        statement.bindText(1, entity.id)
                        val _tmp = if (entity.isDeleted) 1 else 0
                        statement.bindLong(2, _tmp.toLong())
                        val _tmp_1: Int = __balanceTypeConverter.fromBalanceType(entity.balanceType)
                        statement.bindLong(3, _tmp_1.toLong())
                        statement.bindDouble(4, entity.balanceAmount)
                        val _tmp_2: Int = __localDateConverter.fromLocalDate(entity.balanceOn)
                        statement.bindLong(5, _tmp_2.toLong())
                        statement.bindText(6, entity.accountId)
                        statement.bindText(7, entity.datasetId)
                    }
                },
                object : EntityDeleteOrUpdateAdapter<AccountBalanceEntity>() {
                    @NonNull
                    protected override fun createQuery(): String =
                        "UPDATE `AccountBalanceEntity` SET `id` = ?,`isDeleted` = ?,`balanceType` = ?,`balanceAmount` = ?,`balanceOn` = ?,`accountId` = ?,`datasetId` = ? WHERE `id` = ?"

                    protected override fun bind(
                        @NonNull statement: SQLiteStatement,
                        @NonNull entity: AccountBalanceEntity,
                    ) {
                        statement.bindText(1, entity.id)
                        val _tmp = if (entity.isDeleted) 1 else 0
                        statement.bindLong(2, _tmp.toLong())
                        val _tmp_1: Int = __balanceTypeConverter.fromBalanceType(entity.balanceType)
                        statement.bindLong(3, _tmp_1.toLong())
                        statement.bindDouble(4, entity.balanceAmount)
                        val _tmp_2: Int = __localDateConverter.fromLocalDate(entity.balanceOn)
                        statement.bindLong(5, _tmp_2.toLong())
                        statement.bindText(6, entity.accountId)
                        statement.bindText(7, entity.datasetId)
                        // The eighth parameter fills the WHERE clause, so the row whose id equals
                        // the entity's id is overwritten, and id is set to that same value.
                        statement.bindText(8, entity.id)
                    }
                },
            )
    }

    /**
     * Runs as a write, not read-only, inside a transaction, so an exception partway through the
     * list rolls back every row of this call; an empty list writes nothing.
     */
    override suspend fun upsertBalances(balances: List<AccountBalanceEntity>): Unit =
        performSuspending(__db, false, true) { _connection ->
            __upsertAdapterOfAccountBalanceEntity.upsert(_connection, balances)
        }

    /**
     * Emits every visible balance, oldest date first and by accountId within a date. DatasetEntity
     * is watched because toggling a dataset's active flag changes the result even when no balance
     * row changes.
     */
    override fun getAllAccountBalances(): Flow<List<AccountBalanceEntity>> =
        createFlow(
            __db,
            false,
            arrayOf<String>("AccountBalanceEntity", "DatasetEntity"),
        ) { _connection ->
            val _sql: String =
                "\n    SELECT * FROM AccountBalanceEntity\n    WHERE NOT isDeleted AND datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1)\n    ORDER BY balanceOn ASC, accountId ASC\n  "
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // instead of reading the wrong field.
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
                val _columnIndexOfBalanceType: Int = getColumnIndexOrThrow(_stmt, "balanceType")
                val _columnIndexOfBalanceAmount: Int =
                    getColumnIndexOrThrow(_stmt, "balanceAmount")
                val _columnIndexOfBalanceOn: Int = getColumnIndexOrThrow(_stmt, "balanceOn")
                val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
                val _columnIndexOfDatasetId: Int = getColumnIndexOrThrow(_stmt, "datasetId")
                val _result: MutableList<AccountBalanceEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpIsDeleted: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
                    // Any non-zero stored value counts as deleted, though the WHERE clause already
                    // filters out such rows.
                    _tmpIsDeleted = _tmp != 0
                    val _tmpBalanceType: BalanceType
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfBalanceType).toInt()
                    // An ordinal outside BalanceType's entries throws here and fails the whole
                    // emission.
                    _tmpBalanceType = __balanceTypeConverter.toBalanceType(_tmp_1)
                    val _tmpBalanceAmount: Double
                    _tmpBalanceAmount = _stmt.getDouble(_columnIndexOfBalanceAmount)
                    val _tmpBalanceOn: LocalDate
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfBalanceOn).toInt()
                    // A stored 19723 becomes 2024-01-01, since day 0 is 1970-01-01.
                    _tmpBalanceOn = __localDateConverter.toLocalDate(_tmp_2)
                    val _tmpAccountId: String
                    _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
                    val _tmpDatasetId: String
                    _tmpDatasetId = _stmt.getText(_columnIndexOfDatasetId)
                    _result.add(
                        AccountBalanceEntity(
                            _tmpId,
                            _tmpIsDeleted,
                            _tmpBalanceType,
                            _tmpBalanceAmount,
                            _tmpBalanceOn,
                            _tmpAccountId,
                            _tmpDatasetId,
                        ),
                    )
                }
                _result
            }
        }

    /**
     * Holds at most one date because of LIMIT 1: the earliest balanceOn among visible rows, or an
     * empty list when there are none.
     */
    override fun getOldestBalanceOn(): Flow<List<LocalDate>> =
        createFlow(
            __db,
            false,
            arrayOf<String>("AccountBalanceEntity", "DatasetEntity"),
        ) { _connection ->
            val _sql: String =
                "SELECT balanceOn FROM AccountBalanceEntity WHERE NOT isDeleted AND datasetId IN (SELECT id from DatasetEntity WHERE active = 1) ORDER BY balanceOn ASC LIMIT 1"
            _connection.prepare(_sql).use { _stmt ->
                val _result: MutableList<LocalDate> = mutableListOf()
                while (_stmt.step()) {
                    val _item: LocalDate
                    val _tmp: Int
                    // Column 0 is balanceOn, the only selected column.
                    _tmp = _stmt.getLong(0).toInt()
                    _item = __localDateConverter.toLocalDate(_tmp)
                    _result.add(_item)
                }
                _result
            }
        }

    /**
     * Unlike the reads, deletes every row regardless of isDeleted or dataset, inside a write
     * transaction; the Flows above then emit again.
     */
    override suspend fun clearAllAccountBalances(): Unit =
        performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM AccountBalanceEntity"
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
            }
        }

    @Suppress("UNCHECKED_CAST", "LocalVariableName")
    companion object {
        /**
         * Returns no classes, since both converters are created here as plain fields.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
