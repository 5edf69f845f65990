package com.rensaro.refresh;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public interface RefreshService {
    /**
     * StateFlow always holds a value, so the current state can be read without collecting.
     */
    public StateFlow isRefreshing();

    public Flow getRefreshUIState();

    public Flow getLastRefresh();

    public Object refresh(boolean force, Continuation continuation);
}
