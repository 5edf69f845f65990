/*
 * Listens on the active Bump message flow for free-to-spend resources and applies each message to
 * the local repository. A ChangeDump carries the rows itself, which are decoded and upserted. A
 * ChangeNudge carries no rows and only triggers the repository's fetch. start suspends while the
 * flow is collected, and it handles messages one at a time in arrival order.
 */
package com.rensaro.freeToSpend

import com.rensaro.appServices.AppService
import com.rensaro.bump.ActiveBumpFlow
import com.rensaro.bump.BumpMessage
import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.utils.isExpectedCancellation
import com.rensaro.ktorUtils.jsonConfig
import kotlinx.coroutines.flow.filter
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Watches Bump messages for free-to-spends and keeps the local repository in
 * sync.
 */
class FreeToSpendBumpWatcher(
    private val activeBumpFlow: ActiveBumpFlow,
    private val errorReporter: ErrorReporter,
    private val freeToSpendRepository: FreeToSpendRepository,
) : AppService {
    /**
     * Messages for other resource types are dropped before handling. Because handleMessage catches
     * every failure except expected cancellation, one bad message does not end the collection.
     */
    override suspend fun start() {
        activeBumpFlow.messages
            .filter { it.resourceType == RESOURCE_TYPE_FREE_TO_SPENDS }
            .collect { handleMessage(it) }
    }

    internal suspend fun handleMessage(message: BumpMessage) {
        try {
            when (message) {
                is BumpMessage.ChangeDump -> {
                    // Every resource is decoded before the upsert, so one element that fails to
                    // decode means no rows from that dump are written.
                    val rows =
                        message.data.resources.map { jsonConfig.decodeFromJsonElement<RemoteFreeToSpend>(it).toDomain() }
                    freeToSpendRepository.upsert(rows)
                }

                is BumpMessage.ChangeNudge -> {
                    freeToSpendRepository.fetch()
                }
            }
        } catch (e: Exception) {
            // Expected cancellation is rethrown; any other failure (upsert,
            // decoding, fetch) is reported without stopping the watcher.
            if (e.isExpectedCancellation()) throw e
            errorReporter.report(e)
        }
    }

    /**
     * Messages are kept only when their resourceType equals this string exactly.
     */
    private companion object {
        private const val RESOURCE_TYPE_FREE_TO_SPENDS = "free-to-spends"
    }
}
