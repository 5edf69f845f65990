/*
 * Adds a nullable createdAt text column to DatasetEntity for version 33, where existing rows read
 * NULL, then runs the ClearDatasetLastSync spec's onPostMigrate hook on the same connection.
 */
package com.rensaro.storage

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName", "ktlint:standard:class-naming")
internal class AppDatabase_AutoMigration_32_33_Impl : Migration(32, 33) {
    private val callback: AutoMigrationSpec = AppDatabase.ClearDatasetLastSync()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `DatasetEntity` ADD COLUMN `createdAt` TEXT DEFAULT NULL"
        )
        callback.onPostMigrate(connection)
    }
}
