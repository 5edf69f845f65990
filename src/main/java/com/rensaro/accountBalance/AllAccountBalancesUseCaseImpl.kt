/*
 * Builds a day-by-day table of balances for all non-goal accounts, with one entry per day from the
 * earliest to the latest relevant balance. Four upstream flows are combined: stored balances,
 * per-account preferred balance types, non-goal account ids, and a default type derived from a
 * config flag and the bank-balance preference. Any emission from them rebuilds the whole list on
 * the Default dispatcher. Within a day, each account takes one balance, favouring its preferred
 * type, and accounts with no balance that day carry their previous value forward.
 */
package com.rensaro.accountBalance

import com.rensaro.account.AccountMapUseCase
import com.rensaro.account.NonGoalAccountIdsUseCase
import com.rensaro.dateutils.sequenceUntil
import com.rensaro.dynamicConfig.DynamicConfig
import com.rensaro.preferencesV2.BankBalancePreference
import com.rensaro.preferencesV2.PreferenceV2Values
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * Combines all account balances into a single list/table structure.
 */
class AllAccountBalancesUseCaseImpl(
    accountBalanceRepository: AccountBalanceRepository,
    nonGoalAccountIdsUseCase: NonGoalAccountIdsUseCase,
    accountMapUseCase: AccountMapUseCase,
    preferenceV2Values: PreferenceV2Values,
    dynamicConfig: DynamicConfig,
) : AllAccountBalancesUseCase {
    /**
     * Scope of the shared flow below; nothing here cancels it, so it lives as long as this
     * instance.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Map from account id to that account's preferred balance type; accounts without an entry fall
     * back to defaultPreferredBalanceType.
     */
    private val preferredBalanceTypeExceptionsPerAccount = accountMapUseCase()
        .map { accounts -> accounts.mapValues { it.value.getPreferredBalanceType() } }
        .distinctUntilChanged()

    /**
     * Default for accounts without an override: Current whenever the config flag is off, otherwise
     * chosen by the bank-balance preference.
     */
    private val defaultPreferredBalanceType =
        combine(
            dynamicConfig.netWorthBalancePreference.distinctUntilChanged(),
            preferenceV2Values.accountsBankBalance.distinctUntilChanged()
        ) { netWorthUsesPreference, bankBalancePreference ->
            if (!netWorthUsesPreference) {
                BalanceType.Current
            } else {
                when (bankBalancePreference) {
                    BankBalancePreference.BALANCES_WITH_PENDING -> BalanceType.Current
                    // Excluding pending amounts maps to the Online type, and including them maps
                    // to Current.
                    BankBalancePreference.BALANCES_NOT_PENDING -> BalanceType.Online
                }
            }
        }.distinctUntilChanged()

    private val accountBalances: Flow<List<AccountBalancesOn>> =
        combine(
            accountBalanceRepository.allBalances,
            preferredBalanceTypeExceptionsPerAccount,
            nonGoalAccountIdsUseCase().distinctUntilChanged(),
            defaultPreferredBalanceType
        ) { balances, preferredTypeExceptions, accountIds, defaultPreferredType ->
            val accountIdsArray = accountIds.toList()
            // No non-goal accounts, or no balances for them, gives an empty table rather than a
            // range of days.
            if (accountIdsArray.isEmpty()) return@combine emptyList()
            val allrelevantBalances = balances.filter { accountIds.contains(it.accountId) }
            if (allrelevantBalances.isEmpty()) return@combine emptyList()

            val accountIdIndexMap = accountIdsArray.withIndex().associate { (index, id) -> id to index }
            // Using the first and last entries as the date range assumes balances arrive sorted by
            // balanceOn ascending, which the day loop also relies on.
            val firstDay = allrelevantBalances.first().balanceOn
            val lastDay = allrelevantBalances.last().balanceOn
            val accountCount = accountIdsArray.size

            val preferredTypes = Array(accountCount) { index ->
                val accountId = accountIdsArray[index]
                preferredTypeExceptions[accountId] ?: defaultPreferredType
            }

            // Reusable buffers
            val currentValues = DoubleArray(accountCount)
            // Per-day scratch arrays, cleared each day; currentValues persists across days and
            // starts at 0.0, so an account reads 0 on days before its first balance.
            val dayValues = DoubleArray(accountCount)
            val hasDayValue = BooleanArray(accountCount)
            val dayValueIsPreferredType = BooleanArray(accountCount)

            // Iterate through all days
            val result = mutableListOf<AccountBalancesOn>()
            // Forward-only cursor, so each balance is visited once across all days.
            var balanceIndex = 0

            for (day in firstDay.sequenceUntil(lastDay)) {

                // Find balances for this day
                hasDayValue.fill(false)
                dayValueIsPreferredType.fill(false)

                while (balanceIndex < allrelevantBalances.size && allrelevantBalances[balanceIndex].balanceOn == day) {
                    val balance = allrelevantBalances[balanceIndex]
                    val index = accountIdIndexMap[balance.accountId]

                    if (index != null) {
                        val preferredType = preferredTypes[index]
                        // Example: with Current preferred, a day holding Online 100 and then
                        // Current 120 takes 100 first, then switches to 120 because it matches; a
                        // later Current entry would not replace it.
                        val balanceTypeMatches = balance.balanceType == preferredType

                        // Use the first balance in the day, but prioritize preferred type
                        if (!hasDayValue[index] || (balanceTypeMatches && !dayValueIsPreferredType[index])) {
                            dayValues[index] = balance.balanceAmount
                            hasDayValue[index] = true
                            dayValueIsPreferredType[index] = balanceTypeMatches
                        }
                    }
                    balanceIndex++
                }

                // Update current balances with day values or carry forward previous
                val balances = DoubleArray(accountCount).apply {
                    // A fresh array each day is needed because each AccountBalancesOn keeps it;
                    // filling currentValues directly would make every day alias the final values.
                    for (i in indices) {
                        if (hasDayValue[i]) {
                            currentValues[i] = dayValues[i]
                        }
                        this[i] = currentValues[i]
                    }
                }

                result.add(
                    AccountBalancesOn(
                        balanceOn = day,
                        balances = balances,
                        accountIds = accountIdsArray
                    )
                )
            }

            result
        }
            .flowOn(Dispatchers.Default)
            .shareIn(scope, SharingStarted.WhileSubscribed(5_000), replay = 1)

    /**
     * Every caller gets the same shared flow; upstream runs while subscribed and for 5 seconds
     * after the last subscriber leaves, and replay = 1 hands new subscribers the latest table.
     */
    override operator fun invoke(): Flow<List<AccountBalancesOn>> = accountBalances

}
