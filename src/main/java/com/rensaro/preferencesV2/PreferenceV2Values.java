package com.rensaro.preferencesV2;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface PreferenceV2Values {
    /**
     * Declared non-null; each emitted value is one of the two balance modes.
     */
    @NotNull
    Flow<BankBalancePreference> getAccountsBankBalance();
}
