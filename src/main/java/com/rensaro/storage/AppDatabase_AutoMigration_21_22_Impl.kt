/*
 * Adds a nullable institutionLoginId column to AccountEntity for schema 22. ClearAccountLastSync
 * then deletes only the 'account' LastSyncEntity rows.
 */
package com.rensaro.storage

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class AppDatabase_AutoMigration_21_22_Impl : Migration {
  private val callback: AutoMigrationSpec = AppDatabase.ClearAccountLastSync()

  public constructor() : super(21, 22)

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `AccountEntity` ADD COLUMN `institutionLoginId` TEXT DEFAULT NULL")
    // Must run after the ALTER, inside the same migrate call.
    callback.onPostMigrate(connection)
  }
}
