/*
 * Upgrades schema 17 to 18 by adding two nullable TEXT columns, then runs ClearLastSync so every
 * LastSyncEntity row is deleted.
 */
package com.rensaro.storage

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class AppDatabase_AutoMigration_17_18_Impl : Migration {
  private val callback: AutoMigrationSpec = AppDatabase.ClearLastSync()

  public constructor() : super(17, 18)

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `AccountEntity` ADD COLUMN `lastSuccessfulRefreshAt` TEXT DEFAULT NULL")
    connection.execSQL("ALTER TABLE `InvestmentQuoteEntity` ADD COLUMN `quoteTime` TEXT DEFAULT NULL")
    // Runs last, only after both ALTER statements have succeeded.
    callback.onPostMigrate(connection)
  }
}
