/*
 * Serializable record of one account balance; balanceOn stays an unparsed string, and a missing
 * isDeleted decodes as false.
 */
package com.rensaro.accountBalance

import kotlinx.serialization.Serializable

@Serializable
data class RemoteAccountBalance(
    val id: String,
    val isDeleted: Boolean = false,
    val balanceType: RemoteBalanceType,
    val balanceAmount: Double,
    val balanceOn: String,
    val accountId: String
)
