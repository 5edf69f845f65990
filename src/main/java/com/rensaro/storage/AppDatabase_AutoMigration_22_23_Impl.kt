/*
 * Adds one nullable TEXT column, state, to TransactionEntity for schema 23. Rows stored before the
 * upgrade read NULL there.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class AppDatabase_AutoMigration_22_23_Impl : Migration {
  public constructor() : super(22, 23)

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `TransactionEntity` ADD COLUMN `state` TEXT DEFAULT NULL")
  }
}
