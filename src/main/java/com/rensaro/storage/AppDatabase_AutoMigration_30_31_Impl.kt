/*
 * Moves the schema from 30 to 31 by rebuilding the account balance table through
 * create-copy-drop-rename, then creating its five indices on the renamed table. balanceType and
 * balanceOn are still TEXT here. The 31 to 32 step in Migrations.kt reads them as text to turn
 * them into integers, so it relies on this shape.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName", "ktlint:standard:class-naming")
internal class AppDatabase_AutoMigration_30_31_Impl : Migration(30, 31) {
    override fun migrate(connection: SQLiteConnection) {
        // The primary key is id alone; isDeleted must hold a value on every row.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_AccountBalanceEntity` (" +
                "`id` TEXT NOT NULL, " +
                "`isDeleted` INTEGER NOT NULL, " +
                "`balanceType` TEXT NOT NULL, " +
                "`balanceAmount` REAL NOT NULL, " +
                "`balanceOn` TEXT NOT NULL, " +
                "`accountId` TEXT NOT NULL, " +
                "`datasetId` TEXT NOT NULL, " +
                "PRIMARY KEY(`id`))"
        )
        // Every row is copied unchanged, so balanceOn keeps whatever text it had.
        connection.execSQL(
            "INSERT INTO `_new_AccountBalanceEntity` (`id`,`isDeleted`,`balanceType`,`balanceAmount`,`balanceOn`,`accountId`,`datasetId`) " +
                "SELECT `id`,`isDeleted`,`balanceType`,`balanceAmount`,`balanceOn`,`accountId`,`datasetId` FROM `AccountBalanceEntity`"
        )
        connection.execSQL("DROP TABLE `AccountBalanceEntity`")
        connection.execSQL(
            "ALTER TABLE `_new_AccountBalanceEntity` RENAME TO `AccountBalanceEntity`"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_datasetId` " +
                "ON `AccountBalanceEntity` (`datasetId`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_datasetId_balanceOn` " +
                "ON `AccountBalanceEntity` (`datasetId`, `balanceOn`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_datasetId_accountId_balanceOn` " +
                "ON `AccountBalanceEntity` (`datasetId`, `accountId`, `balanceOn`)"
        )
        // Five indices are built: datasetId, datasetId with balanceOn, the three-column one,
        // balanceOn and accountId. The 31 to 32 step recreates the same five names.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_balanceOn` " +
                "ON `AccountBalanceEntity` (`balanceOn`)"
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_accountId` " +
                "ON `AccountBalanceEntity` (`accountId`)"
        )
    }
}
