// Stand-in for com.launchdarkly:launchdarkly-android-client-sdk, which no registry here serves.
package com.launchdarkly.sdk.android

/**
 * Holds only the mobile key and the auto-environment-attributes choice, far fewer settings than
 * the LaunchDarkly SDK's LDConfig; build() leaves the key null if mobileKey was never called.
 */
class LDConfig private constructor(val mobileKey: String?, val autoEnvAttributes: Builder.AutoEnvAttributes) {
    class Builder(private val autoEnvAttributes: AutoEnvAttributes) {
        enum class AutoEnvAttributes { Enabled, Disabled }

        private var mobileKey: String? = null

        fun mobileKey(mobileKey: String): Builder = apply { this.mobileKey = mobileKey }

        fun build(): LDConfig = LDConfig(mobileKey, autoEnvAttributes)
    }
}
