/*
 * Five value kinds, each matching one NormalizedPreferenceValue case.
 */
package com.rensaro.preferencesV2

/**
 * Entries follow declaration order; adding types shifts the ordinals after them.
 */
enum class PreferenceDataType {
    STRING,
    NUMBER,
    BOOLEAN,
    JSON,
    ARRAY;
}
