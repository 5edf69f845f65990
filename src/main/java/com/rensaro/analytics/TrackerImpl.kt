/*
 * Implements Tracker by turning each widget refresh call into a named event with a small property
 * map, which it passes to the injected MixpanelTracker.
 */
package com.rensaro.analytics

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TrackerImpl : Tracker, KoinComponent {
    val mixpanelTracker: MixpanelTracker by inject()
    override fun backgroundWidgetRefreshStart(activeWidgets: List<String>, lastWidgetRefresh: String?) {
        mixpanelTracker.trackEvent(
            "backgroundWidgetRefreshStart",
            mapOf(
                "active_widgets" to activeWidgets.joinToString(","),
                "last_widget_refresh" to lastWidgetRefresh
            )
        )
    }

    override fun backgroundWidgetRefreshComplete(activeWidgets: List<String>, lastWidgetRefresh: String?) {
        mixpanelTracker.trackEvent(
            "backgroundWidgetRefreshComplete",
            mapOf(
                "active_widgets" to activeWidgets.joinToString(","),
                "last_widget_refresh" to lastWidgetRefresh
            )
        )
    }

    override fun manualWidgetRefresh(lastWidgetRefresh: String?) {
        mixpanelTracker.trackEvent(
            "manualWidgetRefresh",
            mapOf("last_widget_refresh" to lastWidgetRefresh)
        )
    }
}
