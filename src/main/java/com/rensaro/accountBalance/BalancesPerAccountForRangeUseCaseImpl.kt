/*
 * Narrows the shared daily balance table to a requested date range, recomputing whenever the table
 * or either bound emits. Before cutting, the list is padded so the range is covered even beyond
 * the stored data: with zeros before the first day, and with copies of the last day's balances
 * after it.
 */
package com.rensaro.accountBalance

import com.rensaro.dateutils.sequenceUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus

class BalancesPerAccountForRangeUseCaseImpl(
    private val allAccountBalancesUseCase: AllAccountBalancesUseCase
) : BalancesPerAccountForRangeUseCase {

    /**
     * Example: data covering days 5–10 with a range of 3–12 gains zero rows for days 3–4 and
     * copies of day 10 for days 11–12. An empty list or an inverted range is returned unchanged.
     */
    private fun List<AccountBalancesOn>.padToRange(startOn: LocalDate, endOn: LocalDate): List<AccountBalancesOn> {
        if (endOn < startOn) return this

        val first = this.firstOrNull() ?: return this
        val last = this.lastOrNull() ?: return this

        // Before-padding ends at the day before the data or at endOn, whichever is earlier, so a
        // range ending before the data is still filled.
        val realMin = endOn.coerceAtMost(first.balanceOn.minus(1, DateTimeUnit.DAY))
        val paddingBeforeStart = startOn.takeIf { it < first.balanceOn }
        val paddingBefore = if (paddingBeforeStart == null || realMin < paddingBeforeStart) {
            emptyList()
        } else {
            paddingBeforeStart.sequenceUntil(realMin).map {
                AccountBalancesOn(
                    balanceOn = it,
                    balances = DoubleArray(first.balances.size),
                    accountIds = first.accountIds
                )
            }.toList()
        }

        // After-padding only starts the day after the last entry, so no existing day is
        // duplicated.
        val realMaxStart = last.balanceOn.plus(1, DateTimeUnit.DAY)
        val paddingAfterEnd = endOn.takeIf { it > last.balanceOn }
        val paddingAfter = if (paddingAfterEnd == null || paddingAfterEnd < realMaxStart) {
            emptyList()
        } else {
            realMaxStart.sequenceUntil(paddingAfterEnd).map {
                AccountBalancesOn(
                    balanceOn = it,
                    balances = last.balances.copyOf(),
                    accountIds = last.accountIds
                )
            }.toList()
        }

        return paddingBefore + this + paddingAfter
    }

    fun List<AccountBalancesOn>.filterToRange(startOn: LocalDate, endOn: LocalDate): List<AccountBalancesOn> {
        // dropWhile and takeWhile assume ascending dates; an inverted range yields an empty list,
        // since nothing is both at least startOn and at most endOn.
        return padToRange(startOn, endOn).asSequence()
            .dropWhile { it.balanceOn < startOn }
            .takeWhile { it.balanceOn <= endOn }
            .toList()
    }

    fun Flow<List<AccountBalancesOn>>.filterToRange(startOn: Flow<LocalDate>, endOn: Flow<LocalDate>): Flow<List<AccountBalancesOn>> {
        return combine(this, startOn, endOn) { items, startOn, endOn -> items.filterToRange(startOn, endOn) }
    }

    override operator fun invoke(startOn: Flow<LocalDate>, endOn: Flow<LocalDate>): Flow<List<AccountBalancesOn>> {
        // distinctUntilChanged on both bounds skips recomputation when an equal date is emitted
        // again.
        return allAccountBalancesUseCase().filterToRange(startOn.distinctUntilChanged(), endOn.distinctUntilChanged()).flowOn(Dispatchers.Default)
    }
}
