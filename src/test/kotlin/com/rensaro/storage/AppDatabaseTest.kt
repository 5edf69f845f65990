/*
 * Runs the app's Room database, taken from the Koin container that ProvidersRunner sets up,
 * through two kinds of test. The first pair writes rows across two datasets and checks that DAO
 * reads follow whichever dataset setActiveDataset marks active, and that transaction-tag deletes
 * stay within one dataset. The migration tests first build a file with the current schema. They
 * then edit it back to an older user_version over a separate BundledSQLiteDriver connection, and
 * reopen it through buildDb so that Room migrates or rebuilds it. Room's handle is closed before
 * each raw block opens the same file.
 */
package com.rensaro.storage

import androidx.room.Room
import androidx.room.useReaderConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import androidx.sqlite.execSQL
import com.rensaro.dataset.db.DatasetEntity
import com.rensaro.dataset.db.DatasetUpsert
import com.rensaro.lastSync.LastSyncEntity
import com.rensaro.start.ProvidersRunner
import com.rensaro.storage.tags.TagEntity
import com.rensaro.storage.tags.TransactionTagCrossRef
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

@RunWith(ProvidersRunner::class)
class AppDatabaseTest {
    /**
     * A getter, not a stored value, so every access asks the Koin container again; each test reads
     * it once into db.
     */
    private val appDatabase get() = GlobalContext.get().get<AppDatabase>()

    @Test
    fun daosReturnOnlyTheActiveDatasetsRows() = runBlocking {
        val db = appDatabase
        db.datasetDao.upsert(listOf(DatasetUpsert("d1", "Home", "2024-01-02T03:04:05Z"), DatasetUpsert("d2", "Work", null)))
        // t3 belongs to d1 but has true as its third argument, and with d1 active getAll returns
        // only t1, so rows with that flag are left out.
        db.tagDao.upsert(listOf(TagEntity("t1", "trip", false, "d1"), TagEntity("t2", "gift", false, "d2"), TagEntity("t3", "old", true, "d1")))
        db.lastSyncDao.saveLastSync(LastSyncEntity("tag", "2024-05-01", "d2"))
        // The preference marker is stored under "global" and is expected back whichever dataset is
        // active, while the tag marker belongs to d2 alone.
        db.lastSyncDao.saveLastSync(LastSyncEntity("preference", "2024-04-01", "global"))

        db.datasetDao.setActiveDataset("d1")
        assertEquals(listOf("t1"), db.tagDao.getAll().first().map { it.id })
        // With d1 active, the tag marker saved for d2 is invisible and reads as null.
        assertEquals(null, db.lastSyncDao.getLastSync("tag"))
        assertEquals("2024-04-01", db.lastSyncDao.getLastSync("preference"))

        db.datasetDao.setActiveDataset("d2")
        assertEquals(listOf("t2"), db.tagDao.getAll().first().map { it.id })
        assertEquals("2024-05-01", db.lastSyncDao.getLastSync("tag"))
        assertEquals("d2", db.datasetDao.watchActiveDataset().first()?.id)

        // Clearing the active dataset makes watchActiveDataset emit null instead of a row.
        db.datasetDao.setActiveDataset(null)
        assertEquals(null, db.datasetDao.watchActiveDataset().first())
    }

    @Test
    fun transactionTagsAreDeletedOnlyForTheGivenDatasetAndTransactions() = runBlocking {
        val db = appDatabase
        db.transactionTagDao.upsertTransactionTags(
            listOf(TransactionTagCrossRef("d1", "x1", "t1"), TransactionTagCrossRef("d1", "x2", "t1"), TransactionTagCrossRef("d2", "x1", "t2")),
        )
        // Only (d1, x1) goes; (d1, x2) shares the dataset and (d2, x1) shares the transaction id,
        // and both must survive.
        db.transactionTagDao.deleteForTransactions("d1", listOf("x1"))
        // Reads the whole table directly, across every dataset, rather than through a DAO, so rows
        // of any dataset that are left over show up.
        val left = db.useReaderConnection { c ->
            c.usePrepared("SELECT datasetId || '/' || transactionId FROM TransactionTagCrossRef ORDER BY 1") { st ->
                buildList { while (st.step()) add(st.getText(0)) }
            }
        }
        assertEquals(listOf("d1/x2", "d2/x1"), left)
    }

    // Migrations: a database file made with the app's own schema, set back to an older version
    // with the SQL the migrations undo, then opened as the app opens it (buildDb).
    private val file = RuntimeEnvironment.getApplication().getDatabasePath("migration-test.db")

    /**
     * Goes through buildDb, the same builder setup the app uses, so its migrations and fallback
     * apply to the test file.
     */
    private fun open(): AppDatabase =
        buildDb(Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, file.absolutePath))

    /**
     * Opens a bare driver connection outside Room for one block and closes it even when the block
     * throws, so a failing assertion doesn't leave the file open.
     */
    private fun <T> raw(block: (SQLiteConnection) -> T): T {
        val connection = BundledSQLiteDriver().open(file.absolutePath)
        return try { block(connection) } finally { connection.close() }
    }

    /**
     * Returns every row as text and keeps SQL NULL as Kotlin null; for example, a REAL 100.0 comes
     * back as "100.0".
     */
    private fun SQLiteConnection.rows(sql: String): List<List<String?>> = prepare(sql).use { st ->
        buildList { while (st.step()) add((0 until st.getColumnCount()).map { if (st.isNull(it)) null else st.getText(it) }) }
    }

    /**
     * Makes a file that looks as if it was created at version: Room creates the current schema,
     * then the raw connection applies setup and stamps user_version, which Room compares on the
     * next open.
     */
    private fun createdAt(version: Int, setup: SQLiteConnection.() -> Unit) {
        // Room opens its file lazily, so one query is needed to make it create the schema before
        // close.
        open().apply { runBlocking { lastSyncDao.getLastSync("any") } }.close()
        raw {
            it.setup()
            it.execSQL("PRAGMA user_version = $version")
        }
    }

    @Test
    fun version28MigratesTo35KeepingRows() {
        createdAt(28) {
            // Undo 34→35, 33→34, 32→33 and 31→32 (balances back to TEXT, as 30→31 makes them).
            execSQL("ALTER TABLE `TransactionEntity` DROP COLUMN `subtype`")
            execSQL("ALTER TABLE `AccountEntity` DROP COLUMN `isNotSynced`")
            execSQL("ALTER TABLE `DatasetEntity` DROP COLUMN `createdAt`")
            // The generated auto-migration class runs directly on the raw connection, outside
            // Room.
            AppDatabase_AutoMigration_30_31_Impl().migrate(this)
            // Versions 28 to 31 have these columns; their steps only change keys and indices.
            execSQL("INSERT INTO DatasetEntity (id, name, active) VALUES ('d1', 'Home', 1)")
            execSQL("INSERT INTO AccountEntity (id, name, isDeleted, type, datasetId, isClosed) VALUES ('a1', 'Checking', 0, 'bank', 'd1', 0)")
            execSQL(
                "INSERT INTO TransactionEntity (id, amount, payee, postedOn, source, type, isDeleted, accountId, optimistic, datasetId, coatype, coaid) " +
                    "VALUES ('x1', -12.5, 'Cafe', '2024-03-01', 'bank', 'debit', 0, 'a1', 0, 'd1', 'category', 'c1')",
            )
            // Positional insert; after migration the assertions read this row's balanceType 0 as 1
            // and its balanceOn text as 10, with the amount 100.0 kept.
            execSQL("INSERT INTO AccountBalanceEntity VALUES ('b1', 0, 'Online', 100.0, '1970-01-11', 'a1', 'd1')")
            execSQL("INSERT INTO TransactionTagCrossRef VALUES ('d1', 'x1', 't1')")
            execSQL("INSERT INTO TransactionSplitItemEntity (id, transactionId, amount, datasetId, coatype, coaid) VALUES ('s1', 'x1', -2.5, 'd1', 'category', 'c2')")
            // Four sync markers for d1; after migrating, only category's is left.
            for (resource in listOf("dataset", "account", "transaction", "category")) {
                execSQL("INSERT INTO LastSyncEntity VALUES ('$resource', '2024-03-01', 'd1')")
            }
        }
        val db = open()
        // Opening from 28 runs every step; the createdAt column dropped above comes back empty, so
        // the third value is null.
        assertEquals(DatasetEntity("d1", "Home", null, true), runBlocking { db.datasetDao.watchActiveDataset().first() })
        db.close()
        raw {
            // A user_version of 35 shows the whole chain ran.
            assertEquals(listOf(listOf("35")), it.rows("PRAGMA user_version"))
            assertEquals(listOf(listOf("1", "10", "100.0")), it.rows("SELECT balanceType, balanceOn, balanceAmount FROM AccountBalanceEntity"))
            assertEquals(listOf(listOf("Cafe", null)), it.rows("SELECT payee, subtype FROM TransactionEntity"))
            assertEquals(listOf(listOf("0")), it.rows("SELECT isNotSynced FROM AccountEntity"))
            assertEquals(listOf(listOf("t1")), it.rows("SELECT tagId FROM TransactionTagCrossRef"))
            assertEquals(listOf(listOf("s1")), it.rows("SELECT id FROM TransactionSplitItemEntity"))
            // The migrations' specs clear the sync markers of what they changed.
            assertEquals(listOf(listOf("category")), it.rows("SELECT resource FROM LastSyncEntity"))
        }
    }

    @Test
    fun versionBelowTheMigrationPathIsRebuiltEmpty() {
        // 16 lies below the migration path, so the test expects a rebuild: the dataset row
        // inserted here is gone and the version reads 35.
        createdAt(16) { execSQL("INSERT INTO DatasetEntity (id, name, active) VALUES ('d1', 'Home', 1)") }
        val db = open()
        assertEquals(null, runBlocking { db.datasetDao.watchActiveDataset().first() })
        db.close()
        raw { assertEquals(listOf(listOf("35")), it.rows("PRAGMA user_version")) }
    }
}
