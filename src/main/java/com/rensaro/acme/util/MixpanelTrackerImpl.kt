/*
 * Sends analytics events to Mixpanel, using a Koin-injected context and a token read from string
 * resources on first use.
 */
package com.rensaro.acme.util

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.rensaro.acme.R
import com.rensaro.analytics.MixpanelTracker
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MixpanelTrackerImpl : MixpanelTracker, KoinComponent {
    val context: Context by inject()
    val token: String by lazy { context.resources.getString(R.string.MIXPANEL_TOKEN) }

    override fun trackEvent(event: String, properties: Map<String, Any?>) {
        // The instance is looked up again for every event, with the same context and token.
        val mixpanel = MixpanelAPI.getInstance(
            context,
            token,
            true
        )
        // The property map becomes a JSONObject, and the event is skipped when getInstance returns
        // null.
        mixpanel?.track(event, JSONObject(properties))
    }
}
