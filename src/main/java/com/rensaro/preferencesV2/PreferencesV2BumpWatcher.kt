/*
 * Listens to the bump message stream, keeps only `preference-override` messages, and applies them
 * to the preferences repository. A dump upserts the decoded preferences directly, while a nudge
 * triggers a fetch. Errors are reported rather than thrown, except expected cancellations, which
 * are rethrown so the collecting coroutine can stop.
 */
package com.rensaro.preferencesV2

import com.rensaro.appServices.AppService
import com.rensaro.bump.ActiveBumpFlow
import com.rensaro.bump.BumpMessage
import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.utils.isExpectedCancellation
import com.rensaro.ktorUtils.jsonConfig
import kotlinx.coroutines.flow.filter
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Bump watcher for the `preference-override` resource type. Updates [PreferencesV2Repository]
 * from dump messages and triggers a fetch on nudges.
 */
class PreferencesV2BumpWatcher(
    private val activeBumpFlow: ActiveBumpFlow,
    private val errorReporter: ErrorReporter,
    private val repository: PreferencesV2Repository,
) : AppService {
    override suspend fun start() {
        // `start` suspends while collecting, so it does not return while the stream keeps
        // emitting.
        activeBumpFlow.messages
            .filter { it.resourceType == "preference-override" }
            .collect(::handleMessage)
    }

    internal suspend fun handleMessage(message: BumpMessage) {
        try {
            when (message) {
                is BumpMessage.ChangeDump -> {
                    // `mapNotNull` drops resources that fail to decode or have blank names, so one
                    // bad resource does not block the rest of the dump.
                    val preferences = message.data.resources.mapNotNull { decodeDumpResource(it) }
                    repository.upsert(preferences)
                }
                is BumpMessage.ChangeNudge -> {
                    repository.fetch()
                }
            }
        } catch (e: Exception) {
            if (e.isExpectedCancellation()) throw e
            errorReporter.report(e)
        }
    }

    private fun decodeDumpResource(element: JsonElement): PreferenceV2? {
        val remote = runCatching {
            jsonConfig.decodeFromJsonElement<RemotePreferenceV2>(element)
        }.onFailure {
            if (it.isExpectedCancellation()) throw it
            errorReporter.report(it)
        }.getOrNull() ?: return null
        if (remote.name.isBlank()) return null
        return remote.toDomain()
    }
}
