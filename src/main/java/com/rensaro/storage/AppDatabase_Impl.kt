/*
 * Implements the Room database behind AppDatabase: it creates, drops, validates and clears
 * fourteen tables at schema version 35, and serves eleven DAOs, each built lazily on first access.
 * Room calls createOpenDelegate when it opens the file. The returned delegate runs createAllTables
 * for a new database, applies migrations for an older one, and then uses onValidateSchema to
 * compare every table's columns and indices with what the file really holds. The same fourteen
 * table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables. Adding or renaming a table means changing all
 * five, along with the identity hash.
 */
package com.rensaro.storage

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.rensaro.account.AccountDao
import com.rensaro.account.AccountDao_Impl
import com.rensaro.accountBalance.db.AccountBalanceDao
import com.rensaro.accountBalance.db.AccountBalanceDao_Impl
import com.rensaro.dataset.db.DatasetDao
import com.rensaro.dataset.db.DatasetDao_Impl
import com.rensaro.freeToSpend.db.FreeToSpendDao
import com.rensaro.freeToSpend.db.FreeToSpendDao_Impl
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.lastSync.LastSyncDao_Impl
import com.rensaro.storage.categories.CategoryDao
import com.rensaro.storage.categories.CategoryDao_Impl
import com.rensaro.storage.investments.InvestmentDao
import com.rensaro.storage.investments.InvestmentDao_Impl
import com.rensaro.storage.tags.TagDao
import com.rensaro.storage.tags.TagDao_Impl
import com.rensaro.storage.tags.TransactionTagDao
import com.rensaro.storage.tags.TransactionTagDao_Impl
import com.rensaro.storage.transactions.TransactionDao
import com.rensaro.storage.transactions.TransactionDao_Impl
import com.rensaro.storage.transactions.TransactionSplitItemDao
import com.rensaro.storage.transactions.TransactionSplitItemDao_Impl

import kotlin.reflect.KClass

/**
 * Silences IDE warnings about fully qualified names and unchecked casts in this class. It does not
 * change behaviour.
 */
@Suppress(names = arrayOf("RemoveRedundantQualifierName", "UNCHECKED_CAST"))
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * PUBLICATION lets several threads run the initializer at the same time, so more than one
   * TransactionDao_Impl may be built during a race. Only the first result is stored and returned
   * afterwards, so every caller ends up sharing a single instance. Each DAO receives this
   * database, which is how its queries reach the connection and the invalidation tracker.
   */
  private val _transactionDao by lazy(LazyThreadSafetyMode.PUBLICATION) {
    TransactionDao_Impl(this)
  }


  /**
   * Backs lastSyncDao. It follows the same publish-once rule as _transactionDao, so a race can
   * build extra LastSyncDao_Impl objects, but only one of them is kept.
   */
  private val _lastSyncDao by lazy(LazyThreadSafetyMode.PUBLICATION) {
    LastSyncDao_Impl(this)
  }


  /**
   * Backs categoryDao. It is built on the first read of the getter, never in the constructor, so
   * opening the database costs nothing for DAOs that are never used.
   */
  private val _categoryDao by lazy(LazyThreadSafetyMode.PUBLICATION) {
    CategoryDao_Impl(this)
  }


  /**
   * Backs accountDao. The instance is kept for the life of this database object.
   */
  private val _accountDao by lazy(LazyThreadSafetyMode.PUBLICATION) {
    AccountDao_Impl(this)
  }


  /**
   * Backs investmentDao, the single DAO here that covers holdings, quotes and ticker logos, which
   * have no DAO of their own.
   */
  private val _investmentDao by lazy(LazyThreadSafetyMode.PUBLICATION) {
    InvestmentDao_Impl(this)
  }


  /**
   * Backs datasetDao. The publication rule is the same as for the other fields.
   */
  private val _datasetDao by lazy(LazyThreadSafetyMode.PUBLICATION) {
    DatasetDao_Impl(this)
  }


  /**
   * Backs freeToSpendDao. It is created on first use and shared afterwards.
   */
  private val _freeToSpendDao by lazy(LazyThreadSafetyMode.PUBLICATION) {
    FreeToSpendDao_Impl(this)
  }


  /**
   * Backs accountBalanceDao. It is created on first use and shared afterwards.
   */
  private val _accountBalanceDao by lazy(LazyThreadSafetyMode.PUBLICATION) {
    AccountBalanceDao_Impl(this)
  }


  /**
   * Backs tagDao. It is created on first use and shared afterwards.
   */
  private val _tagDao by lazy(LazyThreadSafetyMode.PUBLICATION) {
    TagDao_Impl(this)
  }


  /**
   * Backs transactionTagDao. No separate DAO exists for TransactionSplitItemTagCrossRef, so any
   * code that reaches that table goes through one of the other DAOs.
   */
  private val _transactionTagDao by lazy(LazyThreadSafetyMode.PUBLICATION) {
    TransactionTagDao_Impl(this)
  }


  /**
   * Backs transactionSplitItemDao. It is created on first use and shared afterwards.
   */
  private val _transactionSplitItemDao by lazy(LazyThreadSafetyMode.PUBLICATION) {
    TransactionSplitItemDao_Impl(this)
  }


  /**
   * Room calls this once while opening the database. The delegate it returns is the single place
   * where creation, destructive rebuild, the open hook and schema validation are defined for this
   * file.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version. A file that stores a lower version must be moved
    // up through migrations before it is opened. The first hash must equal the value inserted into
    // room_master_table by createAllTables. On open, Room rejects a stored hash that matches
    // neither this one nor the second, legacy hash.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(35,
        "a3ab51bf07c9b6a300c1bb1cb5aef4c8", "bcb93389090f1d425ad8a7c56031d3d6") {
      // Runs only when the file has no tables yet, or after dropAllTables during a destructive
      // rebuild. Every statement uses IF NOT EXISTS, so repeating it on a partly built file skips
      // objects that already exist and does not fail. Every column type, NOT NULL flag, default
      // and index created here must match the TableInfo built in onValidateSchema, or the next
      // open reports a mismatch.
      public override fun createAllTables(connection: SQLiteConnection) {
        // This is the widest table, with 29 columns. The id column is the only key, so inserting
        // the same id twice replaces or conflicts, depending on the DAO's strategy. Flag columns
        // such as isReviewed are nullable INTEGERs, while isDeleted and optimistic are NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TransactionEntity` (`id` TEXT NOT NULL, `amount` REAL NOT NULL, `payee` TEXT NOT NULL, `postedOn` TEXT NOT NULL, `source` TEXT NOT NULL, `type` TEXT NOT NULL, `investmentTxnType` TEXT, `state` TEXT, `memo` TEXT, `invoiceNo` TEXT, `referenceNo` TEXT, `paymentMethod` TEXT, `checkNumber` TEXT, `isReviewed` INTEGER, `isExcludedFromReports` INTEGER, `isExcludedFromF2S` INTEGER, `isBill` INTEGER, `isSubscription` INTEGER, `userFlag` TEXT, `subtype` TEXT, `isDeleted` INTEGER NOT NULL, `accountId` TEXT NOT NULL, `businessId` TEXT, `customerId` TEXT, `projectId` TEXT, `optimistic` INTEGER NOT NULL, `datasetId` TEXT NOT NULL, `coatype` TEXT NOT NULL, `coaid` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // A lookup on postedOn alone can use this index. The composite index below serves filters
        // on datasetId together with a postedOn range or ordering.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionEntity_postedOn` ON `TransactionEntity` (`postedOn`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionEntity_datasetId` ON `TransactionEntity` (`datasetId`)")
        // SQLite can use the leftmost prefix of an index, so a query filtering only on datasetId
        // may use either this index or the single-column one above. postedOn is TEXT, so range
        // checks on it compare as strings.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionEntity_datasetId_postedOn` ON `TransactionEntity` (`datasetId`, `postedOn`)")
        // The key is the pair (resource, datasetId), so each resource keeps one row per dataset.
        // For example, ("transactions", "d1") and ("transactions", "d2") can exist together, but a
        // second ("transactions", "d1") collides with the first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LastSyncEntity` (`resource` TEXT NOT NULL, `lastSync` TEXT NOT NULL, `datasetId` TEXT NOT NULL, PRIMARY KEY(`resource`, `datasetId`))")
        // Category rows are keyed by id alone, with datasetId kept as a plain indexed column. Two
        // datasets therefore cannot share a category id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CategoryEntity` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `categoryType` TEXT, `isDeleted` INTEGER NOT NULL, `datasetId` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_CategoryEntity_datasetId` ON `CategoryEntity` (`datasetId`)")
        // isNotSynced is the only column in the schema with a DEFAULT. Inserts that leave it out
        // store 0. Validation expects the default as the string "0", so the DEFAULT clause and
        // that value must change together.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AccountEntity` (`id` TEXT NOT NULL, `name` TEXT, `isDeleted` INTEGER NOT NULL, `type` TEXT NOT NULL, `subType` TEXT, `datasetId` TEXT NOT NULL, `isClosed` INTEGER NOT NULL, `lastSuccessfulRefreshAt` TEXT, `institutionLoginId` TEXT, `isNotSynced` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountEntity_datasetId` ON `AccountEntity` (`datasetId`)")
        // Holdings store accountId and datasetId as plain TEXT columns with no foreign key.
        // Nothing in the schema stops a holding from pointing to an account that does not exist.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `InvestmentHoldingEntity` (`id` TEXT NOT NULL, `quantity` REAL NOT NULL, `symbol` TEXT, `isDeleted` INTEGER NOT NULL, `marketValue` REAL NOT NULL, `currentPrice` REAL NOT NULL, `securityName` TEXT, `datasetId` TEXT NOT NULL, `accountId` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_InvestmentHoldingEntity_datasetId` ON `InvestmentHoldingEntity` (`datasetId`)")
        // Quotes have no datasetId column and are keyed by symbol alone. One quote row per symbol
        // is shared by every dataset, and clearing one dataset's data does not touch it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `InvestmentQuoteEntity` (`symbol` TEXT NOT NULL, `name` TEXT NOT NULL, `lastPrice` REAL NOT NULL, `pctChange` REAL NOT NULL, `amtChange` REAL NOT NULL, `quoteTime` TEXT, PRIMARY KEY(`symbol`))")
        // Logos have no datasetId either. Every column except id may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TickerLogoEntity` (`id` TEXT NOT NULL, `ticker` TEXT, `logoUrl` TEXT, `modifiedAt` TEXT, PRIMARY KEY(`id`))")
        // balanceOn is stored as INTEGER, while TransactionEntity.postedOn is TEXT. Range filters
        // compare numerically here and as strings there, so values from the two tables cannot be
        // compared directly in SQL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AccountBalanceEntity` (`id` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `balanceType` INTEGER NOT NULL, `balanceAmount` REAL NOT NULL, `balanceOn` INTEGER NOT NULL, `accountId` TEXT NOT NULL, `datasetId` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Five indices cover this table. Lookups by dataset, by dataset and date, by dataset,
        // account and date, by date alone, and by account alone each have a matching leftmost
        // prefix.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_datasetId` ON `AccountBalanceEntity` (`datasetId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_datasetId_balanceOn` ON `AccountBalanceEntity` (`datasetId`, `balanceOn`)")
        // With the order (datasetId, accountId, balanceOn), a query such as "dataset d1, account
        // a1, balanceOn between X and Y" walks one contiguous range of the index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_datasetId_accountId_balanceOn` ON `AccountBalanceEntity` (`datasetId`, `accountId`, `balanceOn`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_balanceOn` ON `AccountBalanceEntity` (`balanceOn`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_accountId` ON `AccountBalanceEntity` (`accountId`)")
        // active is a nullable INTEGER and is indexed, so the dataset rows can be filtered on it
        // without scanning the table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DatasetEntity` (`id` TEXT NOT NULL, `name` TEXT, `createdAt` TEXT, `active` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DatasetEntity_active` ON `DatasetEntity` (`active`)")
        // The four amount columns are nullable REALs, so a row can exist for a date before its
        // figures are known. date is TEXT and has its own index apart from datasetId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FreeToSpendEntity` (`id` TEXT NOT NULL, `datasetId` TEXT NOT NULL, `date` TEXT NOT NULL, `leftToSpendAmount` REAL, `totalToSpendAmount` REAL, `spentAmount` REAL, `calculatedPlannedSpendingAmount` REAL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FreeToSpendEntity_datasetId` ON `FreeToSpendEntity` (`datasetId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FreeToSpendEntity_date` ON `FreeToSpendEntity` (`date`)")
        // Tags are keyed by id alone, and name is required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TagEntity` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `datasetId` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TagEntity_datasetId` ON `TagEntity` (`datasetId`)")
        // Each link between a transaction and a tag is stored once per dataset. The whole triple
        // is the key, so linking the same tag to the same transaction twice in one dataset
        // collides rather than adding a duplicate row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TransactionTagCrossRef` (`datasetId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `tagId` TEXT NOT NULL, PRIMARY KEY(`datasetId`, `transactionId`, `tagId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionTagCrossRef_datasetId` ON `TransactionTagCrossRef` (`datasetId`)")
        // The transactionId, (datasetId, transactionId) and tagId indices let lookups go from a
        // transaction to its tags and from a tag to its transactions without scanning the table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionTagCrossRef_transactionId` ON `TransactionTagCrossRef` (`transactionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionTagCrossRef_datasetId_transactionId` ON `TransactionTagCrossRef` (`datasetId`, `transactionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionTagCrossRef_tagId` ON `TransactionTagCrossRef` (`tagId`)")
        // The key order is (datasetId, transactionId, id), so a split id only needs to be unique
        // within one transaction of one dataset. Split "s1" under transaction "t1" and split "s1"
        // under "t2" are separate rows. coatype and coaid are required here, as they are on
        // TransactionEntity.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TransactionSplitItemEntity` (`id` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `amount` REAL NOT NULL, `businessId` TEXT, `customerId` TEXT, `projectId` TEXT, `datasetId` TEXT NOT NULL, `coatype` TEXT NOT NULL, `coaid` TEXT NOT NULL, PRIMARY KEY(`datasetId`, `transactionId`, `id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemEntity_datasetId` ON `TransactionSplitItemEntity` (`datasetId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemEntity_transactionId` ON `TransactionSplitItemEntity` (`transactionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemEntity_datasetId_transactionId` ON `TransactionSplitItemEntity` (`datasetId`, `transactionId`)")
        // This composite index serves lookups that filter on coatype and coaid together, or on
        // coatype alone, across all transactions.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemEntity_coatype_coaid` ON `TransactionSplitItemEntity` (`coatype`, `coaid`)")
        // A four-part key links a tag to one split item of one transaction in one dataset. Like
        // the other cross-reference table, it has no foreign keys, so its rows are not removed
        // automatically when the split item or tag is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TransactionSplitItemTagCrossRef` (`datasetId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `splitItemId` TEXT NOT NULL, `tagId` TEXT NOT NULL, PRIMARY KEY(`datasetId`, `transactionId`, `splitItemId`, `tagId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_datasetId` ON `TransactionSplitItemTagCrossRef` (`datasetId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_transactionId` ON `TransactionSplitItemTagCrossRef` (`transactionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_datasetId_transactionId` ON `TransactionSplitItemTagCrossRef` (`datasetId`, `transactionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_splitItemId` ON `TransactionSplitItemTagCrossRef` (`splitItemId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_tagId` ON `TransactionSplitItemTagCrossRef` (`tagId`)")
        // Room's own bookkeeping table holds the identity hash that is checked on every open.
        // dropAllTables does not list it, so it survives a destructive rebuild.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites the single row when createAllTables runs again after a
        // rebuild. The hash literal must stay identical to the first hash given to
        // RoomOpenDelegate above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3ab51bf07c9b6a300c1bb1cb5aef4c8')")
      }

      // Room uses this for a destructive rebuild and then calls createAllTables. Dropping a table
      // in SQLite also drops its indices, so no index is dropped by name. Any table added to
      // createAllTables must be added here too, or its old rows survive the rebuild.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `TransactionEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `LastSyncEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `CategoryEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `AccountEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `InvestmentHoldingEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `InvestmentQuoteEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `TickerLogoEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `AccountBalanceEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `DatasetEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `FreeToSpendEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `TagEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `TransactionTagCrossRef`")
        connection.execSQL("DROP TABLE IF EXISTS `TransactionSplitItemEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `TransactionSplitItemTagCrossRef`")
      }

      // This is empty, so nothing runs after the tables are first created. Seed data, if any, has
      // to be inserted elsewhere.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Must run on every open, before any query. It connects the InvalidationTracker from
      // createInvalidationTracker to this connection so that table writes can notify observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step. It removes the triggers Room keeps for full-text tables so
      // that migrations can alter tables without those triggers firing.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // This is empty, so nothing extra runs after migrations before onValidateSchema checks the
      // result.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the fourteen tables one at a time, in the same order as createAllTables, and
      // returns on the first mismatch. A file with two wrong tables reports only the earlier one.
      // Each block builds the expected TableInfo, reads the live one with read(connection, name),
      // and compares the two with equals.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsTransactionEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, SQL type, NOT NULL, position in the primary key, default
        // value, and a marker saying the column was described from the entity. A position of 1
        // means the first key column. A position of 0 means the column is not part of the key.
        // This entry matches the "id TEXT NOT NULL ... PRIMARY KEY(id)" in createAllTables.
        _columnsTransactionEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("payee", TableInfo.Column("payee", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("postedOn", TableInfo.Column("postedOn", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("source", TableInfo.Column("source", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("investmentTxnType", TableInfo.Column("investmentTxnType",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("state", TableInfo.Column("state", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("memo", TableInfo.Column("memo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("invoiceNo", TableInfo.Column("invoiceNo", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("referenceNo", TableInfo.Column("referenceNo", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("checkNumber", TableInfo.Column("checkNumber", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("isReviewed", TableInfo.Column("isReviewed", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("isExcludedFromReports",
            TableInfo.Column("isExcludedFromReports", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("isExcludedFromF2S", TableInfo.Column("isExcludedFromF2S",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("isBill", TableInfo.Column("isBill", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("isSubscription", TableInfo.Column("isSubscription",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("userFlag", TableInfo.Column("userFlag", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("subtype", TableInfo.Column("subtype", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("accountId", TableInfo.Column("accountId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("businessId", TableInfo.Column("businessId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("customerId", TableInfo.Column("customerId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("projectId", TableInfo.Column("projectId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("optimistic", TableInfo.Column("optimistic", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("datasetId", TableInfo.Column("datasetId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("coatype", TableInfo.Column("coatype", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionEntity.put("coaid", TableInfo.Column("coaid", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The set is left empty because createAllTables declares no foreign keys. A foreign key
        // added to the live table without a matching entry here makes the comparison fail.
        val _foreignKeysTransactionEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransactionEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are name, unique flag, columns and sort orders. Every index here is
        // non-unique and ascending, and the name must match the CREATE INDEX statement exactly.
        _indicesTransactionEntity.add(TableInfo.Index("index_TransactionEntity_postedOn", false,
            listOf("postedOn"), listOf("ASC")))
        _indicesTransactionEntity.add(TableInfo.Index("index_TransactionEntity_datasetId", false,
            listOf("datasetId"), listOf("ASC")))
        _indicesTransactionEntity.add(TableInfo.Index("index_TransactionEntity_datasetId_postedOn",
            false, listOf("datasetId", "postedOn"), listOf("ASC", "ASC")))
        val _infoTransactionEntity: TableInfo = TableInfo("TransactionEntity",
            _columnsTransactionEntity, _foreignKeysTransactionEntity, _indicesTransactionEntity)
        // Reads the live table's columns, foreign keys and indices from the connection. If the
        // table is missing, the result has no columns, which cannot equal the expected info.
        val _existingTransactionEntity: TableInfo = read(connection, "TransactionEntity")
        // A mismatch in any column attribute, a missing or extra column, or a different set of
        // indices makes this false. The check then stops without looking at later tables.
        if (!_infoTransactionEntity.equals(_existingTransactionEntity)) {
          // The message prints the expected and found TableInfo one after the other, so the
          // difference can be read straight from the failure text. The false result tells Room
          // that the schema is invalid.
          return ValidationResult(false, """
              |TransactionEntity(com.rensaro.storage.transactions.TransactionEntity).
              | Expected:
              |""".trimMargin() + _infoTransactionEntity + """
              |
              | Found:
              |""".trimMargin() + _existingTransactionEntity)
        }
        // LastSyncEntity has no indices, so the expected index set stays empty. Any index created
        // on this table outside createAllTables causes a mismatch.
        val _columnsLastSyncEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLastSyncEntity.put("resource", TableInfo.Column("resource", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLastSyncEntity.put("lastSync", TableInfo.Column("lastSync", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Position 2 puts datasetId second in the key, after resource at position 1. This matches
        // PRIMARY KEY(resource, datasetId). Swapping the order in either place breaks validation.
        _columnsLastSyncEntity.put("datasetId", TableInfo.Column("datasetId", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLastSyncEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLastSyncEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLastSyncEntity: TableInfo = TableInfo("LastSyncEntity", _columnsLastSyncEntity,
            _foreignKeysLastSyncEntity, _indicesLastSyncEntity)
        val _existingLastSyncEntity: TableInfo = read(connection, "LastSyncEntity")
        if (!_infoLastSyncEntity.equals(_existingLastSyncEntity)) {
          return ValidationResult(false, """
              |LastSyncEntity(com.rensaro.lastSync.LastSyncEntity).
              | Expected:
              |""".trimMargin() + _infoLastSyncEntity + """
              |
              | Found:
              |""".trimMargin() + _existingLastSyncEntity)
        }
        // There are five columns and one index, on datasetId. categoryType is the only nullable
        // column.
        val _columnsCategoryEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategoryEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategoryEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategoryEntity.put("categoryType", TableInfo.Column("categoryType", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategoryEntity.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategoryEntity.put("datasetId", TableInfo.Column("datasetId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategoryEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategoryEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCategoryEntity.add(TableInfo.Index("index_CategoryEntity_datasetId", false,
            listOf("datasetId"), listOf("ASC")))
        val _infoCategoryEntity: TableInfo = TableInfo("CategoryEntity", _columnsCategoryEntity,
            _foreignKeysCategoryEntity, _indicesCategoryEntity)
        val _existingCategoryEntity: TableInfo = read(connection, "CategoryEntity")
        if (!_infoCategoryEntity.equals(_existingCategoryEntity)) {
          return ValidationResult(false, """
              |CategoryEntity(com.rensaro.storage.categories.CategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategoryEntity + """
              |
              | Found:
              |""".trimMargin() + _existingCategoryEntity)
        }
        // The expected AccountEntity has ten columns and the datasetId index. A file whose
        // AccountEntity lacks isNotSynced fails here.
        val _columnsAccountEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAccountEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountEntity.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountEntity.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountEntity.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountEntity.put("subType", TableInfo.Column("subType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountEntity.put("datasetId", TableInfo.Column("datasetId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountEntity.put("isClosed", TableInfo.Column("isClosed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountEntity.put("lastSuccessfulRefreshAt",
            TableInfo.Column("lastSuccessfulRefreshAt", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountEntity.put("institutionLoginId", TableInfo.Column("institutionLoginId",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // "0" is the default as text, matching DEFAULT 0 in the CREATE statement. Column defaults
        // are part of the comparison, so dropping the DEFAULT from one side alone fails
        // validation.
        _columnsAccountEntity.put("isNotSynced", TableInfo.Column("isNotSynced", "INTEGER", true, 0,
            "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAccountEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAccountEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAccountEntity.add(TableInfo.Index("index_AccountEntity_datasetId", false,
            listOf("datasetId"), listOf("ASC")))
        val _infoAccountEntity: TableInfo = TableInfo("AccountEntity", _columnsAccountEntity,
            _foreignKeysAccountEntity, _indicesAccountEntity)
        val _existingAccountEntity: TableInfo = read(connection, "AccountEntity")
        if (!_infoAccountEntity.equals(_existingAccountEntity)) {
          return ValidationResult(false, """
              |AccountEntity(com.rensaro.account.AccountEntity).
              | Expected:
              |""".trimMargin() + _infoAccountEntity + """
              |
              | Found:
              |""".trimMargin() + _existingAccountEntity)
        }
        // Holdings have nine columns, with symbol and securityName nullable. Only the datasetId
        // index is expected, so accountId lookups on this table have no index.
        val _columnsInvestmentHoldingEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInvestmentHoldingEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentHoldingEntity.put("quantity", TableInfo.Column("quantity", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentHoldingEntity.put("symbol", TableInfo.Column("symbol", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentHoldingEntity.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentHoldingEntity.put("marketValue", TableInfo.Column("marketValue", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentHoldingEntity.put("currentPrice", TableInfo.Column("currentPrice", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentHoldingEntity.put("securityName", TableInfo.Column("securityName", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentHoldingEntity.put("datasetId", TableInfo.Column("datasetId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentHoldingEntity.put("accountId", TableInfo.Column("accountId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInvestmentHoldingEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInvestmentHoldingEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesInvestmentHoldingEntity.add(TableInfo.Index("index_InvestmentHoldingEntity_datasetId",
            false, listOf("datasetId"), listOf("ASC")))
        val _infoInvestmentHoldingEntity: TableInfo =
            TableInfo("InvestmentHoldingEntity", _columnsInvestmentHoldingEntity,
            _foreignKeysInvestmentHoldingEntity, _indicesInvestmentHoldingEntity)
        val _existingInvestmentHoldingEntity: TableInfo = read(connection,
            "InvestmentHoldingEntity")
        if (!_infoInvestmentHoldingEntity.equals(_existingInvestmentHoldingEntity)) {
          return ValidationResult(false, """
              |InvestmentHoldingEntity(com.rensaro.storage.investments.InvestmentHoldingEntity).
              | Expected:
              |""".trimMargin() + _infoInvestmentHoldingEntity + """
              |
              | Found:
              |""".trimMargin() + _existingInvestmentHoldingEntity)
        }
        // Quotes expect no indices. The symbol key is the only lookup path.
        val _columnsInvestmentQuoteEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInvestmentQuoteEntity.put("symbol", TableInfo.Column("symbol", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentQuoteEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentQuoteEntity.put("lastPrice", TableInfo.Column("lastPrice", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentQuoteEntity.put("pctChange", TableInfo.Column("pctChange", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentQuoteEntity.put("amtChange", TableInfo.Column("amtChange", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvestmentQuoteEntity.put("quoteTime", TableInfo.Column("quoteTime", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInvestmentQuoteEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInvestmentQuoteEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInvestmentQuoteEntity: TableInfo = TableInfo("InvestmentQuoteEntity",
            _columnsInvestmentQuoteEntity, _foreignKeysInvestmentQuoteEntity,
            _indicesInvestmentQuoteEntity)
        val _existingInvestmentQuoteEntity: TableInfo = read(connection, "InvestmentQuoteEntity")
        if (!_infoInvestmentQuoteEntity.equals(_existingInvestmentQuoteEntity)) {
          return ValidationResult(false, """
              |InvestmentQuoteEntity(com.rensaro.storage.investments.InvestmentQuoteEntity).
              | Expected:
              |""".trimMargin() + _infoInvestmentQuoteEntity + """
              |
              | Found:
              |""".trimMargin() + _existingInvestmentQuoteEntity)
        }
        // Ticker logos expect no indices, and only id is required.
        val _columnsTickerLogoEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTickerLogoEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTickerLogoEntity.put("ticker", TableInfo.Column("ticker", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTickerLogoEntity.put("logoUrl", TableInfo.Column("logoUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTickerLogoEntity.put("modifiedAt", TableInfo.Column("modifiedAt", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTickerLogoEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTickerLogoEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTickerLogoEntity: TableInfo = TableInfo("TickerLogoEntity",
            _columnsTickerLogoEntity, _foreignKeysTickerLogoEntity, _indicesTickerLogoEntity)
        val _existingTickerLogoEntity: TableInfo = read(connection, "TickerLogoEntity")
        if (!_infoTickerLogoEntity.equals(_existingTickerLogoEntity)) {
          return ValidationResult(false, """
              |TickerLogoEntity(com.rensaro.storage.investments.TickerLogoEntity).
              | Expected:
              |""".trimMargin() + _infoTickerLogoEntity + """
              |
              | Found:
              |""".trimMargin() + _existingTickerLogoEntity)
        }
        // Seven columns, all NOT NULL. balanceType and balanceOn are INTEGER, and balanceAmount is
        // REAL.
        val _columnsAccountBalanceEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAccountBalanceEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountBalanceEntity.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountBalanceEntity.put("balanceType", TableInfo.Column("balanceType", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountBalanceEntity.put("balanceAmount", TableInfo.Column("balanceAmount", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountBalanceEntity.put("balanceOn", TableInfo.Column("balanceOn", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountBalanceEntity.put("accountId", TableInfo.Column("accountId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountBalanceEntity.put("datasetId", TableInfo.Column("datasetId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAccountBalanceEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAccountBalanceEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        // All five indices must be present under these exact names and column orders. For example,
        // declaring the three-column index as (datasetId, balanceOn, accountId) would not equal
        // the live index and would fail the check.
        _indicesAccountBalanceEntity.add(TableInfo.Index("index_AccountBalanceEntity_datasetId",
            false, listOf("datasetId"), listOf("ASC")))
        _indicesAccountBalanceEntity.add(TableInfo.Index("index_AccountBalanceEntity_datasetId_balanceOn",
            false, listOf("datasetId", "balanceOn"), listOf("ASC", "ASC")))
        _indicesAccountBalanceEntity.add(TableInfo.Index("index_AccountBalanceEntity_datasetId_accountId_balanceOn",
            false, listOf("datasetId", "accountId", "balanceOn"), listOf("ASC", "ASC", "ASC")))
        _indicesAccountBalanceEntity.add(TableInfo.Index("index_AccountBalanceEntity_balanceOn",
            false, listOf("balanceOn"), listOf("ASC")))
        _indicesAccountBalanceEntity.add(TableInfo.Index("index_AccountBalanceEntity_accountId",
            false, listOf("accountId"), listOf("ASC")))
        val _infoAccountBalanceEntity: TableInfo = TableInfo("AccountBalanceEntity",
            _columnsAccountBalanceEntity, _foreignKeysAccountBalanceEntity,
            _indicesAccountBalanceEntity)
        val _existingAccountBalanceEntity: TableInfo = read(connection, "AccountBalanceEntity")
        if (!_infoAccountBalanceEntity.equals(_existingAccountBalanceEntity)) {
          return ValidationResult(false, """
              |AccountBalanceEntity(com.rensaro.accountBalance.db.AccountBalanceEntity).
              | Expected:
              |""".trimMargin() + _infoAccountBalanceEntity + """
              |
              | Found:
              |""".trimMargin() + _existingAccountBalanceEntity)
        }
        // Four columns, of which only id is required. One index on active is expected.
        val _columnsDatasetEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDatasetEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDatasetEntity.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDatasetEntity.put("createdAt", TableInfo.Column("createdAt", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDatasetEntity.put("active", TableInfo.Column("active", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDatasetEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDatasetEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDatasetEntity.add(TableInfo.Index("index_DatasetEntity_active", false,
            listOf("active"), listOf("ASC")))
        val _infoDatasetEntity: TableInfo = TableInfo("DatasetEntity", _columnsDatasetEntity,
            _foreignKeysDatasetEntity, _indicesDatasetEntity)
        val _existingDatasetEntity: TableInfo = read(connection, "DatasetEntity")
        if (!_infoDatasetEntity.equals(_existingDatasetEntity)) {
          return ValidationResult(false, """
              |DatasetEntity(com.rensaro.dataset.db.DatasetEntity).
              | Expected:
              |""".trimMargin() + _infoDatasetEntity + """
              |
              | Found:
              |""".trimMargin() + _existingDatasetEntity)
        }
        // Eight columns with two single-column indices, one on datasetId and one on date. The
        // amount columns are nullable, and isDeleted is required.
        val _columnsFreeToSpendEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFreeToSpendEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFreeToSpendEntity.put("datasetId", TableInfo.Column("datasetId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFreeToSpendEntity.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFreeToSpendEntity.put("leftToSpendAmount", TableInfo.Column("leftToSpendAmount",
            "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFreeToSpendEntity.put("totalToSpendAmount", TableInfo.Column("totalToSpendAmount",
            "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFreeToSpendEntity.put("spentAmount", TableInfo.Column("spentAmount", "REAL", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFreeToSpendEntity.put("calculatedPlannedSpendingAmount",
            TableInfo.Column("calculatedPlannedSpendingAmount", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFreeToSpendEntity.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFreeToSpendEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFreeToSpendEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFreeToSpendEntity.add(TableInfo.Index("index_FreeToSpendEntity_datasetId", false,
            listOf("datasetId"), listOf("ASC")))
        _indicesFreeToSpendEntity.add(TableInfo.Index("index_FreeToSpendEntity_date", false,
            listOf("date"), listOf("ASC")))
        val _infoFreeToSpendEntity: TableInfo = TableInfo("FreeToSpendEntity",
            _columnsFreeToSpendEntity, _foreignKeysFreeToSpendEntity, _indicesFreeToSpendEntity)
        val _existingFreeToSpendEntity: TableInfo = read(connection, "FreeToSpendEntity")
        if (!_infoFreeToSpendEntity.equals(_existingFreeToSpendEntity)) {
          return ValidationResult(false, """
              |FreeToSpendEntity(com.rensaro.freeToSpend.db.FreeToSpendEntity).
              | Expected:
              |""".trimMargin() + _infoFreeToSpendEntity + """
              |
              | Found:
              |""".trimMargin() + _existingFreeToSpendEntity)
        }
        // Four required columns and one datasetId index are expected.
        val _columnsTagEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTagEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTagEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTagEntity.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTagEntity.put("datasetId", TableInfo.Column("datasetId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTagEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTagEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTagEntity.add(TableInfo.Index("index_TagEntity_datasetId", false, listOf("datasetId"),
            listOf("ASC")))
        val _infoTagEntity: TableInfo = TableInfo("TagEntity", _columnsTagEntity,
            _foreignKeysTagEntity, _indicesTagEntity)
        val _existingTagEntity: TableInfo = read(connection, "TagEntity")
        if (!_infoTagEntity.equals(_existingTagEntity)) {
          return ValidationResult(false, """
              |TagEntity(com.rensaro.storage.tags.TagEntity).
              | Expected:
              |""".trimMargin() + _infoTagEntity + """
              |
              | Found:
              |""".trimMargin() + _existingTagEntity)
        }
        // All three columns are part of the key, at positions 1, 2 and 3, so no column of this
        // table is outside the key.
        val _columnsTransactionTagCrossRef: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransactionTagCrossRef.put("datasetId", TableInfo.Column("datasetId", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionTagCrossRef.put("transactionId", TableInfo.Column("transactionId",
            "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionTagCrossRef.put("tagId", TableInfo.Column("tagId", "TEXT", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransactionTagCrossRef: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransactionTagCrossRef: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTransactionTagCrossRef.add(TableInfo.Index("index_TransactionTagCrossRef_datasetId",
            false, listOf("datasetId"), listOf("ASC")))
        _indicesTransactionTagCrossRef.add(TableInfo.Index("index_TransactionTagCrossRef_transactionId",
            false, listOf("transactionId"), listOf("ASC")))
        _indicesTransactionTagCrossRef.add(TableInfo.Index("index_TransactionTagCrossRef_datasetId_transactionId",
            false, listOf("datasetId", "transactionId"), listOf("ASC", "ASC")))
        _indicesTransactionTagCrossRef.add(TableInfo.Index("index_TransactionTagCrossRef_tagId",
            false, listOf("tagId"), listOf("ASC")))
        val _infoTransactionTagCrossRef: TableInfo = TableInfo("TransactionTagCrossRef",
            _columnsTransactionTagCrossRef, _foreignKeysTransactionTagCrossRef,
            _indicesTransactionTagCrossRef)
        val _existingTransactionTagCrossRef: TableInfo = read(connection,
            "TransactionTagCrossRef")
        if (!_infoTransactionTagCrossRef.equals(_existingTransactionTagCrossRef)) {
          return ValidationResult(false, """
              |TransactionTagCrossRef(com.rensaro.storage.tags.TransactionTagCrossRef).
              | Expected:
              |""".trimMargin() + _infoTransactionTagCrossRef + """
              |
              | Found:
              |""".trimMargin() + _existingTransactionTagCrossRef)
        }
        // Nine columns, with the key made of datasetId, transactionId and id.
        val _columnsTransactionSplitItemEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is at position 3 even though it is listed first. Positions follow PRIMARY
        // KEY(datasetId, transactionId, id), not the order in which columns are put into the map.
        _columnsTransactionSplitItemEntity.put("id", TableInfo.Column("id", "TEXT", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSplitItemEntity.put("transactionId", TableInfo.Column("transactionId",
            "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSplitItemEntity.put("amount", TableInfo.Column("amount", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSplitItemEntity.put("businessId", TableInfo.Column("businessId", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSplitItemEntity.put("customerId", TableInfo.Column("customerId", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSplitItemEntity.put("projectId", TableInfo.Column("projectId", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSplitItemEntity.put("datasetId", TableInfo.Column("datasetId", "TEXT",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSplitItemEntity.put("coatype", TableInfo.Column("coatype", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSplitItemEntity.put("coaid", TableInfo.Column("coaid", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransactionSplitItemEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransactionSplitItemEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTransactionSplitItemEntity.add(TableInfo.Index("index_TransactionSplitItemEntity_datasetId",
            false, listOf("datasetId"), listOf("ASC")))
        _indicesTransactionSplitItemEntity.add(TableInfo.Index("index_TransactionSplitItemEntity_transactionId",
            false, listOf("transactionId"), listOf("ASC")))
        _indicesTransactionSplitItemEntity.add(TableInfo.Index("index_TransactionSplitItemEntity_datasetId_transactionId",
            false, listOf("datasetId", "transactionId"), listOf("ASC", "ASC")))
        _indicesTransactionSplitItemEntity.add(TableInfo.Index("index_TransactionSplitItemEntity_coatype_coaid",
            false, listOf("coatype", "coaid"), listOf("ASC", "ASC")))
        val _infoTransactionSplitItemEntity: TableInfo = TableInfo("TransactionSplitItemEntity",
            _columnsTransactionSplitItemEntity, _foreignKeysTransactionSplitItemEntity,
            _indicesTransactionSplitItemEntity)
        val _existingTransactionSplitItemEntity: TableInfo = read(connection,
            "TransactionSplitItemEntity")
        if (!_infoTransactionSplitItemEntity.equals(_existingTransactionSplitItemEntity)) {
          return ValidationResult(false, """
              |TransactionSplitItemEntity(com.rensaro.storage.transactions.TransactionSplitItemEntity).
              | Expected:
              |""".trimMargin() + _infoTransactionSplitItemEntity + """
              |
              | Found:
              |""".trimMargin() + _existingTransactionSplitItemEntity)
        }
        // The last table checked. All four columns are key columns at positions 1 to 4, and five
        // indices are expected.
        val _columnsTransactionSplitItemTagCrossRef: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsTransactionSplitItemTagCrossRef.put("datasetId", TableInfo.Column("datasetId",
            "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSplitItemTagCrossRef.put("transactionId", TableInfo.Column("transactionId",
            "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSplitItemTagCrossRef.put("splitItemId", TableInfo.Column("splitItemId",
            "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSplitItemTagCrossRef.put("tagId", TableInfo.Column("tagId", "TEXT", true,
            4, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransactionSplitItemTagCrossRef: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesTransactionSplitItemTagCrossRef: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTransactionSplitItemTagCrossRef.add(TableInfo.Index("index_TransactionSplitItemTagCrossRef_datasetId",
            false, listOf("datasetId"), listOf("ASC")))
        _indicesTransactionSplitItemTagCrossRef.add(TableInfo.Index("index_TransactionSplitItemTagCrossRef_transactionId",
            false, listOf("transactionId"), listOf("ASC")))
        _indicesTransactionSplitItemTagCrossRef.add(TableInfo.Index("index_TransactionSplitItemTagCrossRef_datasetId_transactionId",
            false, listOf("datasetId", "transactionId"), listOf("ASC", "ASC")))
        _indicesTransactionSplitItemTagCrossRef.add(TableInfo.Index("index_TransactionSplitItemTagCrossRef_splitItemId",
            false, listOf("splitItemId"), listOf("ASC")))
        _indicesTransactionSplitItemTagCrossRef.add(TableInfo.Index("index_TransactionSplitItemTagCrossRef_tagId",
            false, listOf("tagId"), listOf("ASC")))
        val _infoTransactionSplitItemTagCrossRef: TableInfo =
            TableInfo("TransactionSplitItemTagCrossRef", _columnsTransactionSplitItemTagCrossRef,
            _foreignKeysTransactionSplitItemTagCrossRef, _indicesTransactionSplitItemTagCrossRef)
        val _existingTransactionSplitItemTagCrossRef: TableInfo = read(connection,
            "TransactionSplitItemTagCrossRef")
        if (!_infoTransactionSplitItemTagCrossRef.equals(_existingTransactionSplitItemTagCrossRef)) {
          return ValidationResult(false, """
              |TransactionSplitItemTagCrossRef(com.rensaro.storage.transactions.TransactionSplitItemTagCrossRef).
              | Expected:
              |""".trimMargin() + _infoTransactionSplitItemTagCrossRef + """
              |
              | Found:
              |""".trimMargin() + _existingTransactionSplitItemTagCrossRef)
        }
        // Reached only when all fourteen comparisons passed. Null means there is no error message.
        return ValidationResult(true, null)
      }
    }
    // Room keeps this delegate and calls it for create, open, migrate and validate.
    return _openDelegate
  }

  /**
   * Lists every table whose changes Room should report to observers. A table left out of this list
   * still works, but queries watching it would not re-run after writes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because the schema has no full-text shadow tables and no views.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // These are the same fourteen names as in createAllTables. room_master_table is not tracked.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "TransactionEntity",
        "LastSyncEntity", "CategoryEntity", "AccountEntity", "InvestmentHoldingEntity",
        "InvestmentQuoteEntity", "TickerLogoEntity", "AccountBalanceEntity", "DatasetEntity",
        "FreeToSpendEntity", "TagEntity", "TransactionTagCrossRef", "TransactionSplitItemEntity",
        "TransactionSplitItemTagCrossRef")
  }

  /**
   * Deletes the rows of the fourteen tables but keeps the tables, indices and room_master_table.
   * The schema and identity hash stay valid afterwards.
   */
  public override fun clearAllTables() {
    // false says that no table has foreign keys, which matches the empty foreign-key sets in
    // onValidateSchema.
    super.performClear(false, "TransactionEntity", "LastSyncEntity", "CategoryEntity",
        "AccountEntity", "InvestmentHoldingEntity", "InvestmentQuoteEntity", "TickerLogoEntity",
        "AccountBalanceEntity", "DatasetEntity", "FreeToSpendEntity", "TagEntity",
        "TransactionTagCrossRef", "TransactionSplitItemEntity", "TransactionSplitItemTagCrossRef")
  }

  /**
   * Maps each DAO interface to the converter classes its generated implementation needs. Room uses
   * this to check that the converters required by each DAO are available.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The converter list comes from each DAO implementation itself, so this map only gathers the
    // lists and never names a converter directly.
    _typeConvertersMap.put(TransactionDao::class, TransactionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LastSyncDao::class, LastSyncDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AccountDao::class, AccountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(InvestmentDao::class, InvestmentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DatasetDao::class, DatasetDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FreeToSpendDao::class, FreeToSpendDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AccountBalanceDao::class, AccountBalanceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TagDao::class, TagDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TransactionTagDao::class, TransactionTagDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TransactionSplitItemDao::class,
        TransactionSplitItemDao_Impl.getRequiredConverters())
    // Contains exactly eleven entries, one per DAO accessor below.
    return _typeConvertersMap
  }

  /**
   * Empty, because each automatic migration builds the spec it uses itself. For the same reason,
   * createAutoMigrations does not read its autoMigrationSpecs map.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Builds a new list on each call, in ascending version order. Every element is a separate
   * migration object created here.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // Each entry advances the schema by exactly one version. The chain runs 17→18 through 30→31
    // and then 32→33 through 34→35. No entry here moves a database from 31 to 32. Older versions
    // have no path and are rebuilt by the destructive fallback.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // Each class name carries its start and end versions. This one takes a version 17 file to 18.
    _autoMigrations.add(AppDatabase_AutoMigration_17_18_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_18_19_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_19_20_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_20_21_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_21_22_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_22_23_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_23_24_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_24_25_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_25_26_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_26_27_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_27_28_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_28_29_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_29_30_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_30_31_Impl())
    // This entry starts from version 32 and ends at 33.
    _autoMigrations.add(AppDatabase_AutoMigration_32_33_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_33_34_Impl())
    // The last step ends at version 35, the version passed to RoomOpenDelegate.
    _autoMigrations.add(AppDatabase_AutoMigration_34_35_Impl())
    return _autoMigrations
  }

  /**
   * Returns the lazily built instance from _transactionDao. The first read constructs it, and
   * later reads return the same object.
   */
  public override val transactionDao: TransactionDao
    get() = _transactionDao

  /**
   * Returns the shared instance from _lastSyncDao.
   */
  public override val lastSyncDao: LastSyncDao
    get() = _lastSyncDao

  /**
   * Returns the shared instance from _categoryDao.
   */
  public override val categoryDao: CategoryDao
    get() = _categoryDao

  /**
   * Returns the shared instance from _accountDao.
   */
  public override val accountDao: AccountDao
    get() = _accountDao

  /**
   * Returns the shared instance from _investmentDao.
   */
  public override val investmentDao: InvestmentDao
    get() = _investmentDao

  /**
   * Returns the shared instance from _datasetDao.
   */
  public override val datasetDao: DatasetDao
    get() = _datasetDao

  /**
   * Returns the shared instance from _freeToSpendDao.
   */
  public override val freeToSpendDao: FreeToSpendDao
    get() = _freeToSpendDao

  /**
   * Returns the shared instance from _accountBalanceDao.
   */
  public override val accountBalanceDao: AccountBalanceDao
    get() = _accountBalanceDao

  /**
   * Returns the shared instance from _tagDao.
   */
  public override val tagDao: TagDao
    get() = _tagDao

  /**
   * Returns the shared instance from _transactionTagDao.
   */
  public override val transactionTagDao: TransactionTagDao
    get() = _transactionTagDao

  /**
   * Returns the shared instance from _transactionSplitItemDao.
   */
  public override val transactionSplitItemDao: TransactionSplitItemDao
    get() = _transactionSplitItemDao
}
