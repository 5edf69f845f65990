/*
 * Two-value enum that separates USER preferences from SYSTEM ones.
 */
package com.rensaro.preferencesV2

/**
 * Entries follow declaration order; reordering changes the ordinals and iteration order.
 */
enum class PreferenceType {
    USER,
    SYSTEM;
}
