/*
 * Test fixture that starts the app against a local backend and stores what a signed-in JavaScript
 * client would store. It gives tests helpers to call modules and bridges, read served requests and
 * reach objects in Koin. Properties initialise in order: the backend and Host are created, start
 * gives the url, sign-in tokens are issued, and only then does init launch the app and store the
 * settings. close stops only the backend.
 */
package com.rensaro.auth

import backend.BackendServer
import backend.ServedRequest
import backend.SignIn
import com.rensaro.start.Host
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import org.koin.core.context.GlobalContext
import java.io.Closeable
import java.io.File

/**
 * The app started with the backend replacement serving examples/data.json in pages of [pageSize], and set
 * up as JavaScript does it: servicesUrl, clientId and redirectUri, the client secret, the refresh token
 * and (through the AuthManager JSI bridge) the access token. With [serveAs] (one of the app's expectedHosts)
 * the app reaches the backend by that name.
 */
class SignedInApp(pageSize: Int = 100, serveAs: String? = null) : Closeable {
    val backend = BackendServer(File("examples/data.json"), pageSize)
    val host = Host(timeoutMillis = 30_000)
    /**
     * With serveAs the backend is also reachable by that name, and url uses it; otherwise url is
     * the direct address that start returned.
     */
    val url = backend.start().let { direct -> serveAs?.let { backend.serveAs(it) } ?: direct }
    val signIn: SignIn = backend.signIn()
    /**
     * Counts the backend requests that requests() has already handed out. It grows by every
     * request, websocket ones included, because the count is taken before filtering.
     */
    private var requestsSeen = 0

    init {
        host.launch()
        rn("SharedPreferencesHelper", "setItem", "servicesUrl", url)
        rn("SharedPreferencesHelper", "setItem", "clientId", "test-client")
        rn("SharedPreferencesHelper", "setItem", "redirectUri", "simpl://auth")
        rn("SecureStorage", "store", "clientSecret", "test-secret")
        rn("SecureStorage", "store", "refreshToken", signIn.refreshToken)
        // The access token comes last and goes through the JSI bridge, not SecureStorage.
        jsi("AuthManagerModuleJsiBridge", "setAccessTokenAsync", signIn.accessToken)
    }

    /**
     * Every argument is a string or null.
     */
    fun rn(module: String, method: String, vararg values: String?) = host.callModule(module, method, args(*values))
    fun jsi(bridge: String, method: String, vararg values: String?) = host.callBridge(bridge, method, args(*values))

    /** The HTTP requests the backend served since the last call (websocket ones left out). */
    fun requests(): List<ServedRequest> = backend.requests.drop(requestsSeen).also { requestsSeen += it.size }
        .filter { it.target != "/ws" && it.method != "WS" }

    /** Something the app's Koin graph holds, used in a blocking [block]. */
    inline fun <reified T : Any, R> with(crossinline block: suspend T.() -> R): R =
        runBlocking { GlobalContext.get().get<T>().block() }

    override fun close() = backend.close()

    /**
     * null becomes JsonNull; every other value becomes a JSON string.
     */
    private fun args(vararg values: String?) = JsonArray(values.map { if (it == null) JsonNull else JsonPrimitive(it) })
}
