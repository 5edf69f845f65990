/*
 * Wraps a WidgetSyncHandler injected through Koin so callers can reload widgets or read the active
 * widget IDs as one string.
 */
package com.rensaro.reactNative

import com.rensaro.widgets.WidgetSyncHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WidgetManagerModule : KoinComponent {

    private val widgetSyncHandler: WidgetSyncHandler by inject()

    suspend fun reloadWidgets() {
        widgetSyncHandler.update()
    }

    suspend fun getActiveWidgets(): String? {
        val ids = widgetSyncHandler.getActiveWidgets()
        // No IDs gives null, not an empty string; IDs 3 and 7 give "3, 7".
        return if (ids.isEmpty()) null else ids.joinToString(", ")
    }

}
