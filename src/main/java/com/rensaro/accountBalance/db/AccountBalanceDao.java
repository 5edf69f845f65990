package com.rensaro.accountBalance.db;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * getOldestBalanceOn is a stream; writes are suspending calls through the continuation.
 */
public interface AccountBalanceDao {
    Object clearAllAccountBalances(Continuation continuation);

    Flow getAllAccountBalances();

    Flow getOldestBalanceOn();

    Object upsertBalances(List list, Continuation continuation);
}
