package com.rensaro.connectivity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public interface ConnectivityManager {
    Flow isConnected();

    /**
     * Suspends until isConnected emits, then returns that first value; an empty flow throws
     * NoSuchElementException.
     */
    static Object getIsConnected$suspendImpl(ConnectivityManager manager, Continuation continuation) {
        return FlowKt.first(manager.isConnected(), continuation);
    }

    default Object getIsConnected(Continuation continuation) {
        return getIsConnected$suspendImpl(this, continuation);
    }
}
