/*
 * Models two bump message variants as a sealed, serializable hierarchy; the SerialName values pick
 * which variant a payload decodes into, and each variant reports its resource type from its nested
 * data.
 */
package com.rensaro.bump

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface BumpMessage {
    val resourceType: String

    @Serializable
    @SerialName("CHANGE_DUMP")
    data class ChangeDump(
        val msgId: String,
        val traceId: String,
        val type: String,
        val data: ChangeDumpData,
    ) : BumpMessage {
        /**
         * Read through the payload, so callers get resourceType without matching on the variant.
         */
        override val resourceType
            get() = data.resourceType
    }

    @Serializable
    @SerialName("CHANGE_NUDGE")
    data class ChangeNudge(
        val msgId: String,
        val traceId: String,
        val type: String,
        val data: ChangeNudgeData,
    ) : BumpMessage {
        override val resourceType
            get() = data.resourceType
    }

    @Serializable
    data class ChangeNudgeData(
        val resourceType: String,
    )
}
