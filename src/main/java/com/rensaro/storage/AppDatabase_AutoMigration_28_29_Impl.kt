/*
 * Moves a Room database from schema 28 to 29 by rebuilding three tables: the transaction–tag
 * links, the split items and the split-item–tag links. Each gets a composite primary key led by
 * datasetId. Every table goes through the same steps in order: create a `_new_` copy, copy all
 * rows across, drop the original, rename the copy, then create its indices on the renamed table.
 * SQLite's ALTER TABLE cannot change a primary key, which is why each table is rebuilt rather than
 * altered.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName", "ktlint:standard:class-naming")
internal class AppDatabase_AutoMigration_28_29_Impl : Migration(28, 29) {
    /**
     * The statements run one after another on the same connection; if one throws, the exception
     * leaves migrate and the later steps do not run.
     */
    override fun migrate(connection: SQLiteConnection) {
        // The key spans datasetId, transactionId and tagId, so one transaction–tag pair may appear
        // once per dataset. Old rows that repeat this key make the copy fail with a UNIQUE
        // constraint error.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_TransactionTagCrossRef` (" +
                "`datasetId` TEXT NOT NULL, " +
                "`transactionId` TEXT NOT NULL, " +
                "`tagId` TEXT NOT NULL, " +
                "PRIMARY KEY(`datasetId`, `transactionId`, `tagId`))"
        )
        // Columns are matched by position between the INSERT list and the SELECT list, so both
        // lists must keep the same order.
        connection.execSQL(
            "INSERT INTO `_new_TransactionTagCrossRef` (`datasetId`,`transactionId`,`tagId`) " +
                "SELECT `datasetId`,`transactionId`,`tagId` FROM `TransactionTagCrossRef`"
        )
        // The original is dropped only after its rows are copied, and before the rename so its
        // name is free; dropping it also removes its indices.
        connection.execSQL("DROP TABLE `TransactionTagCrossRef`")
        connection.execSQL(
            "ALTER TABLE `_new_TransactionTagCrossRef` RENAME TO `TransactionTagCrossRef`"
        )
        // Indices are created after the rename so they attach to the final table name. Because the
        // drop removed the old ones, IF NOT EXISTS does not skip them here.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionTagCrossRef_datasetId` " +
                "ON `TransactionTagCrossRef` (`datasetId`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionTagCrossRef_transactionId` " +
                "ON `TransactionTagCrossRef` (`transactionId`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionTagCrossRef_datasetId_transactionId` " +
                "ON `TransactionTagCrossRef` (`datasetId`, `transactionId`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionTagCrossRef_tagId` " +
                "ON `TransactionTagCrossRef` (`tagId`)"
        )
        // Split items get a three-part key, so an id only has to be unique within its dataset and
        // transaction; for example, id 1 may exist under two transactions.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_TransactionSplitItemEntity` (" +
                "`id` TEXT NOT NULL, " +
                "`transactionId` TEXT NOT NULL, " +
                "`amount` REAL NOT NULL, " +
                "`businessId` TEXT, " +
                "`customerId` TEXT, " +
                "`projectId` TEXT, " +
                "`datasetId` TEXT NOT NULL, " +
                "`coatype` TEXT NOT NULL, " +
                "`coaid` TEXT NOT NULL, " +
                "PRIMARY KEY(`datasetId`, `transactionId`, `id`))"
        )
        // businessId, customerId and projectId stay nullable and are copied as they are, NULLs
        // included.
        connection.execSQL(
            "INSERT INTO `_new_TransactionSplitItemEntity` (`id`,`transactionId`,`amount`,`businessId`,`customerId`,`projectId`,`datasetId`,`coatype`,`coaid`) " +
                "SELECT `id`,`transactionId`,`amount`,`businessId`,`customerId`,`projectId`,`datasetId`,`coatype`,`coaid` FROM `TransactionSplitItemEntity`"
        )
        connection.execSQL("DROP TABLE `TransactionSplitItemEntity`")
        connection.execSQL(
            "ALTER TABLE `_new_TransactionSplitItemEntity` RENAME TO `TransactionSplitItemEntity`"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemEntity_datasetId` " +
                "ON `TransactionSplitItemEntity` (`datasetId`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemEntity_transactionId` " +
                "ON `TransactionSplitItemEntity` (`transactionId`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemEntity_datasetId_transactionId` " +
                "ON `TransactionSplitItemEntity` (`datasetId`, `transactionId`)"
        )
        // Serves lookups by the coatype and coaid pair, with coatype as the leading column.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemEntity_coatype_coaid` " +
                "ON `TransactionSplitItemEntity` (`coatype`, `coaid`)"
        )
        // The key has four parts, so a tag can attach to a given split item once per transaction
        // and dataset.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_TransactionSplitItemTagCrossRef` (" +
                "`datasetId` TEXT NOT NULL, " +
                "`transactionId` TEXT NOT NULL, " +
                "`splitItemId` TEXT NOT NULL, " +
                "`tagId` TEXT NOT NULL, " +
                "PRIMARY KEY(`datasetId`, `transactionId`, `splitItemId`, `tagId`))"
        )
        connection.execSQL(
            "INSERT INTO `_new_TransactionSplitItemTagCrossRef` (`datasetId`,`transactionId`,`splitItemId`,`tagId`) " +
                "SELECT `datasetId`,`transactionId`,`splitItemId`,`tagId` FROM `TransactionSplitItemTagCrossRef`"
        )
        connection.execSQL("DROP TABLE `TransactionSplitItemTagCrossRef`")
        connection.execSQL(
            "ALTER TABLE `_new_TransactionSplitItemTagCrossRef` RENAME TO `TransactionSplitItemTagCrossRef`"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_datasetId` " +
                "ON `TransactionSplitItemTagCrossRef` (`datasetId`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_transactionId` " +
                "ON `TransactionSplitItemTagCrossRef` (`transactionId`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_datasetId_transactionId` " +
                "ON `TransactionSplitItemTagCrossRef` (`datasetId`, `transactionId`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_splitItemId` " +
                "ON `TransactionSplitItemTagCrossRef` (`splitItemId`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionSplitItemTagCrossRef_tagId` " +
                "ON `TransactionSplitItemTagCrossRef` (`tagId`)"
        )
    }
}
