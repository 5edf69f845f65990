/*
 * Android build of currentPlatform; here it is always Platform.Android.
 */
package com.rensaro.utils

val currentPlatform = Platform.Android
