/*
 * Adds isNotSynced to AccountEntity for version 34. The DEFAULT 0 lets SQLite add a NOT NULL
 * column and fills every existing row. The ClearAccountLastSync spec's onPostMigrate hook runs
 * afterwards.
 */
package com.rensaro.storage

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName", "ktlint:standard:class-naming")
internal class AppDatabase_AutoMigration_33_34_Impl : Migration(33, 34) {
    private val callback: AutoMigrationSpec = AppDatabase.ClearAccountLastSync()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `AccountEntity` ADD COLUMN `isNotSynced` INTEGER NOT NULL DEFAULT 0"
        )
        callback.onPostMigrate(connection)
    }
}
