/*
 * Connects a React Native layer to local transaction storage: it starts and observes read-model
 * fetches, streams filtered transaction id lists and writes or removes optimistic rows.
 * Dependencies come lazily from Koin injection. queryState holds the latest filter, so a stream
 * built without a query switches its repository query each time setQuery changes it. Every write
 * is scoped to the active dataset and does nothing when no dataset is active. Optimistic rows are
 * first upserted as pending, then resolved by deleting the client-id row and upserting the server
 * version.
 */
package com.rensaro.reactNative

import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.Coa
import com.rensaro.commonModels.CoaType
import com.rensaro.commonModels.idOrNull
import com.rensaro.storage.transactions.TransactionDao
import com.rensaro.storage.transactions.TransactionEntity
import com.rensaro.transactions.TransactionRepository
import com.rensaro.transactions.TransactionsReadModelSyncer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TransactionsModule : KoinComponent {

	private val transactionRepository: TransactionRepository by inject()
	private val transactionsReadModelSyncer: TransactionsReadModelSyncer by inject()
	private val transactionDao: TransactionDao by inject()
	private val activeDatasetManager: ActiveDatasetManager by inject()

	/**
	 * Starts as null, so query-driven streams stay silent until the first setQuery; only the
	 * latest query is kept.
	 */
	private val queryState = MutableStateFlow<TransactionIdsQuery?>(null)

	/**
	 * Suspends until fetchAll returns; callers can watch progress through isFetching.
	 */
	suspend fun fetch() {
		transactionsReadModelSyncer.fetchAll(reason = "rn")
	}

	fun isFetching(): Flow<Boolean> = transactionsReadModelSyncer.isFetching

	fun setQuery(query: TransactionIdsQuery) {
		// Assigning an equal query would not re-emit anyway, since StateFlow skips equal values.
		if (queryState.value != query) {
			queryState.value = query
		}
	}

	/**
	 * Without a query, emits nothing until setQuery is first called. A new query cancels the
	 * previous repository flow, and null filter lists are passed as empty lists.
	 */
	fun transactionIds(query: TransactionIdsQuery? = null): Flow<List<String>> =
		(query?.let { flowOf(it) } ?: queryState)
			.filterNotNull()
			.flatMapLatest { q ->
				transactionRepository.getTransactionIds(
					accountIds = q.accountIds ?: emptyList(),
					payeeNamesLower = q.payeeNamesLower ?: emptyList(),
					businesses = q.businesses ?: emptyList(),
					categoryCoaIds = q.categoryCoaIds ?: emptyList(),
					tagIds = q.tagIds ?: emptyList(),
					customerIds = q.customerIds ?: emptyList(),
					customerFlag = q.customersHasNone,
					projectIds = q.projectIds ?: emptyList(),
					projectFlag = q.projectsHasNone,
					clientOnlyCustomerIds = q.clientOnlyCustomerIds ?: emptyList(),
					selectedProjectIds = q.selectedProjectIds ?: emptyList(),
					incomeExpense = q.incomeExpense,
					startDate = q.dateStart,
					endDate = q.dateEnd,
					today = q.today,
					exposeInvestmentTransactions = q.exposeInvestmentTransactions,
					hideConnectedLoanTransactions = q.hideConnectedLoanTransactions,
					flags = q.flags ?: emptyList(),
					isReviewed = q.isReviewed,
					isExcludedFromReports = q.isExcludedFromReports,
					isExcludedFromF2S = q.isExcludedFromF2S,
					isBillOrSubscription = q.isBillOrSubscription,
					searchText = q.searchText,
					limit = q.limit,
					sort = q.sort,
				)
			}

	suspend fun setOptimisticTransactions(transactions: List<OptimisticTransaction>) {
		val datasetId = activeDatasetManager.state.idOrNull() ?: return
		// Entries that toEntity rejects, such as those with a blank account, posting date or both
		// ids, are dropped without error.
		val entities = transactions.mapNotNull { it.toEntity(datasetId, isLocalPending = true, isOptimistic = true) }
		if (entities.isEmpty()) return
		transactionDao.upsert(entities)
	}

	suspend fun resolveOptimisticTransactions(transactions: List<OptimisticTransaction>) {
		val datasetId = activeDatasetManager.state.idOrNull() ?: return
		// The dataset is checked first, so an inactive dataset returns even for a non-empty list.
		if (transactions.isEmpty()) return

		// Only delete when we know the local client id and it differs from the server id.
		val idsToDelete = transactions.asSequence()
			.filter { !it.clientId.isNullOrBlank() && !it.id.isNullOrBlank() && it.clientId != it.id }
			.mapNotNull { it.clientId }
			.toList()
		// Deleting the row keyed by the client id stops it lingering beside the server row. For
		// example, clientId "c1" with id "s9" deletes "c1" and then upserts "s9".
		if (idsToDelete.isNotEmpty()) {
			transactionDao.deleteByIds(datasetId, idsToDelete)
		}

		// With isLocalPending false, toEntity keys each row by the server id and falls back to
		// clientId only when id is blank.
		val entities = transactions.mapNotNull { it.toEntity(datasetId, isLocalPending = false, isOptimistic = false) }
		if (entities.isEmpty()) return
		transactionDao.upsert(entities)
	}

	suspend fun deleteTransactionsByIds(ids: List<String>) {
		// Checking for an empty list first skips the dataset lookup.
		if (ids.isEmpty()) return
		val datasetId = activeDatasetManager.state.idOrNull() ?: return
		transactionDao.deleteByIds(datasetId, ids)
	}

}

/**
 * Returns null when the transaction cannot be stored. isOptimistic is saved as optimistic.
 */
private fun OptimisticTransaction.toEntity(datasetId: String, isLocalPending: Boolean, isOptimistic: Boolean): TransactionEntity? {
    // A non-blank server id always wins, in both modes; clientId is used only when id is blank,
    // and the result is null when both are blank.
    val idToUse = when {
        isLocalPending && !clientId.isNullOrBlank() && id.isNullOrBlank() -> clientId
        !id.isNullOrBlank() -> id
        !clientId.isNullOrBlank() -> clientId
        else -> null
    }
    if (idToUse == null) return null
    // A row without an account or posting date cannot be stored, so the whole entry is rejected.
    if (accountId.isBlank() || postedOn.isBlank()) return null
    // A blank coaId is stored as "0" rather than left blank.
    val coaId = if (this.coaId.isBlank()) "0" else this.coaId
    val coaType = toCoaType(this.coaType)
    // Blank source and type fall back to USER_ENTERED and CASH_FLOW.
    return TransactionEntity(
        id = idToUse,
        amount = amount,
        payee = payee,
        postedOn = postedOn,
        source = source.takeIf { it.isNotBlank() } ?: "USER_ENTERED",
        type = type.takeIf { it.isNotBlank() } ?: "CASH_FLOW",
        investmentTxnType = investmentTxnType,
        state = state,
        memo = memo,
        invoiceNo = invoiceNo,
        referenceNo = referenceNo,
        paymentMethod = paymentMethod,
        checkNumber = checkNumber,
        isReviewed = isReviewed,
        isExcludedFromReports = isExcludedFromReports,
        isExcludedFromF2S = isExcludedFromF2S,
        isBill = isBill,
        isSubscription = isSubscription,
        userFlag = userFlag,
        subtype = subtype,
        isDeleted = isDeleted,
        accountId = accountId,
        businessId = businessId,
        customerId = customerId,
        projectId = projectId,
        coa = Coa(coaType, coaId),
        optimistic = isOptimistic,
        datasetId = datasetId,
    )
}
/**
 * Matching ignores case, so "account" maps to Account, and any unrecognised value such as "Foo"
 * maps to Category.
 */
private fun toCoaType(s: String): CoaType = when (s.uppercase()) {
    "ACCOUNT" -> CoaType.Account
    "BALANCE_ADJUSTMENT" -> CoaType.BalanceAdjustment
    "CATEGORY" -> CoaType.Category
    "UNCATEGORIZED" -> CoaType.Uncategorized
    else -> CoaType.Category
}
