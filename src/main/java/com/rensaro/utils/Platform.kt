/*
 * The platforms that currentPlatform can name: Android, iOS and the JVM.
 */
package com.rensaro.utils

enum class Platform {
    Android,
    IOS,
    JVM;
}
