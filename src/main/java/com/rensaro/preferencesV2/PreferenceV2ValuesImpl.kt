/*
 * Exposes the accounts bank balance preference as a flow of enum values by mapping each repository
 * emission through a normaliser. A missing preference falls back to the default without reporting.
 * A value that is not a string, or that matches no enum constant, also falls back and leaves a
 * breadcrumb with its data type and raw value.
 */
package com.rensaro.preferencesV2

import com.rensaro.errors.ErrorReporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PreferenceV2ValuesImpl(
    repository: PreferencesV2Repository,
    private val errorReporter: ErrorReporter,
) : PreferenceV2Values {
    override val accountsBankBalance: Flow<BankBalancePreference> = repository
        .preference("sAccountsBankBalance")
        .map(::mapAccountsBankBalance)

    internal fun mapAccountsBankBalance(preference: PreferenceV2?): BankBalancePreference {
        val defaultValue = BankBalancePreference.BALANCES_WITH_PENDING
        preference ?: return defaultValue
        val stringValue = when (val value = normalizePreferenceValue(preference.dataType, preference.value)) {
            is NormalizedPreferenceValue.StringValue -> value.value
            else -> null
        }

        // valueOf matches constant names exactly, so only a string that spells a constant name
        // resolves.
        return stringValue?.let {
            runCatching { BankBalancePreference.valueOf(it) }.getOrNull()
        } ?: defaultValue.also {
            errorReporter.breadcrumb(
                "Unexpected accountsBankBalance preference value",
                mapOf(
                    "dataType" to (preference.dataType?.name ?: "null"),
                    "value" to (preference.value ?: "null")
                )
            )
        }
    }
}
