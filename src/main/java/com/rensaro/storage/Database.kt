/*
 * Builds the AppDatabase on the bundled SQLite driver, with queries on Dispatchers.IO and the
 * hand-written 31 to 32 step registered.
 */
package com.rensaro.storage

import androidx.room.RoomDatabase
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import kotlinx.coroutines.Dispatchers

/**
 * If no migration path reaches the current version, Room drops every table and recreates them,
 * losing stored data.
 */
fun buildDb(dbBuilder: RoomDatabase.Builder<AppDatabase>): AppDatabase =
    dbBuilder
        .setDriver(BundledSQLiteDriver())
        .setQueryCoroutineContext(Dispatchers.IO)
        .addMigrations(MIGRATION_31_32)
        .fallbackToDestructiveMigration(dropAllTables = true)
        .build()
