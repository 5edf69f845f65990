/*
 * Opens a secure websocket to the given host's /ws path, sends the serialized auth message, then
 * re-emits each incoming text frame as a string through a channel flow. Each collection opens its
 * own connection, and non-text frames are skipped. Reading ends when the server closes the
 * incoming channel or the collector's channel is closed.
 */
package com.rensaro.bump

import co.touchlab.kermit.Logger
import com.rensaro.ktorUtils.KtorKermitLogger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.wss
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.json.Json

/**
 * [BumpSocketConnector] backed by the Ktor websocket client.
 */
internal class KtorBumpSocketConnector(
    private val client: HttpClient = HttpClient {
        install(Logging) {
            logger = KtorKermitLogger("BumpKtorClient")
            level = LogLevel.ALL
        }
        install(WebSockets)
    },
) : BumpSocketConnector {
    private val logger = Logger.withTag("BumpKtorClient")

    override fun open(
        host: String,
        authMsg: BumpAuth,
    ): Flow<String> = channelFlow {
        logger.i { "Initializing bump wss connection" }
        // The origin header is the host with every "services" substring replaced, so a host
        // without that substring is sent unchanged.
        client.wss(host = host, path = "/ws", request = {
            headers.append("origin", host.replace("services", "simplifi"))
        }) {
            logger.i { "Sending auth message" }
            // Auth goes out before any frame is read, making it the client's first frame.
            send(Frame.Text(Json.encodeToString(BumpAuth.serializer(), authMsg)))
            // Forward text frames until the downstream collector stops accepting them.
            for (frame in incoming) {
                // send waits while the buffer is full; only a closed channel fails it and ends
                // reading.
                if (frame is Frame.Text && runCatching { send(frame.readText()) }.isFailure) {
                    logger.w { "Stopping bump socket emission because downstream collector is closed" }
                    break
                }
            }
        }
    }
}
