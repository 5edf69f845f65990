package com.rensaro.widgets

/**
 * Both calls suspend and return their result through the Continuation.
 */
interface WidgetSyncHandler {
    suspend fun getActiveWidgets(): Collection<String>

    suspend fun update()
}
