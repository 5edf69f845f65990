package com.rensaro.errors

/**
 * Events for the feature flag sync coordinator.
 */
internal sealed interface FeatureFlagEvent {
    data class AddFeatureFlags(
        val flags: Map<String, Any?>
    ) : FeatureFlagEvent

    /**
     * Has no payload. As a data object it gets equality and a readable toString.
     */
    data object MarkStarted : FeatureFlagEvent
}
