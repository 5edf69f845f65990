/*
 * Turns the repository's free-to-spend list into widget states. The current month's entry is the
 * first one whose date equals today's start of month in ISO form, and it is found again whenever
 * the list or today changes. That entry is then combined with the active dataset state, and a
 * missing dataset takes priority over any entry.
 */
package com.rensaro.freeToSpend

import co.touchlab.kermit.Logger
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.ActiveDatasetState
import com.rensaro.dateutils.formatISO
import com.rensaro.dateutils.startOfMonth
import com.rensaro.time.TimeProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class FreeToSpendWidgetUseCaseImpl(
    freeToSpendRepository: FreeToSpendRepository,
    private val activeDatasetManager: ActiveDatasetManager,
    timeProvider: TimeProvider
): FreeToSpendWidgetUseCase {
    private val logger = Logger.withTag("FreeToSpendWidgetUseCase")

    private val thisMonth = freeToSpendRepository.freeToSpends
        .combine(timeProvider.today) { list, date ->
            val startOfMonth = date.startOfMonth().formatISO()
            list.firstOrNull { it.date == startOfMonth }
        }

    override fun invoke(): Flow<FreeToSpendWidgetUseCase.State> {
        return combine(thisMonth, activeDatasetManager.state) { freeToSpend, state ->
            when (state) {
                is ActiveDatasetState.NoDataset -> FreeToSpendWidgetUseCase.State.NoDataset
                else -> freeToSpend?.summarize()
                    ?: FreeToSpendWidgetUseCase.State.NoData
            }
        }
    }
}

/**
 * The planned amount comes from calculatedPlannedSpendingAmount, while the other three fields map
 * by name.
 */
internal fun FreeToSpend.summarize(): FreeToSpendWidgetUseCase.State.Value =
    FreeToSpendWidgetUseCase.State.Value(leftToSpendAmount, totalToSpendAmount, spentAmount, calculatedPlannedSpendingAmount)
