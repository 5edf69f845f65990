package com.rensaro.utils

/**
 * Static final, so it is always Android for this file.
 */
val currentPlatform = Platform.Android
