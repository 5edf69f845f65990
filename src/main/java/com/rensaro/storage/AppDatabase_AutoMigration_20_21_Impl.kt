/*
 * Rebuilds AccountBalanceEntity for schema 21 by copy-and-swap, keeping seven columns and three
 * single-column indexes.
 */
package com.rensaro.storage

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class AppDatabase_AutoMigration_20_21_Impl : Migration {
  public constructor() : super(20, 21)

  public override fun migrate(connection: SQLiteConnection) {
    // balanceAmount and every TEXT column here are NOT NULL. If any old row holds NULL in one of
    // them, the INSERT below hits a constraint error and the migration fails.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_AccountBalanceEntity` (`id` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `balanceType` TEXT NOT NULL, `balanceAmount` REAL NOT NULL, `balanceOn` TEXT NOT NULL, `accountId` TEXT NOT NULL, `datasetId` TEXT NOT NULL, PRIMARY KEY(`id`))")
    connection.execSQL("INSERT INTO `_new_AccountBalanceEntity` (`id`,`isDeleted`,`balanceType`,`balanceAmount`,`balanceOn`,`accountId`,`datasetId`) SELECT `id`,`isDeleted`,`balanceType`,`balanceAmount`,`balanceOn`,`accountId`,`datasetId` FROM `AccountBalanceEntity`")
    // Dropping before renaming frees the name AccountBalanceEntity. It also removes the old
    // indexes, which is why all three are created again after the rename.
    connection.execSQL("DROP TABLE `AccountBalanceEntity`")
    connection.execSQL("ALTER TABLE `_new_AccountBalanceEntity` RENAME TO `AccountBalanceEntity`")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_datasetId` ON `AccountBalanceEntity` (`datasetId`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_balanceOn` ON `AccountBalanceEntity` (`balanceOn`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_AccountBalanceEntity_accountId` ON `AccountBalanceEntity` (`accountId`)")
  }
}
