/*
 * Holds one text lastSync per resource and datasetId, which together form the key.
 */
package com.rensaro.lastSync

import androidx.room.Entity

@Entity(primaryKeys = ["resource", "datasetId"])
data class LastSyncEntity(
    val resource: String,
    val lastSync: String,
    val datasetId: String
)
