/*
 * Declares the single cancel operation a flow subscription exposes.
 */
package com.rensaro.jsi.runtime

interface JsiFlowSubscription {
    public fun cancel()
}
