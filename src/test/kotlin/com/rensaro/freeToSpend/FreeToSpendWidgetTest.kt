package com.rensaro.freeToSpend

import com.rensaro.bump.BumpApp
import com.rensaro.dateutils.formatISO
import com.rensaro.dateutils.startOfMonth
import com.rensaro.dateutils.today
import com.rensaro.freeToSpend.FreeToSpendWidgetUseCase.State
import com.rensaro.reactNative.BumpModuleJsiBridge
import com.rensaro.start.ProvidersRunner
import kotlinx.coroutines.flow.first
import kotlinx.datetime.LocalDate
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith

/** The free-to-spend widget's summary: this month's entry (as the server's dumps store it), else NoData; NoDataset without a dataset. */
@RunWith(ProvidersRunner::class)
class FreeToSpendWidgetTest {
    private val app = BumpApp()

    @After
    fun close() = app.close()

    private fun state() = app.app.with<FreeToSpendWidgetUseCase, State> { invoke().first() }

    private fun awaitState(wanted: State) = app.await({ "wanted $wanted, got ${state()}" }) { state() == wanted }

    @Test
    fun theSummaryIsThisMonthsEntry() = with(app) {
        bump(BumpModuleJsiBridge::getBumpStateFlowSubscribe).awaitLast("Authed")
        awaitState(State.NoData)
        val thisMonth = LocalDate.today().startOfMonth().formatISO()
        backend.update("freeToSpend", """[{"id": "fts-old", "date": "2020-01-01", "leftToSpendAmount": 1.0},
            {"id": "fts-now", "date": "$thisMonth", "leftToSpendAmount": 120.0, "totalToSpendAmount": 1500.0, "spentAmount": 1380.0, "calculatedPlannedSpendingAmount": 1450.0}]""")
        awaitState(State.Value(120.0, 1500.0, 1380.0, 1450.0))

        backend.update("freeToSpend", """{"id": "fts-now", "isDeleted": true}""")
        awaitState(State.NoData)

        app.rn("AuthManager", "setActiveDataset", null)
        awaitState(State.NoDataset)
    }
}
