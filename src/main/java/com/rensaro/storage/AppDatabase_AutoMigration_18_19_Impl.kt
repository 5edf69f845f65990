/*
 * Rebuilds AccountEntity for schema 19 by copy-and-swap: it creates a new table, copies the rows,
 * drops the old table, renames the new one and recreates its index.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class AppDatabase_AutoMigration_18_19_Impl : Migration {
  public constructor() : super(18, 19)

  public override fun migrate(connection: SQLiteConnection) {
    // The columns declared here match the INSERT list below. Any old column left out of that list
    // does not survive the rebuild.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_AccountEntity` (`id` TEXT NOT NULL, `name` TEXT, `isDeleted` INTEGER NOT NULL, `type` TEXT NOT NULL, `subType` TEXT, `datasetId` TEXT NOT NULL, `isClosed` INTEGER NOT NULL, `lastSuccessfulRefreshAt` TEXT, PRIMARY KEY(`id`))")
    connection.execSQL("INSERT INTO `_new_AccountEntity` (`id`,`name`,`isDeleted`,`type`,`subType`,`datasetId`,`isClosed`,`lastSuccessfulRefreshAt`) SELECT `id`,`name`,`isDeleted`,`type`,`subType`,`datasetId`,`isClosed`,`lastSuccessfulRefreshAt` FROM `AccountEntity`")
    connection.execSQL("DROP TABLE `AccountEntity`")
    connection.execSQL("ALTER TABLE `_new_AccountEntity` RENAME TO `AccountEntity`")
    // Dropping the old table also removed its index, so the datasetId index must be created again
    // on the renamed table.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountEntity_datasetId` ON `AccountEntity` (`datasetId`)")
  }
}
