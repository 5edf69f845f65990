/*
 * Sets up Android storage for Koin: one preferences DataStore and one Room database builder. The
 * DataStore is made through DataStoreCreator and uses the Context that Koin provides for its
 * SharedPreferences migration. The builder comes from getDatabaseBuilder, which places the
 * database file in the app's database directory.
 */
package com.rensaro.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import androidx.room.RoomDatabase
import com.rensaro.dataStoreCreator.DataStoreCreator
import org.koin.core.module.Module
import org.koin.dsl.module

val platformModule: Module =
    module {
        // DataStore allows only one active instance per file, so this stays a single. On first
        // read it copies keys from the "app" SharedPreferences and removes the migrated keys
        // there.
        single<DataStore<Preferences>> {
            get<DataStoreCreator>().createDataStore(
                "dice.preferences_pb",
                listOf(
                    SharedPreferencesMigration(
                        context = get(),
                        sharedPreferencesName = "app",
                    ),
                ),
            )
        }

        // Only the builder is bound here; buildDb adds the driver and migrations before building.
        single<RoomDatabase.Builder<AppDatabase>> {
            getDatabaseBuilder(get())
        }
    }

fun getDatabaseBuilder(context: Context): RoomDatabase.Builder<AppDatabase> {
    // Using the application context keeps the builder from holding on to a short-lived context
    // such as an activity.
    val appContext = context.applicationContext
    val dbFile = appContext.getDatabasePath("app_database.db")
    // The factory lambda builds each AppDatabase_Impl instance that Room asks for, and the
    // absolute path serves as the database name.
    return Room.databaseBuilder<AppDatabase>(
        context = appContext,
        name = dbFile.absolutePath,
        factory = { AppDatabase_Impl() },
    )
}
