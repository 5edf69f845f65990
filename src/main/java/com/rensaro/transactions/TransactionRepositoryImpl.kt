/*
 * Keeps a local copy of transactions in step with a remote service and answers filtered
 * transaction-id queries against that copy. fetchTransactions streams pages from the service,
 * starting from the last saved sync marker. Each page goes through upsert, which writes the
 * transaction rows for the active dataset and then replaces their tag links, split items and
 * split-item tags. The sync marker is saved only after the whole stream has been collected.
 * getTransactionIds turns UI filter lists into DAO arguments and either lets the DAO do a plain
 * text search or loads full register rows and applies the smart-search expression in memory.
 * Dependencies are resolved through Koin.
 */
package com.rensaro.transactions

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.idOrNull
import com.rensaro.errors.ErrorReporter
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.lastSync.LastSyncEntity
import com.rensaro.qcsResources.QcsTagRef
import com.rensaro.qcsResources.QcsTransaction
import com.rensaro.qcsservices.TransactionService
import com.rensaro.storage.tags.TransactionTagCrossRef
import com.rensaro.storage.tags.TransactionTagDao
import com.rensaro.storage.transactions.TransactionDao
import com.rensaro.storage.transactions.TransactionSplitItemDao
import com.rensaro.storage.transactions.TransactionSplitItemEntity
import com.rensaro.storage.transactions.TransactionSplitItemTagCrossRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TransactionRepositoryImpl(

) : TransactionRepository, KoinComponent {
    private  val logger = Logger.withTag("TransactionRepositoryImpl")
    private val transactionService: TransactionService by inject()
    /**
     * Resolved while the object is being constructed rather than lazily, because the
     * distinctPayees initializer reads it.
     */
    private val transactionDao: TransactionDao by inject()
    private val transactionTagDao: TransactionTagDao by inject()
    private val transactionSplitItemDao: TransactionSplitItemDao by inject()
    private val lastSyncDao: LastSyncDao by inject()
    private val errorReporter: ErrorReporter by inject()
    private val repositoryCoroutineScope = CoroutineScope(Dispatchers.IO)
    private val activeDatasetManager: ActiveDatasetManager by inject()

    // Distinct payee names from the local transaction store.
    private val distinctPayees = transactionDao.getUniquePayees()

    /**
     * Records a tag reference that has no usable id, as a warning log and as an error-reporter
     * breadcrumb, so bad server data shows up without failing the sync.
     */
    private fun reportDroppedTagRef(
        transactionId: String?,
        tagScope: String,
        splitIndex: Int?,
        receivedId: String?
    ) {
        // Null and blank ids get different markers, so a missing field can be told apart from an
        // empty one; for example "  " is logged as "<blank>".
        val receivedValue = when {
            receivedId == null -> "<null>"
            receivedId.isBlank() -> "<blank>"
            else -> receivedId
        }

        // The splitIndex key is added only for split-item references, so transaction-level
        // breadcrumbs carry no splitIndex entry.
        val context = buildMap {
            put("endpoint", "/transactions")
            put("transactionId", transactionId)
            put("tagScope", tagScope)
            put("receivedId", receivedValue)
            if (splitIndex != null) {
                put("splitIndex", splitIndex)
            }
        }

        logger.w {
            "Dropping malformed /transactions tag ref for transactionId=${transactionId}, tagScope=$tagScope, splitIndex=${splitIndex ?: "<none>"}, receivedId=$receivedValue"
        }
        errorReporter.breadcrumb("Dropped malformed transaction tag ref", context)
    }

    /**
     * Lazily yields, in input order, the ids of refs whose id is non-null and not blank, without
     * removing duplicates. A dropped ref is reported only when the sequence reaches it, so
     * reporting happens when upsert consumes the sequence. For example, ids ["a", null, " "] yield
     * only "a" and produce two reports.
     */
    private fun List<QcsTagRef>.validTagIds(
        transactionId: String?,
        tagScope: String,
        splitIndex: Int? = null
    ): Sequence<String> = asSequence().mapNotNull { tagRef ->
        val tagId = tagRef.id?.takeIf { it.isNotBlank() }
        if (tagId != null) {
            tagId
        } else {
            reportDroppedTagRef(
                transactionId = transactionId,
                tagScope = tagScope,
                splitIndex = splitIndex,
                receivedId = tagRef.id
            )
            null
        }
    }

    override fun getTransactionIds(
        accountIds: List<String>,
        payeeNamesLower: List<String>,
        businesses: List<String>,
        categoryCoaIds: List<String>,
        tagIds: List<String>,
        customerIds: List<String>,
        customerFlag: Boolean,
        projectIds: List<String>,
        projectFlag: Boolean,
        clientOnlyCustomerIds: List<String>,
        selectedProjectIds: List<String>,
        incomeExpense: String?,
        startDate: String?,
        endDate: String?,
        today: String?,
        exposeInvestmentTransactions: String?,
        hideConnectedLoanTransactions: Boolean?,
        flags: List<String>,
        isReviewed: Boolean?,
        isExcludedFromReports: Boolean?,
        isExcludedFromF2S: Boolean?,
        isBillOrSubscription: Boolean?,
        searchText: String?,
        limit: Int,
        sort: String?
    ): Flow<List<String>> {
        // Null becomes the empty string and whitespace is trimmed, so a search of "  " behaves the
        // same as no search.
        val normalizedSearchText = searchText?.trim().orEmpty()

        // Personal-business selection may arrive as "PERSONAL" or "0".
        val hasBusinessFilter = businesses.isNotEmpty()
        // "PERSONAL" and "0" both become the businessesHasNone flag, and the other ids stay as
        // real filters; for example ["0","b1"] gives filterPersonal true and filterBusinessIds
        // ["b1"].
        val filterPersonal = "PERSONAL" in businesses || "0" in businesses
        val filterBusinessIds = businesses.filter { businessId ->
            businessId != "PERSONAL" && businessId != "0"
        }

        // categoryCoaIds is split three ways: the UNCATEGORIZED flag, ids with the
        // BALANCE_ADJUSTMENT_ prefix removed, and all other ids. For example
        // ["UNCATEGORIZED","BALANCE_ADJUSTMENT_42","c7"] gives a flag of true, the list ["42"] and
        // the list ["c7"].
        val filterUncategorized = "UNCATEGORIZED" in categoryCoaIds
        val filterBalanceAdjustmentCoaIds = categoryCoaIds
            .asSequence()
            .filter { it.startsWith("BALANCE_ADJUSTMENT_") }
            .map { it.removePrefix("BALANCE_ADJUSTMENT_") }
            .filter { it.isNotBlank() }
            .toList()
        // A bare "BALANCE_ADJUSTMENT_" strips to blank, so it is dropped here and also excluded
        // from the regular ids; on its own it therefore turns on no category filter.
        val hasBalanceAdjustmentFilter = filterBalanceAdjustmentCoaIds.isNotEmpty()
        val filterCoaIds = categoryCoaIds.filter { coaId ->
            coaId != "UNCATEGORIZED" && !coaId.startsWith("BALANCE_ADJUSTMENT_")
        }
        val hasRegularCoaFilter = filterCoaIds.isNotEmpty()
        val hasTagFilter = tagIds.isNotEmpty()
        // The filter is active even when no ids are given but the flag is set; the DAO then gets
        // the sentinel list with customersHasNone true. The same holds for projects on the next
        // line.
        val hasCustomerFilter = customerIds.isNotEmpty() || customerFlag
        val hasProjectFilter = projectIds.isNotEmpty() || projectFlag
        val hasClientProjectFilter =
            clientOnlyCustomerIds.isNotEmpty() || selectedProjectIds.isNotEmpty()

        // Smart search is used only for non-empty text that TransactionFilterExpression says needs
        // it; any other text goes to the DAO's own search.
        val shouldUseMobileSmartSearch =
            normalizedSearchText.isNotEmpty() &&
                TransactionFilterExpression.requiresSmartSearch(normalizedSearchText)

        if (!shouldUseMobileSmartSearch) {
            // Each empty list is replaced by a single sentinel string, so the query never receives
            // an empty list, and the paired has...Filter boolean tells the DAO whether to apply
            // it. When "NONE" is among the flags, flagsHasNone is set and "NONE" is still passed
            // in userFlags.
            return transactionDao.getTransactionIds(
                accountIds = accountIds.ifEmpty { listOf("__all_accounts__") },
                hasAccountFilter = accountIds.isNotEmpty(),
                searchText = normalizedSearchText.ifEmpty { null },
                limit = limit,
                state = sort,
                payeeNamesLower = payeeNamesLower.ifEmpty { listOf("__all_payees__") },
                hasPayeeFilter = payeeNamesLower.isNotEmpty(),
                coaIds = filterCoaIds.ifEmpty { listOf("__all_coas__") },
                hasCategoryFilter = hasRegularCoaFilter,
                balanceAdjustmentIds = filterBalanceAdjustmentCoaIds.ifEmpty {
                    listOf("__all_balance_adjustments__")
                },
                hasBalanceAdjustmentsFilter = hasBalanceAdjustmentFilter,
                hasUncategorizedFilter = filterUncategorized,
                tagIds = tagIds.ifEmpty { listOf("__all_tags__") },
                hasTagsFilter = hasTagFilter,
                customerIds = customerIds.ifEmpty { listOf("__all_customers__") },
                hasCustomersFilter = hasCustomerFilter,
                customersHasNone = customerFlag,
                projectIds = projectIds.ifEmpty { listOf("__all_projects__") },
                hasProjectsFilter = hasProjectFilter,
                projectsHasNone = projectFlag,
                clientOnlyCustomerIds = clientOnlyCustomerIds.ifEmpty {
                    listOf("__all_client_customers__")
                },
                selectedProjectIds = selectedProjectIds.ifEmpty {
                    listOf("__all_selected_projects__")
                },
                customersProjectsSelected = hasClientProjectFilter,
                businessIds = filterBusinessIds.ifEmpty { listOf("__all_businesses__") },
                hasBusinessesFilter = hasBusinessFilter,
                businessesHasNone = filterPersonal,
                minDateInclusive = startDate,
                maxDateInclusive = endDate,
                incomeExpense = incomeExpense,
                excludeTransactionsAfterDate = today,
                investmentTxnTypesFilter = exposeInvestmentTransactions,
                hasConnectedLoanTxns = hideConnectedLoanTransactions,
                userFlags = flags.ifEmpty { listOf("__all_flags__") },
                hasFlagsFilter = flags.isNotEmpty(),
                flagsHasNone = flags.contains("NONE"),
                reviewed = isReviewed,
                excludedFromReports = isExcludedFromReports,
                excludedFromF2S = isExcludedFromF2S,
                billOrSubscription = isBillOrSubscription,
            )
        }

        // Takes the same filters except the search text and returns full rows, which
        // TransactionFilterExpression.matches then filters in memory, with today as the
        // balanced-through date. The DAO applies the limit before this filter, so fewer than limit
        // ids can come back even when more transactions match.
        return transactionDao.getTransactionRowsForRegister(
            accountIds = accountIds.ifEmpty { listOf("__all_accounts__") },
            hasAccountFilter = accountIds.isNotEmpty(),
            limit = limit,
            state = sort,
            payeeNamesLower = payeeNamesLower.ifEmpty { listOf("__all_payees__") },
            hasPayeeFilter = payeeNamesLower.isNotEmpty(),
            coaIds = filterCoaIds.ifEmpty { listOf("__all_coas__") },
            hasCategoryFilter = hasRegularCoaFilter,
            balanceAdjustmentIds = filterBalanceAdjustmentCoaIds.ifEmpty {
                listOf("__all_balance_adjustments__")
            },
            hasBalanceAdjustmentsFilter = hasBalanceAdjustmentFilter,
            hasUncategorizedFilter = filterUncategorized,
            tagIds = tagIds.ifEmpty { listOf("__all_tags__") },
            hasTagsFilter = hasTagFilter,
            customerIds = customerIds.ifEmpty { listOf("__all_customers__") },
            hasCustomersFilter = hasCustomerFilter,
            customersHasNone = customerFlag,
            projectIds = projectIds.ifEmpty { listOf("__all_projects__") },
            hasProjectsFilter = hasProjectFilter,
            projectsHasNone = projectFlag,
            clientOnlyCustomerIds = clientOnlyCustomerIds.ifEmpty {
                listOf("__all_client_customers__")
            },
            selectedProjectIds = selectedProjectIds.ifEmpty {
                listOf("__all_selected_projects__")
            },
            customersProjectsSelected = hasClientProjectFilter,
            businessIds = filterBusinessIds.ifEmpty { listOf("__all_businesses__") },
            hasBusinessesFilter = hasBusinessFilter,
            businessesHasNone = filterPersonal,
            minDateInclusive = startDate,
            maxDateInclusive = endDate,
            incomeExpense = incomeExpense,
            excludeTransactionsAfterDate = today,
            investmentTxnTypesFilter = exposeInvestmentTransactions,
            hasConnectedLoanTxns = hideConnectedLoanTransactions,
            userFlags = flags.ifEmpty { listOf("__all_flags__") },
            hasFlagsFilter = flags.isNotEmpty(),
            flagsHasNone = flags.contains("NONE"),
            reviewed = isReviewed,
            excludedFromReports = isExcludedFromReports,
            excludedFromF2S = isExcludedFromF2S,
            billOrSubscription = isBillOrSubscription,
        ).map { rows ->
            rows.asSequence()
                .filter { row ->
                    TransactionFilterExpression.matches(
                        row = row,
                        filterExpression = normalizedSearchText,
                        balancedThroughDate = today
                    )
                }
                .map { it.txn.id }
                .toList()
        }
    }

    /**
     * Returns without writing anything when there is no active dataset id. Transactions are
     * upserted first. Their existing tag links, split-item tags and split items are then deleted
     * and rebuilt from the response, so a row whose tags or split now come back null or empty ends
     * up with none stored.
     */
    suspend fun upsert(responseRows: List<QcsTransaction>) {
        val datasetId = activeDatasetManager.state.idOrNull() ?: return
        val txnEntities = responseRows.map { it.toStorage(datasetId) }
        transactionDao.upsert(txnEntities)
        val transactionIds = responseRows.map { it.id }
        // Skips the deletes for an empty page. Split-item tags are deleted before the split items
        // they refer to.
        if (transactionIds.isNotEmpty()) {
            transactionTagDao.deleteForTransactions(datasetId, transactionIds)
            transactionSplitItemDao.deleteSplitItemTagsForTransactions(datasetId, transactionIds)
            transactionSplitItemDao.deleteSplitItemsForTransactions(datasetId, transactionIds)
        }

        // Refs with a null or blank id are left out and reported under the "transaction" scope.
        val mainTxnTags = responseRows.asSequence()
            .flatMap { row ->
                (row.tags ?: emptyList()).validTagIds(row.id, "transaction").map { tId ->
                    TransactionTagCrossRef(datasetId,transactionId = row.id, tagId = tId)
                }
            }
            .toList()
        if (mainTxnTags.isNotEmpty()) {
            transactionTagDao.upsertTransactionTags(mainTxnTags)
        }

        // A split item without a usable id is keyed by its position in the list; for example a
        // third item with a blank id becomes "idx_2". The split-tag pass below uses the same rule,
        // so its links point at the same ids.
        val splitItems = responseRows.asSequence()
            .flatMap { row ->
                (row.split?.items ?: emptyList()).withIndex().asSequence().map { (idx, si) ->
                    TransactionSplitItemEntity(
                        id = si.id?.takeIf { it.isNotBlank() } ?: "idx_$idx",
                        transactionId = row.id,
                        amount = si.amount,
                        businessId = si.businessId,
                        customerId = si.customerId,
                        projectId = si.projectId,
                        coa = si.coa,
                        datasetId = datasetId
                    )
                }
            }
            .toList()
        if (splitItems.isNotEmpty()) {
            transactionSplitItemDao.upsertSplitItems(splitItems)
        }

        // Each split item's tags are linked by transaction id plus the split-item id derived
        // above. Malformed refs are reported with the "split-item" scope and their index.
        val splitTags =
            responseRows.asSequence()
                .flatMap { row ->
                    (row.split?.items
                        ?: emptyList()).withIndex().asSequence().flatMap { (idx, si) ->
                        val splitItemId = si.id?.takeIf { it.isNotBlank() } ?: "idx_$idx"
                        (si.tags ?: emptyList())
                            .validTagIds(row.id, "split-item", idx)
                            .map { tId ->
                                TransactionSplitItemTagCrossRef(
                                    datasetId,
                                    row.id,
                                    splitItemId,
                                    tId
                                )
                            }
                    }
                }
                .toList()

        if (splitTags.isNotEmpty()) {
            transactionSplitItemDao.upsertSplitItemTags(splitTags)
        }
    }

    /**
     * Reads the sync marker under the "transaction" key, upserts each page as it arrives, and
     * remembers the asOf value of the last page collected.
     */
    override suspend fun fetchTransactions() {
        val asOf = lastSyncDao.getLastSync("transaction")
        var lastAsOf: String? = null
        // The marker has already been read before this check, but nothing is fetched or saved
        // without an active dataset.
        val datasetId = activeDatasetManager.state.idOrNull() ?: return
        // Each page is upserted before the next one is collected. If collection throws, the marker
        // is not saved, so the next fetch starts again from the previous marker.
        transactionService.fetchTransactions(asOf).collect { resp ->
            upsert(resp.resources)
            lastAsOf = resp.metaData.asOf
        }
        // Nothing is saved when the stream emitted no pages. Otherwise the marker is stored with
        // the dataset id captured before collection began.
        lastAsOf?.let { lastSyncDao.saveLastSync(LastSyncEntity("transaction", it, datasetId)) }
    }

    /**
     * Split-item tags are cleared before split items, in the same order as the deletes in upsert.
     */
    override suspend fun clearAll() {
        transactionDao.clearAll()
        transactionTagDao.clearAll()
        transactionSplitItemDao.clearAllSplitItemTags()
        transactionSplitItemDao.clearAllSplitItems()
    }
}
