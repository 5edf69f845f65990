/*
 * Adds the FreeToSpendEntity table for schema 20, with nullable REAL amount columns and indexes on
 * datasetId and date. No existing rows are touched.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class AppDatabase_AutoMigration_19_20_Impl : Migration {
  public constructor() : super(19, 20)

  public override fun migrate(connection: SQLiteConnection) {
    // IF NOT EXISTS makes a rerun harmless when the table is already present. A table that already
    // exists with a different shape is left as it is.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `FreeToSpendEntity` (`id` TEXT NOT NULL, `datasetId` TEXT NOT NULL, `date` TEXT NOT NULL, `leftToSpendAmount` REAL, `totalToSpendAmount` REAL, `spentAmount` REAL, `calculatedPlannedSpendingAmount` REAL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FreeToSpendEntity_datasetId` ON `FreeToSpendEntity` (`datasetId`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FreeToSpendEntity_date` ON `FreeToSpendEntity` (`date`)")
  }
}
