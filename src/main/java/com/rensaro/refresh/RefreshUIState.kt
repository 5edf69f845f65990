/*
 * Bundles the refresh flag, optional last-sync text, and a refresh callback.
 */
package com.rensaro.refresh

data class RefreshUIState(
    val isRefreshing: Boolean,
    val lastSync: String?,
    val refresh: (Boolean) -> Unit,
)
