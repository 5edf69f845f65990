// Stand-in for com.launchdarkly:launchdarkly-android-client-sdk, which no registry here serves. It is an
// offline client: there is no flag server, so it holds no flag values; identify only switches the context.
package com.launchdarkly.sdk.android

import android.app.Application
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future

class LDClient private constructor(val config: LDConfig, context: LDContext) {
    @Volatile
    var context: LDContext = context
        private set
    private val flags = emptyMap<String, LDValue>()
    private val listeners = CopyOnWriteArrayList<LDAllFlagsListener>()

    fun allFlags(): Map<String, LDValue> = flags

    fun registerAllFlagsListener(listener: LDAllFlagsListener) {
        listeners += listener
    }

    fun unregisterAllFlagsListener(listener: LDAllFlagsListener) {
        listeners -= listener
    }

    fun identify(context: LDContext): Future<Void?> {
        this.context = context
        return CompletableFuture.completedFuture(null)
    }

    companion object {
        @Volatile
        private var instance: LDClient? = null

        /**
         * Each call replaces the instance, whereas the SDK returns the first client on later
         * calls; startWaitSeconds is ignored.
         */
        @JvmStatic
        fun init(application: Application, config: LDConfig, context: LDContext, startWaitSeconds: Int): LDClient =
            LDClient(config, context).also { instance = it }

        /** The client made by [init], as the SDK's singleton accessor gives it. */
        @JvmStatic
        fun get(): LDClient = instance ?: error("LDClient.init has not been called")
    }
}
