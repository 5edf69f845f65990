// Stand-in for com.launchdarkly:launchdarkly-android-client-sdk, which no registry here serves.
package com.launchdarkly.sdk.android

fun interface LDAllFlagsListener {
    fun onChange(flagKeys: List<String>)
}
