/*
 * Partial row holding the columns an upsert writes, leaving active untouched.
 */
package com.rensaro.dataset.db

data class DatasetUpsert(
    val id: String,
    val name: String?,
    val createdAt: String?
)
