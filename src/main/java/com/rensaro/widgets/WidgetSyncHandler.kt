package com.rensaro.widgets

interface WidgetSyncHandler {
    suspend fun getActiveWidgets(): Collection<String>

    suspend fun update()
}
