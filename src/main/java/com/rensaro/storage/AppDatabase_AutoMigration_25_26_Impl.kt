/*
 * Adds nullable businessId, customerId and projectId TEXT columns to TransactionEntity for schema
 * 26. No index or constraint is created for them here.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class AppDatabase_AutoMigration_25_26_Impl : Migration {
  public constructor() : super(25, 26)

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `businessId` TEXT DEFAULT NULL")
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `customerId` TEXT DEFAULT NULL")
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `projectId` TEXT DEFAULT NULL")
  }
}
