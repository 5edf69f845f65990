/*
 * Moves the schema from 29 to 30 by rebuilding the transaction table with the
 * create-copy-drop-rename sequence. A `_new_TransactionEntity` table is created, every row is
 * copied column for column, the original is dropped and the copy takes its name. The three indices
 * on postedOn and datasetId are then created on the final table, since dropping the original
 * removed its own.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName", "ktlint:standard:class-naming")
internal class AppDatabase_AutoMigration_29_30_Impl : Migration(29, 30) {
    override fun migrate(connection: SQLiteConnection) {
        // The key is the single id column, so two rows sharing an id, even in different datasets,
        // make the copy fail with a UNIQUE constraint error. The is-prefixed flags are nullable
        // INTEGERs, while isDeleted and optimistic must hold a value.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_TransactionEntity` (" +
                "`id` TEXT NOT NULL, " +
                "`amount` REAL NOT NULL, " +
                "`payee` TEXT NOT NULL, " +
                "`postedOn` TEXT NOT NULL, " +
                "`source` TEXT NOT NULL, " +
                "`type` TEXT NOT NULL, " +
                "`investmentTxnType` TEXT, " +
                "`state` TEXT, " +
                "`memo` TEXT, " +
                "`invoiceNo` TEXT, " +
                "`referenceNo` TEXT, " +
                "`paymentMethod` TEXT, " +
                "`checkNumber` TEXT, " +
                "`isReviewed` INTEGER, " +
                "`isExcludedFromReports` INTEGER, " +
                "`isExcludedFromF2S` INTEGER, " +
                "`isBill` INTEGER, " +
                "`isSubscription` INTEGER, " +
                "`userFlag` TEXT, " +
                "`isDeleted` INTEGER NOT NULL, " +
                "`accountId` TEXT NOT NULL, " +
                "`businessId` TEXT, " +
                "`customerId` TEXT, " +
                "`projectId` TEXT, " +
                "`optimistic` INTEGER NOT NULL, " +
                "`datasetId` TEXT NOT NULL, " +
                "`coatype` TEXT NOT NULL, " +
                "`coaid` TEXT NOT NULL, " +
                "PRIMARY KEY(`id`))"
        )
        // The two column lists are matched by position, so they must keep the same length and
        // order.
        connection.execSQL(
            "INSERT INTO `_new_TransactionEntity` (`id`,`amount`,`payee`,`postedOn`,`source`,`type`,`investmentTxnType`,`state`,`memo`,`invoiceNo`,`referenceNo`,`paymentMethod`,`checkNumber`,`isReviewed`,`isExcludedFromReports`,`isExcludedFromF2S`,`isBill`,`isSubscription`,`userFlag`,`isDeleted`,`accountId`,`businessId`,`customerId`,`projectId`,`optimistic`,`datasetId`,`coatype`,`coaid`) " +
                "SELECT `id`,`amount`,`payee`,`postedOn`,`source`,`type`,`investmentTxnType`,`state`,`memo`,`invoiceNo`,`referenceNo`,`paymentMethod`,`checkNumber`,`isReviewed`,`isExcludedFromReports`,`isExcludedFromF2S`,`isBill`,`isSubscription`,`userFlag`,`isDeleted`,`accountId`,`businessId`,`customerId`,`projectId`,`optimistic`,`datasetId`,`coatype`,`coaid` FROM `TransactionEntity`"
        )
        // Dropping before renaming frees the name TransactionEntity for the copy.
        connection.execSQL("DROP TABLE `TransactionEntity`")
        connection.execSQL("ALTER TABLE `_new_TransactionEntity` RENAME TO `TransactionEntity`")
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionEntity_postedOn` ON `TransactionEntity` (`postedOn`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionEntity_datasetId` ON `TransactionEntity` (`datasetId`)"
        )
        // datasetId leads this index, so it also serves queries that filter on datasetId alone as
        // well as by datasetId and then postedOn.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_TransactionEntity_datasetId_postedOn` ON `TransactionEntity` (`datasetId`, `postedOn`)"
        )
    }
}
