/*
 * Kind of a Coa entry; serialization uses each entry's upper-case SerialName rather than its
 * Kotlin name.
 */
package com.rensaro.commonModels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CoaType {
    @SerialName("CATEGORY")
    Category,
    @SerialName("ACCOUNT")
    Account,
    @SerialName("UNCATEGORIZED")
    Uncategorized,
    @SerialName("BALANCE_ADJUSTMENT")
    BalanceAdjustment;
}
