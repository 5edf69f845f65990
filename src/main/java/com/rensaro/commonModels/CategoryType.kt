/*
 * Serializable category kind whose entries encode as upper-case names through their SerialName
 * annotations.
 */
package com.rensaro.commonModels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CategoryType {
    @SerialName("INCOME")
    Income,
    @SerialName("EXPENSE")
    Expense,
    @SerialName("UNKNOWN")
    Unknown;
}
