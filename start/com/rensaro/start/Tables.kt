/*
 * Reads the app's stores through the DAOs held by the running Koin container and formats one line
 * per table. show blocks on the first emission of each flow, so it reports current contents, and
 * it needs Koin started by a launched app. log keeps a count cursor into ShadowLog, so each call
 * lists only new lines.
 */
package com.rensaro.start

import android.util.Log
import com.rensaro.account.AccountDao
import com.rensaro.accountBalance.db.AccountBalanceDao
import com.rensaro.dataset.db.DatasetDao
import com.rensaro.freeToSpend.db.FreeToSpendDao
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.storage.categories.CategoryDao
import com.rensaro.storage.investments.InvestmentDao
import com.rensaro.storage.tags.TagDao
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLog

/** The start's "db" and "log" commands: what the app has stored, read through its own DAO queries, and what it logged. */
object Tables {
    /** The resources whose last sync (the next `modifiedAfter`) the app keeps. */
    val lastSyncResources = listOf("dataset", "account", "accountBalance", "investmentHolding", "investmentQuote", "tickerLogos", "preferences-v2", "globalRefresh")

    /**
     * runBlocking because the DAO reads are flows or suspend calls; first() takes the current
     * value.
     */
    fun show(): String = runBlocking {
        // Throws if Koin has not started, as before launch.
        val koin = GlobalContext.get()
        val lastSync = koin.get<LastSyncDao>()
        // Lines come out in this order, with values through toString: lists as [a, b], counts as
        // numbers, and the active dataset as null when there is none.
        listOf(
            "active dataset" to koin.get<DatasetDao>().watchActiveDataset().first()?.let { "${it.id} (${it.name})" },
            "accounts" to koin.get<AccountDao>().getAllAccounts().first().map { "${it.id}: ${it.name}" },
            "balances" to koin.get<AccountBalanceDao>().getAllAccountBalances().first().size,
            "holdings" to koin.get<InvestmentDao>().getHoldingSummaries(false).first()
                .map { "${it.symbol} x${it.quantity} price ${it.latestPrice()} change ${it.pctChange}% logo ${it.logoUrl}" },
            "ticker logos" to koin.get<InvestmentDao>().getTickersWithLogos().size,
            "categories" to koin.get<CategoryDao>().getAll().first().size,
            "tags" to koin.get<TagDao>().getAll().first().size,
            "free to spend" to koin.get<FreeToSpendDao>().getFreeToSpend().first().size,
            "last sync" to lastSyncResources.associateWith { lastSync.getLastSync(it) }.filterValues { it != null },
        ).joinToString("\n  ", prefix = "tables:\n  ") { (name, value) -> "$name: $value" }
    }

    /**
     * The number of ShadowLog entries already passed; an empty tag keeps WARN and above, any other
     * tag keeps all levels for that tag, and only each message's first line is shown, so stack
     * traces shrink to one line.
     */
    private var logsShown = 0

    /** The app's log lines at warning level or above (or of [tag]) since the last call. */
    fun log(tag: String): String = ShadowLog.getLogs().drop(logsShown).also { logsShown += it.size }
        .filter { if (tag.isEmpty()) it.type >= Log.WARN else it.tag == tag }
        .joinToString("\n  ", prefix = "log:\n  ") { "${it.tag}: ${it.msg.lineSequence().first()}" }
}
