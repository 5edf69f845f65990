/*
 * Holds one account's values, with name, sub-type, last refresh time and institution login allowed
 * to be null.
 */
package com.rensaro.account

data class AccountEntity(
    val id: String,
    val name: String?,
    val isDeleted: Boolean,
    val type: String,
    val subType: String?,
    val datasetId: String,
    val isClosed: Boolean,
    val lastSuccessfulRefreshAt: String?,
    val institutionLoginId: String?,
    val isNotSynced: Boolean,
)
