/*
 * Adds five nullable TEXT columns to TransactionEntity for schema 25. Each gets its own ALTER
 * TABLE, since SQLite adds only one column per statement.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class AppDatabase_AutoMigration_24_25_Impl : Migration {
  public constructor() : super(24, 25)

  public override fun migrate(connection: SQLiteConnection) {
    // Old rows get NULL in each new column. No data is copied or backfilled.
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `memo` TEXT DEFAULT NULL")
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `invoiceNo` TEXT DEFAULT NULL")
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `referenceNo` TEXT DEFAULT NULL")
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `paymentMethod` TEXT DEFAULT NULL")
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `checkNumber` TEXT DEFAULT NULL")
  }
}
