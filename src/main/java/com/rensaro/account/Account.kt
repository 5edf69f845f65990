/*
 * Domain account record; isManual reports true when the institution login id is null or the string
 * "0".
 */
package com.rensaro.account

data class Account(
    val id: String,
    val name: String?,
    val isDeleted: Boolean,
    val type: String,
    val subType: String?,
    val isClosed: Boolean,
    val lastSuccessfulRefreshAt: String?,
    val institutionLoginId: String?,
    val isNotSynced: Boolean
) {
    fun isManual(): Boolean {
        return institutionLoginId == null || institutionLoginId == "0"
    }
}
