/*
 * Adds six nullable columns to TransactionEntity for schema 24: five INTEGER columns and a TEXT
 * userFlag.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class AppDatabase_AutoMigration_23_24_Impl : Migration {
  public constructor() : super(23, 24)

  public override fun migrate(connection: SQLiteConnection) {
    // Each column is added with DEFAULT NULL, so rows that existed before the upgrade read NULL
    // rather than 0 in all six until they are written again.
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `isReviewed` INTEGER DEFAULT NULL")
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `isExcludedFromReports` INTEGER DEFAULT NULL")
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `isExcludedFromF2S` INTEGER DEFAULT NULL")
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `isBill` INTEGER DEFAULT NULL")
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `isSubscription` INTEGER DEFAULT NULL")
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `userFlag` TEXT DEFAULT NULL")
  }
}
