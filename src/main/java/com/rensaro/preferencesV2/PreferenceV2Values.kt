/*
 * Exposes typed preference values as flows; here that is the bank balance mode setting.
 */
package com.rensaro.preferencesV2

import kotlinx.coroutines.flow.Flow

interface PreferenceV2Values {
    /**
     * Declared non-null; each emitted value is one of the two balance modes.
     */
    val accountsBankBalance: Flow<BankBalancePreference>
}
