/*
 * Adds a nullable subtype text column to TransactionEntity for version 35, leaving it NULL on
 * existing rows, then runs the ClearTransactionsLastSync spec's onPostMigrate hook on the same
 * connection.
 */
package com.rensaro.storage

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName", "ktlint:standard:class-naming")
internal class AppDatabase_AutoMigration_34_35_Impl : Migration(34, 35) {
    private val callback: AutoMigrationSpec = AppDatabase.ClearTransactionsLastSync()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `TransactionEntity` ADD COLUMN `subtype` TEXT DEFAULT NULL"
        )
        callback.onPostMigrate(connection)
    }
}
