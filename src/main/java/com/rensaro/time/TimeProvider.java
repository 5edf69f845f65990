package com.rensaro.time;

import kotlin.time.Instant;

import kotlinx.coroutines.flow.Flow;

/**
 * getToday is a Flow to collect; now returns one Instant per call.
 */
public interface TimeProvider {
    Flow getToday();

    Instant now();
}
