/*
 * Defines the Room database root: abstract DAO properties that Room implements, plus
 * AutoMigrationSpec classes whose onPostMigrate deletes LastSyncEntity rows after a schema step.
 * Some specs clear every row and others clear one resource.
 */
package com.rensaro.storage

import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.rensaro.account.AccountDao
import com.rensaro.accountBalance.db.AccountBalanceDao
import com.rensaro.dataset.db.DatasetDao
import com.rensaro.freeToSpend.db.FreeToSpendDao
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.storage.categories.CategoryDao
import com.rensaro.storage.investments.InvestmentDao
import com.rensaro.storage.tags.TagDao
import com.rensaro.storage.tags.TransactionTagDao
import com.rensaro.storage.transactions.TransactionDao
import com.rensaro.storage.transactions.TransactionSplitItemDao

abstract class AppDatabase : RoomDatabase() {

    /**
     * Deletes every LastSyncEntity row, whatever its resource. The 17→18 migration runs this
     * through its callback field after adding its columns.
     */
    class ClearLastSync : AutoMigrationSpec {
        override fun onPostMigrate(connection: SQLiteConnection) {
            connection.execSQL("DELETE FROM LastSyncEntity")
        }
    }

    /**
     * Deletes only rows whose resource equals 'dataset'. Markers for other resources stay.
     */
    class ClearDatasetLastSync : AutoMigrationSpec {
        override fun onPostMigrate(connection: SQLiteConnection) {
            connection.execSQL("DELETE FROM LastSyncEntity WHERE resource = 'dataset'")
        }
    }

    /**
     * Used by the 21→22 migration after it adds institutionLoginId to AccountEntity. Only
     * 'account' rows are removed.
     */
    class ClearAccountLastSync : AutoMigrationSpec {
        override fun onPostMigrate(connection: SQLiteConnection) {
            connection.execSQL("DELETE FROM LastSyncEntity WHERE resource = 'account'")
        }
    }

    /**
     * Room supplies each abstract DAO property. Callers reach them through the built database
     * instance.
     */
    abstract val datasetDao: DatasetDao
    abstract val accountDao: AccountDao
    abstract val categoryDao: CategoryDao
    abstract val lastSyncDao: LastSyncDao
    abstract val transactionDao: TransactionDao
    abstract val freeToSpendDao: FreeToSpendDao
    abstract val transactionSplitItemDao: TransactionSplitItemDao
    abstract val accountBalanceDao: AccountBalanceDao
    abstract val tagDao: TagDao
    abstract val transactionTagDao: TransactionTagDao
    abstract val investmentDao: InvestmentDao
    /**
     * Follows the same pattern for 'transaction' rows. It sits after the DAO properties but is an
     * ordinary nested spec like the others.
     */
    class ClearTransactionsLastSync : AutoMigrationSpec {
        override fun onPostMigrate(connection: SQLiteConnection) {
            connection.execSQL("DELETE FROM LastSyncEntity WHERE resource = 'transaction'")
        }
    }
}
