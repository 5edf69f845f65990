package com.rensaro.bump;

import kotlinx.coroutines.flow.Flow;

public interface BumpConnectionManager {
    /**
     * Events and connection state arrive on separate flows that are collected independently.
     */
    Flow getBumpEvents();

    Flow getBumpState();
}
