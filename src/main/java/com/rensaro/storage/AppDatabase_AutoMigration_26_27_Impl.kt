/*
 * Creates four new tables for schema 27, each followed by its indexes, and alters no existing
 * table. The two cross-ref tables link transactions and split items to tags through composite
 * primary keys that lead with datasetId. The split-item table keys its rows by dataset,
 * transaction and item id.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class AppDatabase_AutoMigration_26_27_Impl : Migration {
  public constructor() : super(26, 27)

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `TagEntity` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `datasetId` TEXT NOT NULL, PRIMARY KEY(`id`))")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TagEntity_datasetId` ON `TagEntity` (`datasetId`)")
    // The primary key (datasetId, transactionId, tagId) lets a tag attach to a transaction at most
    // once per dataset. A second identical insert violates it.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `TransactionTagCrossRef` (`datasetId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `tagId` TEXT NOT NULL, PRIMARY KEY(`datasetId`, `transactionId`, `tagId`))")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionTagCrossRef_datasetId` ON `TransactionTagCrossRef` (`datasetId`)")
    // These single-column indexes serve lookups by transaction or by tag alone. Lookups starting
    // with datasetId are already covered by the primary key.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionTagCrossRef_transactionId` ON `TransactionTagCrossRef` (`transactionId`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionTagCrossRef_tagId` ON `TransactionTagCrossRef` (`tagId`)")
    // Split item ids are unique only within their dataset and transaction, because the key is
    // (datasetId, transactionId, id). The same id may recur under another transaction.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `TransactionSplitItemEntity` (`id` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `amount` REAL NOT NULL, `businessId` TEXT, `customerId` TEXT, `projectId` TEXT, `datasetId` TEXT NOT NULL, `coatype` TEXT NOT NULL, `coaid` TEXT NOT NULL, PRIMARY KEY(`datasetId`, `transactionId`, `id`))")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemEntity_datasetId` ON `TransactionSplitItemEntity` (`datasetId`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemEntity_transactionId` ON `TransactionSplitItemEntity` (`transactionId`)")
    // The composite index on (coatype, coaid) serves queries that filter on both columns, or on
    // coatype alone as its leading column.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemEntity_coatype_coaid` ON `TransactionSplitItemEntity` (`coatype`, `coaid`)")
    // The four-part key allows one row per tag on each split item of a transaction in a dataset.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `TransactionSplitItemTagCrossRef` (`datasetId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `splitItemId` TEXT NOT NULL, `tagId` TEXT NOT NULL, PRIMARY KEY(`datasetId`, `transactionId`, `splitItemId`, `tagId`))")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_datasetId` ON `TransactionSplitItemTagCrossRef` (`datasetId`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_transactionId` ON `TransactionSplitItemTagCrossRef` (`transactionId`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_splitItemId` ON `TransactionSplitItemTagCrossRef` (`splitItemId`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_tagId` ON `TransactionSplitItemTagCrossRef` (`tagId`)")
  }
}
