/*
 * Three duration choices, stored through BiometricsStorage.setDurationOption.
 */
package com.rensaro.biometrics

enum class DurationOption {
    Immediate,
    OneMinute,
    ThirtyMinutes,
}
