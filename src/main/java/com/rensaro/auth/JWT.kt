package com.rensaro.auth

import com.rensaro.ktorUtils.jsonConfig
import kotlin.io.encoding.Base64
import kotlin.time.Clock

class JWT(
    token: String,
) {
    private val parts = token.split(".")

    // Payload is the second dot-separated segment; null when missing or undecodable.
    private val payload = parts.getOrNull(1)?.runCatching {
        // Padding is optional because JWT segments usually omit it.
        jsonConfig.decodeFromString<Payload>(
            Base64.UrlSafe.withPadding(Base64.PaddingOption.PRESENT_OPTIONAL).decode(this).decodeToString(),
        )
    }?.getOrNull()

    // Treats the token as expired 90 seconds early.
    fun isExpired(epochSeconds: Long = Clock.System.now().epochSeconds) =
        payload == null || payload.exp < epochSeconds + 90
}
