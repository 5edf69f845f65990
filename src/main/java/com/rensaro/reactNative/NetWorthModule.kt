/*
 * Exposes net-worth figures as flows built from injected use cases and repositories. Two mutable
 * state flows hold the current account filter and date range, and the no-argument methods hand
 * these live flows to their use cases. Each overload with arguments wraps fixed values in
 * single-value flows, so later setter calls do not reach it. Balances for the current range are
 * computed once and shared by the over-time, breakdown and table views. fetch refreshes accounts
 * and balances together and reports progress through isFetching.
 */
package com.rensaro.reactNative

import com.rensaro.account.AccountRepository
import com.rensaro.accountBalance.AccountBalanceRepository
import com.rensaro.accountBalance.AccountBalancesOn
import com.rensaro.accountBalance.BalancesPerAccountForRangeUseCase
import com.rensaro.netWorth.BreakdownData
import com.rensaro.netWorth.BreakdownOverTimeUseCase
import com.rensaro.netWorth.BreakdownTable
import com.rensaro.netWorth.BreakdownTableUseCase
import com.rensaro.netWorth.CurrentNetWorthUseCase
import com.rensaro.netWorth.DateRange
import com.rensaro.netWorth.DateRangeStartUseCase
import com.rensaro.netWorth.InsightsUseCase
import com.rensaro.netWorth.NetWorthChange
import com.rensaro.netWorth.NetWorthChangeUseCase
import com.rensaro.netWorth.NetWorthInsights
import com.rensaro.netWorth.NetWorthOverTime
import com.rensaro.netWorth.NetWorthOverTimeUseCase
import com.rensaro.time.TimeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.shareIn
import org.koin.core.component.KoinComponent
import kotlinx.datetime.LocalDate
import org.koin.core.component.inject

class NetWorthModule() : KoinComponent {
    private val currentNetWorthUseCase: CurrentNetWorthUseCase by inject()
    private val netWorthOverTimeUseCase: NetWorthOverTimeUseCase by inject()
    internal val accountBalanceRepository: AccountBalanceRepository by inject()
    private val netWorthChangeUseCase: NetWorthChangeUseCase by inject()
    private val breakdownOverTimeUseCase: BreakdownOverTimeUseCase by inject()
    internal val accountRepository: AccountRepository by inject()
    private val breakdownTableUseCase: BreakdownTableUseCase by inject()
    private val insightsUseCase: InsightsUseCase by inject()
    private val timeProvider: TimeProvider by inject()
    private val dateRangeStartUseCase: DateRangeStartUseCase by inject()
    private val balancesPerAccountForRangeUseCase: BalancesPerAccountForRangeUseCase by inject()

    /**
     * Backs isFetching and is true only while fetch is running.
     */
    private val _isFetching = MutableStateFlow(false)

    /**
     * Starts as null; setAccountFilter replaces the value, and every no-argument method passes
     * this flow on.
     */
    private val accountFilter: MutableStateFlow<Set<String>?> = MutableStateFlow(null)
    /**
     * Stays on the last six months until setDateRange changes it.
     */
    private val dateRange: MutableStateFlow<DateRange> = MutableStateFlow(DateRange.LAST_6_MONTHS)

    /**
     * Shared balance flows run in this scope rather than in a collector's scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    fun setAccountFilter(newVal: Set<String>?) {
        accountFilter.value = newVal
    }

    /**
     * Property initializers run in declaration order, so this must stay below dateRange and the
     * injected use cases it reads.
     */
    private val balances: SharedFlow<List<AccountBalancesOn>> =
        sharedBalancesForRange(dateRangeStartUseCase(dateRange))

    fun setDateRange(newVal: DateRange) {
        dateRange.value = newVal
    }

    suspend fun fetch() {
        try {
            // Set before either refresh starts, so observers see true for the whole refresh.
            _isFetching.value = true
            // Both refreshes run in parallel; the scope waits for them to finish.
            coroutineScope {
                // A failure in either child cancels the other and is rethrown from coroutineScope.
                launch { accountRepository.refresh() }
                launch { accountBalanceRepository.fetch() }
            }
        } finally {
            // Runs on success, failure or cancellation, so the flag never stays true.
            _isFetching.value = false
        }
    }

    fun isFetching(): Flow<Boolean> = _isFetching

    fun hasSynced(): Flow<Boolean> {
        return accountBalanceRepository.hasSynced
    }

    fun currentNetWorth(): Flow<Double> =
        currentNetWorthUseCase(accountFilter)

    /**
     * Fixed-filter variant whose result ignores later setAccountFilter calls.
     */
    fun currentNetWorth(accountFilter: Set<String>?) = currentNetWorthUseCase(flowOf(accountFilter))

    /**
     * Reads timeProvider.today once, when this flow is built. WhileSubscribed(5000) keeps the
     * upstream running for 5 seconds after the last subscriber leaves. replay = 1 hands new
     * subscribers the latest list at once.
     */
    private fun sharedBalancesForRange(flow: Flow<LocalDate>) =
        balancesPerAccountForRangeUseCase(flow, timeProvider.today).shareIn(
            scope,
            SharingStarted.WhileSubscribed(5000),
            replay = 1
        )

    fun netWorthOverTime(): Flow<NetWorthOverTime> =
        netWorthOverTimeUseCase(balances, accountFilter)

    /**
     * Each call builds its own shared flow in scope, so nothing is shared with balances or with
     * other calls.
     */
    fun netWorthOverTime(accountFilter: Set<String>?, dateRange: DateRange) =
        netWorthOverTimeUseCase(sharedBalancesForRange(dateRangeStartUseCase(flowOf(dateRange))), flowOf(accountFilter))

    fun netWorthChange(): Flow<NetWorthChange> =
        netWorthChangeUseCase(accountFilter, dateRange)

    /**
     * Change works from the range and filter, not from the shared balances.
     */
    fun netWorthChange(accountFilter: Set<String>?, dateRange: DateRange) = netWorthChangeUseCase(flowOf(accountFilter), flowOf(dateRange))

    fun breakdownOverTime(): Flow<BreakdownData> =
        breakdownOverTimeUseCase(balances, accountFilter)

    fun breakdownOverTime(accountFilter: Set<String>?, dateRange: DateRange) =
        breakdownOverTimeUseCase(sharedBalancesForRange(dateRangeStartUseCase(flowOf(dateRange))), flowOf(accountFilter))

    fun breakdownTable(): Flow<BreakdownTable> =
        breakdownTableUseCase(balances, accountFilter)

    fun breakdownTable(accountFilter: Set<String>?, dateRange: DateRange) =
        breakdownTableUseCase(sharedBalancesForRange(dateRangeStartUseCase(flowOf(dateRange))), flowOf(accountFilter))

    fun insights(): Flow<NetWorthInsights> =
        insightsUseCase(accountFilter)

    /**
     * Insights take only a filter and ignore the date range.
     */
    fun insights(accountFilter: Set<String>?) = insightsUseCase(flowOf(accountFilter))

}
