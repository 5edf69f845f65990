package com.rensaro.accountBalance;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * getHasSynced is a stream, so callers can wait for the first sync.
 */
public interface AccountBalanceRepository {
    Object clearAll(Continuation continuation);

    Object fetch(Continuation continuation);

    Flow getAllBalances();

    Flow getHasSynced();
}
