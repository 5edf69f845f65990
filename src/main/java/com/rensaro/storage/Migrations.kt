/*
 * Defines the hand-written step from version 31 to 32, which rebuilds AccountBalanceEntity so that
 * balanceType and balanceOn become INTEGER columns. Rows are converted inside one INSERT…SELECT
 * into an `AccountBalanceEntity_new` table. The old table is then dropped, the new one renamed,
 * and the five indices recreated under their earlier names.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

val MIGRATION_31_32 = object : Migration(31, 32) {
    // balanceType maps 'Current' to 0, 'Online' to 1, and any other value or NULL to 0. balanceOn
    // becomes whole days since '1970-01-01': the julianday difference is cast to INTEGER, so a
    // value one day after that gives 1 and any time part is truncated. Text that julianday cannot
    // read gives NULL, which the NOT NULL column rejects, failing the insert.
    override fun migrate(connection: SQLiteConnection) {
        // Create new table with INTEGER columns
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `AccountBalanceEntity_new` (
              `id` TEXT NOT NULL,
              `isDeleted` INTEGER NOT NULL,
              `balanceType` INTEGER NOT NULL,
              `balanceAmount` REAL NOT NULL,
              `balanceOn` INTEGER NOT NULL,
              `accountId` TEXT NOT NULL,
              `datasetId` TEXT NOT NULL,
              PRIMARY KEY(`id`)
            )
        """.trimIndent())

        // Copy data, converting TEXT -> INTEGER
        connection.execSQL("""
            INSERT INTO `AccountBalanceEntity_new` (`id`, `isDeleted`, `balanceType`, `balanceAmount`, `balanceOn`, `accountId`, `datasetId`)
            SELECT `id`, `isDeleted`,
              CASE `balanceType`
                WHEN 'Current' THEN 0
                WHEN 'Online' THEN 1
                ELSE 0
              END,
              `balanceAmount`,
              CAST(julianday(`balanceOn`) - julianday('1970-01-01') AS INTEGER),
              `accountId`, `datasetId`
            FROM `AccountBalanceEntity`
        """.trimIndent())

        // Dropping the old table also drops its indices, so the CREATE INDEX IF NOT EXISTS lines
        // below build them fresh on the INTEGER columns.
        connection.execSQL("DROP TABLE `AccountBalanceEntity`")
        connection.execSQL("ALTER TABLE `AccountBalanceEntity_new` RENAME TO `AccountBalanceEntity`")

        // Recreate indices
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_balanceOn` ON `AccountBalanceEntity` (`balanceOn`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_accountId` ON `AccountBalanceEntity` (`accountId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_datasetId` ON `AccountBalanceEntity` (`datasetId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_datasetId_balanceOn` ON `AccountBalanceEntity` (`datasetId`, `balanceOn`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_datasetId_accountId_balanceOn` ON `AccountBalanceEntity` (`datasetId`, `accountId`, `balanceOn`)")
    }
}
