package com.rensaro.account;

import kotlin.coroutines.Continuation;

/**
 * The caller supplies the access token; this call does not obtain one.
 */
public interface AccountService {
    Object fetchAccounts(String accessToken, Continuation continuation);
}
