/*
 * Adds a nullable TEXT column, investmentTxnType, to TransactionEntity for schema 28. Rows stored
 * before the upgrade read NULL there.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class AppDatabase_AutoMigration_27_28_Impl : Migration {
  public constructor() : super(27, 28)

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `investmentTxnType` TEXT DEFAULT NULL")
  }
}
