package com.rensaro.biometrics

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

fun DurationOption.toDuration(): Duration = when (this) {
    // Zero means no grace period before prompting again.
    DurationOption.Immediate -> Duration.ZERO
    DurationOption.OneMinute -> 1.minutes
    DurationOption.ThirtyMinutes -> 30.minutes
}

private fun PromptResult.format(): String = when (this) {
    PromptResult.Cancelled -> "Cancelled"
    PromptResult.Error -> "Error"
    PromptResult.Success -> "Success"
}
