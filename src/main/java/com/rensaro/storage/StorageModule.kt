/*
 * Registers a Koin module that builds one shared AppDatabase and exposes each of its DAOs as a
 * separate singleton, so callers can inject a single DAO without handling the database itself.
 */
package com.rensaro.storage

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
import org.koin.core.module.Module
import org.koin.dsl.module

val storageModule: Module = module {
    // Definitions from platformModule become resolvable inside this module, which the get() calls
    // below can draw on.
    includes(platformModule)

    // Koin builds this single lazily on first request and reuses it afterwards, so every DAO below
    // comes from the same database instance.
    single<AppDatabase> { buildDb(get()) }

    // Each DAO binding only reads a property of the shared database, so asking for any DAO first
    // forces the database to be built.
    single<TransactionDao> { get<AppDatabase>().transactionDao }
    single<CategoryDao> { get<AppDatabase>().categoryDao }
    single<InvestmentDao> { get<AppDatabase>().investmentDao }
    single<LastSyncDao> { get<AppDatabase>().lastSyncDao }
    single<AccountDao> { get<AppDatabase>().accountDao }
    single<DatasetDao> { get<AppDatabase>().datasetDao }
    single<FreeToSpendDao> { get<AppDatabase>().freeToSpendDao }
    single<AccountBalanceDao> { get<AppDatabase>().accountBalanceDao }
    single<TagDao> { get<AppDatabase>().tagDao }
    single<TransactionTagDao> { get<AppDatabase>().transactionTagDao }
    single<TransactionSplitItemDao> { get<AppDatabase>().transactionSplitItemDao }
}
