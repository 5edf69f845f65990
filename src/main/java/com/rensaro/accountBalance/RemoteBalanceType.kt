/*
 * Balance kinds as serialized: SerialName maps each constant to its uppercase wire name.
 */
package com.rensaro.accountBalance

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RemoteBalanceType {
    @SerialName("CURRENT")
    Current,
    @SerialName("ONLINE")
    Online
}
