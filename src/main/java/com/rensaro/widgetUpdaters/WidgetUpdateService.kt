/*
 * Keeps home-screen widgets updated by running two long-lived coroutines from start. One combines
 * the investment and free-to-spend widget flows and calls widgetSyncHandler.update after each
 * debounced change, passed through require with requirementFlow. The other updates widgets each
 * time the app goes to the background and may start a refresh. Both are launched with handler
 * under a supervisor scope, so a failure in one is reported and does not cancel the other.
 */
package com.rensaro.widgetUpdaters

import co.touchlab.kermit.Logger
import com.rensaro.appServices.AppService
import com.rensaro.appServices.AppState
import com.rensaro.appServices.ProcessObserver
import com.rensaro.errors.ErrorReporter
import com.rensaro.freeToSpend.FreeToSpendWidgetUseCase
import com.rensaro.investment.useCases.InvestmentWidgetUseCase
import com.rensaro.refresh.RefreshService
import com.rensaro.utils.Platform
import com.rensaro.utils.anyTrue
import com.rensaro.utils.currentPlatform
import com.rensaro.utils.require
import com.rensaro.widgets.WidgetSyncHandler
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class WidgetUpdateService(
  investmentWidgetUseCase: InvestmentWidgetUseCase,
  private val widgetSyncHandler: WidgetSyncHandler,
  private val errorReporter: ErrorReporter,
  private val refreshService: RefreshService,
  private val processObserver: ProcessObserver,
  freeToSpendWidgetUseCase: FreeToSpendWidgetUseCase
) : AppService {

  private val logger = Logger.withTag("WidgetUpdateService")

  /**
   * Sends uncaught exceptions from coroutines launched with it to errorReporter.
   */
  val handler = CoroutineExceptionHandler { _, exception ->
    errorReporter.report(exception)
  }

  /**
   * True only while the app is in the foreground or a refresh is running, and at least one widget
   * is active. True passes at once; false waits 2 seconds and is dropped if a newer value arrives
   * first.
   */
  private val requirementFlow =
    listOf(
      processObserver.stateFlow.map { it == AppState.Foreground },
      refreshService.isRefreshing
    )
      .anyTrue()
      .map { foregroundOrRefreshing ->
        if (foregroundOrRefreshing) anyActiveWidgets() else false
      }
      .debounce {
        if (it) {
          0.seconds
        } else {
          2.seconds
        }
      }

  /**
   * distinctUntilChanged keeps repeated equal values from either use case from causing an update.
   */
  private val flows =
    listOf(
      investmentWidgetUseCase.invoke(10),
      freeToSpendWidgetUseCase.invoke()
    ).map { it.distinctUntilChanged() }

  internal suspend fun watchForUpdates() {
    // The empty transform emits Unit, so only the fact of a change passes on. Nothing is emitted
    // until every flow has emitted once, and debounce(100) merges changes less than 100 ms apart.
    combine(flows) {}
      .debounce(100)
      .onStart {
        logger.d { "Starting update flow" }
      }
      .onCompletion {
        logger.d { "Stopping update flow" }
      }
      .require(requirementFlow)
      .collect {
        errorReporter.breadcrumb("Detected change updating widgets")
        widgetSyncHandler.update()
      }
  }

  private suspend fun anyActiveWidgets(): Boolean {
    return widgetSyncHandler.getActiveWidgets().isNotEmpty()
  }

  internal suspend fun reloadOnBackground() {
    processObserver.stateFlow
      .dropWhile { it != AppState.Foreground } // skip states until the app first reaches the foreground
      .distinctUntilChanged()
      .filter { it == AppState.Background }
      .onStart {
        logger.d { "Starting reload flow" }
      }
      .onCompletion {
        logger.d { "Stopping reload flow" }
      }
      .collect {
        // With no active widgets there is nothing to update or refresh.
        if (!anyActiveWidgets()) {
          return@collect
        }
        logger.d { "Reloading on background" }
        widgetSyncHandler.update()
        // supervisorScope suspends until the refresh finishes, so the next background event waits
        // for it.
        if (currentPlatform != Platform.IOS && !refreshService.isRefreshing.value) {
          supervisorScope {
            launch(handler) {
              refreshService.refresh(true)
            }
          }
        }
      }
  }

  override suspend fun start() {
    supervisorScope {
      launch(handler) {
        watchForUpdates()
      }
      launch(handler) {
        reloadOnBackground()
      }
    }
  }
}
