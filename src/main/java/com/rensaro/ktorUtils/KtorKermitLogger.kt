/*
 * Sends Ktor client log messages to a Kermit logger under the given tag at info level.
 */
package com.rensaro.ktorUtils

import io.ktor.client.plugins.logging.Logger

class KtorKermitLogger(tag: String) : Logger {
    private val logger = co.touchlab.kermit.Logger.withTag(tag)

    override fun log(message: String) {
        logger.i { message }
    }
}
