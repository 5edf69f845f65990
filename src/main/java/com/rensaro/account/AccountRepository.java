package com.rensaro.account;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Reads come back as flows; refresh, upsert and clearAll are suspending calls.
 */
public interface AccountRepository {
    Object clearAll(Continuation continuation);

    Flow getAccountMap();

    Flow getAccounts();

    Object refresh(Continuation continuation);

    Object upsert(List list, Continuation continuation);
}
