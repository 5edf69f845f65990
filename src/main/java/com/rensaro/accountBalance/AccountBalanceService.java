package com.rensaro.accountBalance;

import kotlinx.coroutines.flow.Flow;

/**
 * Unlike AccountService, this returns a Flow rather than a suspending result.
 */
public interface AccountBalanceService {
    Flow fetchAccountBalances(String accessToken);
}
