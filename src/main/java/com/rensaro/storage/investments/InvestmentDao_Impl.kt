/*
 * Reads and writes investment quotes, holdings and ticker logos in a Room database. Three upsert
 * adapters, built once at construction and reused on every call, write lists of rows. Two suspend
 * queries return symbol and ticker lists, and two Flow queries keep holding summaries and the
 * day's total change current. The clear methods empty one table each. The database handle set in
 * init is the only shared state. In every statement the bind positions must match the order of the
 * placeholders in its SQL.
 */
package com.rensaro.storage.investments

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ktlint:standard:max-line-length")
public class InvestmentDao_Impl(
  __db: RoomDatabase,
) : InvestmentDao {
  /**
   * Assigned in init rather than at declaration. None of the adapter initializers read it, so its
   * late assignment does not affect them.
   */
  private val __db: RoomDatabase

  /**
   * Room's upsert tries the insert statement first. When that hits a primary-key conflict, it
   * falls back to the update statement, which matches the existing row by symbol.
   */
  private val __upsertAdapterOfInvestmentQuoteEntity: EntityUpsertAdapter<InvestmentQuoteEntity> =
      EntityUpsertAdapter<InvestmentQuoteEntity>(
          object : EntityInsertAdapter<InvestmentQuoteEntity>() {
            protected override fun createQuery(): String =
                "INSERT INTO `InvestmentQuoteEntity` (`symbol`,`name`,`lastPrice`,`pctChange`,`amtChange`,`quoteTime`) VALUES (?,?,?,?,?,?)"

            // Binds positions 1 to 6 in the INSERT column order. quoteTime is the only nullable
            // column, so a null value goes through bindNull instead of bindText.
            protected override fun bind(statement: SQLiteStatement, entity: InvestmentQuoteEntity) {
              statement.bindText(1, entity.symbol)
              statement.bindText(2, entity.name)
              statement.bindDouble(3, entity.lastPrice)
              statement.bindDouble(4, entity.pctChange)
              statement.bindDouble(5, entity.amtChange)
              val _tmpquoteTime: String? = entity.quoteTime
              if (_tmpquoteTime == null) {
                statement.bindNull(6)
              } else {
                statement.bindText(6, _tmpquoteTime)
              }
            }
          },
          object : EntityDeleteOrUpdateAdapter<InvestmentQuoteEntity>() {
            protected override fun createQuery(): String =
                "UPDATE `InvestmentQuoteEntity` SET `symbol` = ?,`name` = ?,`lastPrice` = ?,`pctChange` = ?,`amtChange` = ?,`quoteTime` = ? WHERE `symbol` = ?"

            // Positions 1 to 6 repeat the insert values. Position 7 binds symbol again for the
            // WHERE clause, so the existing row with the same symbol is overwritten.
            protected override fun bind(statement: SQLiteStatement, entity: InvestmentQuoteEntity) {
              statement.bindText(1, entity.symbol)
              statement.bindText(2, entity.name)
              statement.bindDouble(3, entity.lastPrice)
              statement.bindDouble(4, entity.pctChange)
              statement.bindDouble(5, entity.amtChange)
              val _tmpquoteTime: String? = entity.quoteTime
              if (_tmpquoteTime == null) {
                statement.bindNull(6)
              } else {
                statement.bindText(6, _tmpquoteTime)
              }
              statement.bindText(7, entity.symbol)
            }
          },
      )

  /**
   * Upsert for holdings, keyed on id. A conflicting id turns the insert into an update of that
   * row.
   */
  private val __upsertAdapterOfInvestmentHoldingEntity: EntityUpsertAdapter<InvestmentHoldingEntity> =
      EntityUpsertAdapter<InvestmentHoldingEntity>(
          object : EntityInsertAdapter<InvestmentHoldingEntity>() {
            protected override fun createQuery(): String =
                "INSERT INTO `InvestmentHoldingEntity` (`id`,`quantity`,`symbol`,`isDeleted`,`marketValue`,`currentPrice`,`securityName`,`datasetId`,`accountId`) VALUES (?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: InvestmentHoldingEntity) {
              statement.bindText(1, entity.id)
              statement.bindDouble(2, entity.quantity)
              val _tmpsymbol: String? = entity.symbol
              if (_tmpsymbol == null) {
                statement.bindNull(3)
              } else {
                statement.bindText(3, _tmpsymbol)
              }
              // The Boolean is stored as the integer 1 or 0. The NOT isDeleted filters in the
              // queries below test exactly that value.
              val _tmp: Int = if (entity.isDeleted) 1 else 0
              statement.bindLong(4, _tmp.toLong())
              statement.bindDouble(5, entity.marketValue)
              statement.bindDouble(6, entity.currentPrice)
              val _tmpsecurityName: String? = entity.securityName
              if (_tmpsecurityName == null) {
                statement.bindNull(7)
              } else {
                statement.bindText(7, _tmpsecurityName)
              }
              statement.bindText(8, entity.datasetId)
              statement.bindText(9, entity.accountId)
            }
          },
          object : EntityDeleteOrUpdateAdapter<InvestmentHoldingEntity>() {
            protected override fun createQuery(): String =
                "UPDATE `InvestmentHoldingEntity` SET `id` = ?,`quantity` = ?,`symbol` = ?,`isDeleted` = ?,`marketValue` = ?,`currentPrice` = ?,`securityName` = ?,`datasetId` = ?,`accountId` = ? WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: InvestmentHoldingEntity) {
              statement.bindText(1, entity.id)
              statement.bindDouble(2, entity.quantity)
              val _tmpsymbol: String? = entity.symbol
              if (_tmpsymbol == null) {
                statement.bindNull(3)
              } else {
                statement.bindText(3, _tmpsymbol)
              }
              val _tmp: Int = if (entity.isDeleted) 1 else 0
              statement.bindLong(4, _tmp.toLong())
              statement.bindDouble(5, entity.marketValue)
              statement.bindDouble(6, entity.currentPrice)
              val _tmpsecurityName: String? = entity.securityName
              if (_tmpsecurityName == null) {
                statement.bindNull(7)
              } else {
                statement.bindText(7, _tmpsecurityName)
              }
              statement.bindText(8, entity.datasetId)
              statement.bindText(9, entity.accountId)
              // Position 10 fills the WHERE id placeholder, so the update targets the row whose id
              // conflicted.
              statement.bindText(10, entity.id)
            }
          },
      )

  /**
   * Upsert for ticker logos, keyed on id rather than ticker. Two ids with the same ticker
   * therefore stay as two separate rows.
   */
  private val __upsertAdapterOfTickerLogoEntity: EntityUpsertAdapter<TickerLogoEntity> =
      EntityUpsertAdapter<TickerLogoEntity>(
          object : EntityInsertAdapter<TickerLogoEntity>() {
            protected override fun createQuery(): String =
                "INSERT INTO `TickerLogoEntity` (`id`,`ticker`,`logoUrl`,`modifiedAt`) VALUES (?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: TickerLogoEntity) {
              statement.bindText(1, entity.id)
              val _tmpticker: String? = entity.ticker
              if (_tmpticker == null) {
                statement.bindNull(2)
              } else {
                statement.bindText(2, _tmpticker)
              }
              val _tmplogoUrl: String? = entity.logoUrl
              if (_tmplogoUrl == null) {
                statement.bindNull(3)
              } else {
                statement.bindText(3, _tmplogoUrl)
              }
              val _tmpmodifiedAt: String? = entity.modifiedAt
              if (_tmpmodifiedAt == null) {
                statement.bindNull(4)
              } else {
                statement.bindText(4, _tmpmodifiedAt)
              }
            }
          },
          object : EntityDeleteOrUpdateAdapter<TickerLogoEntity>() {
            protected override fun createQuery(): String =
                "UPDATE `TickerLogoEntity` SET `id` = ?,`ticker` = ?,`logoUrl` = ?,`modifiedAt` = ? WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: TickerLogoEntity) {
              statement.bindText(1, entity.id)
              val _tmpticker: String? = entity.ticker
              if (_tmpticker == null) {
                statement.bindNull(2)
              } else {
                statement.bindText(2, _tmpticker)
              }
              val _tmplogoUrl: String? = entity.logoUrl
              if (_tmplogoUrl == null) {
                statement.bindNull(3)
              } else {
                statement.bindText(3, _tmplogoUrl)
              }
              val _tmpmodifiedAt: String? = entity.modifiedAt
              if (_tmpmodifiedAt == null) {
                statement.bindNull(4)
              } else {
                statement.bindText(4, _tmpmodifiedAt)
              }
              // Position 5 is the WHERE id value that follows the four SET values.
              statement.bindText(5, entity.id)
            }
          },
      )

  init {
    this.__db = __db
  }

  /**
   * The false and true flags ask for a writable connection inside a transaction. The whole list is
   * written together, and a failure part-way rolls back every row. An empty list writes nothing.
   */
  public override suspend fun upsertQuotes(quotes: List<InvestmentQuoteEntity>): Unit =
      performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    __upsertAdapterOfInvestmentQuoteEntity.upsert(_connection, quotes)
  }

  public override suspend fun upsertHoldings(holdings: List<InvestmentHoldingEntity>): Unit =
      performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    __upsertAdapterOfInvestmentHoldingEntity.upsert(_connection, holdings)
  }

  public override suspend fun upsertTickerLogos(logos: List<TickerLogoEntity>): Unit =
      performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    __upsertAdapterOfTickerLogoEntity.upsert(_connection, logos)
  }

  /**
   * The single placeholder receives allAccounts as 1 or 0. With 1 the OR is already true, so
   * holdings from any account qualify; with 0 only accounts that are neither deleted nor closed
   * count. Both cases still require an active dataset, a non-deleted holding and a non-null
   * symbol. There is no DISTINCT, so a symbol held in two qualifying accounts appears twice in the
   * list.
   */
  public override suspend fun getSymbols(allAccounts: Boolean): List<String> {
    val _sql: String = """
        |
        |    SELECT symbol FROM InvestmentHoldingEntity
        |    WHERE NOT isDeleted AND symbol IS NOT NULL AND datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1) AND (? OR accountId IN (SELECT id FROM AccountEntity WHERE NOT isDeleted AND NOT isClosed))
        |  
        """.trimMargin()
    // Runs as a read-only call without a transaction.
    return performSuspending(__db, true, false) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (allAccounts) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _result: MutableList<String> = mutableListOf<String>()
        while (_stmt.step()) {
          val _item: String
          // Read without a null check. The WHERE clause's symbol IS NOT NULL keeps null symbols
          // out of the result.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in finally, so it is released even if step or getText throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns one entry per TickerLogoEntity row, with no filtering or de-duplication.
   */
  public override suspend fun getTickersWithLogos(): List<String> {
    val _sql: String = """
        |
        |    SELECT ticker FROM TickerLogoEntity 
        |  
        """.trimMargin()
    // Read-only access without a transaction, like getSymbols.
    return performSuspending(__db, true, false) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf<String>()
        while (_stmt.step()) {
          val _item: String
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
   * The flow re-runs the query whenever any of the five listed tables changes, including changes
   * made by the upsert and clear methods here. When nonZeroOnly is 0, NOT ? is true and every
   * otherwise qualifying holding passes. When it is 1, ABS(pctChange) must exceed 0, which also
   * drops holdings with no quote because a NULL comparison is not true. The LEFT JOINs keep
   * holdings without a quote or logo and leave those columns null. A ticker with two logo rows
   * yields the holding twice. The name prefers the quote's name over securityName. Sorting
   * descending by absolute change orders changes of -3.2, 1.5 and null as -3.2, then 1.5, then
   * null last.
   */
  public override fun getHoldingSummaries(nonZeroOnly: Boolean):
      Flow<List<InvestmentDao.InvestmentHoldingValues>> {
    val _sql: String = """
        |
        |        SELECT 
        |            holding.symbol, 
        |            COALESCE(quote.name, holding.securityName) as name,
        |            holding.quantity,
        |            quote.lastPrice as quotePrice,
        |            quote.quoteTime as quoteTime,
        |            holding.currentPrice as aggPrice,
        |            account.lastSuccessfulRefreshAt as aggTime,
        |            holding.marketValue,
        |            quote.pctChange,
        |            logo.logoUrl
        |        FROM InvestmentHoldingEntity AS holding
        |        LEFT JOIN InvestmentQuoteEntity AS quote ON holding.symbol = quote.symbol
        |        LEFT JOIN TickerLogoEntity AS logo ON holding.symbol = logo.ticker
        |        LEFT JOIN AccountEntity AS account ON holding.accountId = account.id
        |        WHERE NOT holding.isDeleted AND (NOT ? OR ABS(quote.pctChange) > 0) AND holding.datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1) AND holding.accountId IN (SELECT id FROM AccountEntity WHERE NOT isDeleted AND NOT isClosed)
        |        ORDER BY ABS(quote.pctChange) DESC
        |        
        """.trimMargin()
    // The false flag means each emission is queried outside a transaction.
    return createFlow(__db, false, arrayOf("InvestmentHoldingEntity", "InvestmentQuoteEntity", "TickerLogoEntity", "AccountEntity", "DatasetEntity")) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (nonZeroOnly) 1 else 0
        // Binds nonZeroOnly to the only placeholder, the one inside NOT ?.
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _result: MutableList<InvestmentDao.InvestmentHoldingValues> =
            mutableListOf<InvestmentDao.InvestmentHoldingValues>()
        while (_stmt.step()) {
          val _item: InvestmentDao.InvestmentHoldingValues
          // Columns are read by index 0 to 9 in SELECT order. Every column that a LEFT JOIN or a
          // nullable field can leave null is checked with isNull first.
          val _tmpSymbol: String?
          if (_stmt.isNull(0)) {
            _tmpSymbol = null
          } else {
            _tmpSymbol = _stmt.getText(0)
          }
          val _tmpName: String?
          if (_stmt.isNull(1)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(1)
          }
          val _tmpQuantity: Double
          // quantity, aggPrice and marketValue come from non-null holding columns, so they are
          // read without a null check.
          _tmpQuantity = _stmt.getDouble(2)
          val _tmpQuotePrice: Double?
          if (_stmt.isNull(3)) {
            _tmpQuotePrice = null
          } else {
            _tmpQuotePrice = _stmt.getDouble(3)
          }
          val _tmpQuoteTime: String?
          if (_stmt.isNull(4)) {
            _tmpQuoteTime = null
          } else {
            _tmpQuoteTime = _stmt.getText(4)
          }
          val _tmpAggPrice: Double
          _tmpAggPrice = _stmt.getDouble(5)
          val _tmpAggTime: String?
          if (_stmt.isNull(6)) {
            _tmpAggTime = null
          } else {
            _tmpAggTime = _stmt.getText(6)
          }
          val _tmpMarketValue: Double
          _tmpMarketValue = _stmt.getDouble(7)
          val _tmpPctChange: Double?
          if (_stmt.isNull(8)) {
            _tmpPctChange = null
          } else {
            _tmpPctChange = _stmt.getDouble(8)
          }
          val _tmpLogoUrl: String?
          if (_stmt.isNull(9)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _stmt.getText(9)
          }
          _item =
              InvestmentDao.InvestmentHoldingValues(_tmpSymbol,_tmpName,_tmpQuantity,_tmpQuotePrice,_tmpQuoteTime,_tmpAggPrice,_tmpAggTime,_tmpMarketValue,_tmpPctChange,_tmpLogoUrl)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sums quantity times amtChange over holdings in active datasets and open, non-deleted accounts.
   * For example, 10 shares at +1.25 and 4 shares at -0.5 give 12.5 - 2 = 10.5. The INNER JOIN
   * leaves out holdings with no quote. The unqualified accountId refers to the holding's column,
   * since the quote table has none.
   */
  public override fun getDailyHoldingChange(): Flow<Double> {
    val _sql: String = """
        |
        |        SELECT 
        |            SUM(holding.quantity * quote.amtChange)
        |        FROM InvestmentHoldingEntity AS holding
        |        INNER JOIN InvestmentQuoteEntity AS quote ON holding.symbol = quote.symbol
        |        WHERE NOT holding.isDeleted AND holding.datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1) AND accountId IN (SELECT id FROM AccountEntity WHERE NOT isDeleted AND NOT isClosed)
        |        
        """.trimMargin()
    // The flow re-emits when holdings, quotes, datasets or accounts change. Logos are not listed
    // because this query does not read them.
    return createFlow(__db, false, arrayOf("InvestmentHoldingEntity", "InvestmentQuoteEntity", "DatasetEntity", "AccountEntity")) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Double
        // An aggregate without GROUP BY returns one row even when nothing matches, so the else
        // branch only covers the case of no row at all. With no matching holdings, SUM is NULL,
        // and SQLite reads NULL as 0.0 when it is fetched as a double.
        if (_stmt.step()) {
          val _tmp: Double
          _tmp = _stmt.getDouble(0)
          _result = _tmp
        } else {
          _result = 0.0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A single step executes the unfiltered DELETE inside a write transaction, and use closes the
   * statement afterwards. Removing quotes re-triggers both flows above.
   */
  public override suspend fun clearQuotes(): Unit = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    val _sql: String = "DELETE FROM InvestmentQuoteEntity"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Deletes every holding row regardless of isDeleted, dataset or account.
   */
  public override suspend fun clearHoldings(): Unit = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    val _sql: String = "DELETE FROM InvestmentHoldingEntity"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Empties the logo table, after which getTickersWithLogos returns an empty list.
   */
  public override suspend fun clearTickerLogos(): Unit = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    val _sql: String = "DELETE FROM TickerLogoEntity"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Returns an empty list because every column binds directly as text, a double or a long, so no
   * type converters are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
