package com.rensaro.account;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Suspending methods return their result through the continuation, not directly.
 */
public interface AccountDao {
    Object clearAllAccounts(Continuation continuation);

    Flow getAllAccountIds();

    Flow getAllAccounts();

    Object upsertAccounts(List accounts, Continuation continuation);
}
