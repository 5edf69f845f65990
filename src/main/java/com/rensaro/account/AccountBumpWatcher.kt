/*
 * Subscribes to the shared bump message stream and keeps only messages whose resource type is
 * "accounts". A change dump carries the changed accounts, which are decoded and upserted into the
 * repository; a nudge makes the repository refresh itself.
 */
package com.rensaro.account

import com.rensaro.appServices.AppService
import com.rensaro.bump.ActiveBumpFlow
import com.rensaro.bump.BumpMessage
import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.utils.isExpectedCancellation
import com.rensaro.ktorUtils.jsonConfig
import kotlinx.coroutines.flow.filter
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Watches for bump messages related to accounts and updates the repository accordingly.
 */
class AccountBumpWatcher(
    private val activeBumpFlow: ActiveBumpFlow,
    private val errorReporter: ErrorReporter,
    private val accountRepository: AccountRepository
) : AppService {
    /**
     * Collect handles messages one at a time in arrival order, so start suspends until the message
     * flow completes or the calling coroutine is cancelled.
     */
    override suspend fun start() {
        activeBumpFlow.messages
            .filter { message -> message.resourceType == "accounts" }
            .collect(::handleMessage)
    }

    internal suspend fun handleMessage(message: BumpMessage) {
        try {
            when (message) {
                is BumpMessage.ChangeDump -> {
                    // A single resource that fails to decode aborts the whole batch before
                    // anything is upserted.
                    val accounts = message.data.resources.map { jsonResource ->
                        jsonConfig.decodeFromJsonElement<RemoteAccount>(jsonResource).toDomain()
                    }
                    accountRepository.upsert(accounts)
                }

                is BumpMessage.ChangeNudge -> {
                    accountRepository.refresh()
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so collection stops. Any other failure is reported and
            // swallowed, so start keeps collecting and the next message is still handled.
            if (e.isExpectedCancellation()) throw e
            errorReporter.report(e)
        }
    }
}
