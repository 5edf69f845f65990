package com.rensaro.biometrics

/**
 * Built once from values(), so getEntries avoids copying the array on each call.
 */
enum class DurationOption {
    Immediate,
    OneMinute,
    ThirtyMinutes,
}
