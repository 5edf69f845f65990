/*
 * The backend replacement: a stand-in for the app's backend, for the start and the tests. A small
 * HTTPS server on loopback ("https://localhost:<port>", a certificate made here that the JVM is told
 * to trust) that serves the app's endpoints from a JSON data file, doing the real work:
 * - paged GETs /accounts, /accounts/balances, /free-to-spend, /v2/preferences, /transactions:
 *   `modifiedAfter` keeps resources modified after it, `sort=[field,ASC|DESC,...]` orders them,
 *   `limit` (capped at maxPageSize) sizes the pages, `metaData.nextLink` is a full link to the next
 *   page (null on the last); `metaData.asOf` is the server's "now", which the app sends back as
 *   `modifiedAfter` next time;
 * - one-page GETs /datasets, /categories, /tags, /v2/investments/holdings (modifiedAfter too);
 *   POST /v2/investments/quotes {"symbols":[..]} and POST /logos/tickers {"tickers":[..]} answer for
 *   the symbols asked only (logos also honour modifiedAfter; quotes are live, so always all asked);
 * - every endpoint but /oauth/token needs `Authorization: Bearer <access token issued here>`, else
 *   401 with `WWW-Authenticate: Bearer`; per-dataset data is chosen by the `qcs-dataset-id` header;
 * - POST /oauth/token {"refreshToken": ..} is the sign-in stand-in: a known refresh token gets
 *   {"accessToken": "<header.payload.signature>"} (payload {"sub","iat","exp"}), any other a 401;
 * - websocket /ws (the app's "bump" stream): the first frame {"qcsDatasetId","token":"Bearer .."}
 *   is answered "_AUTHENTICATED_" or "_AUTHENTICATION_FAILED_"; then each change of a resource of
 *   that dataset is pushed as {"type":"CHANGE_DUMP"|"CHANGE_NUDGE","msgId","traceId",
 *   "data":{"resourceType","resources":[..]}}.
 * serveAs(): the server also answers for the app's own service hosts (qcsservices' expectedHosts, named
 * in its certificate too): a CONNECT proxy on loopback tunnels them here, and the JVM's https proxy
 * is pointed at it while the server runs (loopback addresses still go direct).
 * Data changes while running through update(...) or by editing the data file (re-read when it
 * changes): the changed resources get a new modifiedAt and a bump goes out. Every request served
 * is recorded in `requests`.
 *
 * Data file shape (JSON):
 * {
 *   "refreshTokens": ["..."],            refresh tokens /oauth/token accepts (signIn() adds more)
 *   "quotes": [ {name, symbol, lastPrice, pctChange, amtChange, quoteTime?} ],
 *   "tickerLogos": [ {id, ticker, logoUrl?} ],
 *   "datasets": [ {
 *     "id", "name", "createdAt"?,          served by /datasets
 *     "accounts": [ {id, type, name?, subType?, isClosed?, isNotSynced?, isDeleted?, aggregators?[{id, lastRefreshSuccessfulAt?}], institutionLoginId?} ],
 *     "balances": [ {id, accountId, balanceType: CURRENT|ONLINE, balanceAmount, balanceOn: YYYY-MM-DD, isDeleted?} ],
 *     "holdings": [ {id, accountId, symbol?, securityName?, quantity, marketValue, currentPrice, isDeleted?} ],
 *     "categories": [ {id, name, categoryType: INCOME|EXPENSE|UNKNOWN, isDeleted?} ],
 *     "tags": [ {id, name, isDeleted?} ],
 *     "transactions": [ {id, payee, amount, postedOn, accountId, source, type, coa?{type, id}, tags?[{id}],
 *                        split?{items:[{id?, amount, coa, tags?}]}, memo?, state?, isDeleted?, ...} ],
 *     "preferences": [ {name, dataType?, value?, preferenceType?, scope?, label?, isDeleted?} ],
 *     "freeToSpend": [ {id, date, leftToSpendAmount?, totalToSpendAmount?, spentAmount?, calculatedPlannedSpendingAmount?, isDeleted?} ]
 *   } ]
 * }
 * Every resource may carry "modifiedAt" (an ISO instant); one without gets the time the file was
 * read. Resources are keyed by "id" ("name" for preferences, "symbol" for quotes). Bumps: accounts
 * → dump "accounts"; balances → nudge "accounts"; transactions → nudge "transactions"; freeToSpend
 * → dump "free-to-spends"; preferences → dump "preference-override"; holdings, quotes, tickerLogos
 * → nudge "investment-security"; datasets, categories, tags → none.
 */
package backend

import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import com.rensaro.qcsservices.expectedHosts

/** One request the server answered: `target` is path + query; "WS" entries are websocket auth frames. */
data class ServedRequest(
    val method: String,
    val target: String,
    val clientId: String?,
    val datasetId: String?,
    val authorization: String?,
    val status: Int,
)

/** What a sign-in gives: the access token (a JWT) and the refresh token /oauth/token accepts. */
data class SignIn(val accessToken: String, val refreshToken: String)

class BackendServer private constructor(
    private val file: File?,
    text: String,
    private val maxPageSize: Int,
) : Closeable {
    constructor(dataFile: File, maxPageSize: Int = 100) : this(dataFile, dataFile.readText(), maxPageSize)
    constructor(dataJson: String, maxPageSize: Int = 100) : this(null, dataJson, maxPageSize)

    private val server = MockWebServer()
    private val served = CopyOnWriteArrayList<ServedRequest>()
    /** scope (a dataset id, or GLOBAL) → collection → key → resource. */
    private val store = HashMap<String, HashMap<String, LinkedHashMap<String, JsonObject>>>()
    private val refreshTokens = ConcurrentHashMap.newKeySet<String>()
    private val sockets = ConcurrentHashMap<WebSocket, String>()
    private var signingKey = UUID.randomUUID().toString()
    private var lastStamp = Instant.EPOCH
    @Volatile private var closed = false

    /** Lifetime of the access tokens issued from now on. */
    @Volatile var accessTokenTtlSeconds = 3600L

    /** The requests served so far, oldest first. */
    val requests: List<ServedRequest> get() = served.toList()

    /** Authenticated websockets open now, by dataset id. */
    val openSockets: List<String> get() = sockets.values.toList()

    init {
        val loaded = tick().toString()
        parse(text).forEach { (scope, collections) ->
            collections.forEach { (collection, list) ->
                list.forEach { table(scope, collection)[keyOf(collection, it)] = it.withStamp(it["modifiedAt"] ?: JsonPrimitive(loaded)) }
            }
        }
    }

    /** Starts serving; gives the base URL to store as the app's `servicesUrl`. */
    fun start(): String {
        trustInJvm()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                runCatching { serve(request) }.getOrElse { json(400, buildJsonObject { put("error", "$it") }.toString()) }
                    .also { served.add(request.record(it.code)) }
        }
        server.start(0)
        file?.let { f ->
            thread(isDaemon = true, name = "backend-data-file") {
                var seen = f.lastModified()
                while (!closed) {
                    Thread.sleep(300)
                    if (f.lastModified() != seen) {
                        seen = f.lastModified()
                        runCatching { reload(f.readText()) }.onFailure { System.err.println("backend: data file not reloaded: $it") }
                    }
                }
            }
        }
        return "https://localhost:${server.port}"
    }

    override fun close() {
        closed = true
        proxy?.let {
            it.close()
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
        sockets.keys.forEach { it.close(1001, "server closing") }
        server.close()
    }

    private var proxy: ServerSocket? = null

    /**
     * Answers for [host] (one of the app's expectedHosts) too: gives "https://[host]", to store as the
     * app's `servicesUrl`, and tunnels the JVM's https connections to the hosts named in the certificate
     * to this server. Call after start().
     */
    fun serveAs(host: String): String {
        require(host in expectedHosts && proxy == null) { "$host: not one of the app's hosts, or served already" }
        val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { proxy = it }
        thread(isDaemon = true, name = "backend-proxy") {
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                thread(isDaemon = true, name = "backend-tunnel") {
                    val head = StringBuilder()
                    while (!head.endsWith("\r\n\r\n")) head.append(client.getInputStream().read().takeIf { it >= 0 }?.toChar() ?: break)
                    val target = head.split(" ").getOrNull(1)?.substringBefore(':')
                    if (target !in expectedHosts) return@thread client.use { it.getOutputStream().write("HTTP/1.1 403 Forbidden\r\n\r\n".toByteArray()) }
                    Socket(InetAddress.getLoopbackAddress(), server.port).use { upstream ->
                        client.use {
                            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                            thread(isDaemon = true) { runCatching { upstream.getInputStream().copyTo(client.getOutputStream()) }; runCatching { client.close() } }
                            runCatching { client.getInputStream().copyTo(upstream.getOutputStream()) }
                        }
                    }
                }
            }
        }
        System.setProperty("https.proxyHost", "localhost")
        System.setProperty("https.proxyPort", "${socket.localPort}")
        return "https://$host"
    }

    /** A new sign-in: a refresh token the server now accepts and an access token for it. */
    fun signIn(): SignIn = SignIn(issueAccessToken(), "refresh-" + UUID.randomUUID()).also { refreshTokens.add(it.refreshToken) }

    /** An access token (JWT-shaped, signed by this server) expiring in [ttlSeconds]. */
    fun issueAccessToken(ttlSeconds: Long = accessTokenTtlSeconds): String {
        val now = Instant.now().epochSecond
        val body = b64("""{"alg":"HS256","typ":"JWT"}""") + "." + b64("""{"sub":"user","iat":$now,"exp":${now + ttlSeconds}}""")
        return body + "." + sign(body)
    }

    /** Forgets every refresh token and access token issued so far (a sign-out on the server side). */
    fun revokeTokens() {
        refreshTokens.clear()
        synchronized(this) { signingKey = UUID.randomUUID().toString() }
    }

    /**
     * Creates or changes resources of [collection] (a data-file name: accounts, balances, ..., or
     * datasets) in [datasetId] (default: the first dataset): [json] is one object or an array; its
     * fields are merged into the stored resource of the same key (set "isDeleted":true to delete).
     * The resources get a new modifiedAt and their bump is pushed to the dataset's websockets.
     */
    fun update(collection: String, json: String, datasetId: String? = null) {
        require(collection == "datasets" || collection in GLOBAL_COLLECTIONS || collection in DATASET_COLLECTIONS) { "unknown collection $collection" }
        val scope = if (collection == "datasets" || collection in GLOBAL_COLLECTIONS) GLOBAL
        else datasetId ?: synchronized(this) { table(GLOBAL, "datasets").keys.first() }
        val element = Json.parseToJsonElement(json)
        val list = (element as? JsonArray ?: JsonArray(listOf(element))).map { it.jsonObject }
        put(scope, collection, synchronized(this) { list.map { JsonObject((table(scope, collection)[keyOf(collection, it)] ?: emptyMap()) + it) } })
    }

    /** Sends a raw text frame (e.g. "_CLOSE_") to every authenticated websocket. */
    fun sendToSockets(text: String) = sockets.keys.forEach { it.send(text) }

    /** Applies a new version of the data file: resources that differ from the stored ones are updated. */
    fun reload(text: String) {
        parse(text).forEach { (scope, collections) ->
            collections.forEach { (collection, list) ->
                val changed = synchronized(this) {
                    list.filter { (table(scope, collection)[keyOf(collection, it)]?.minus("modifiedAt")) != it.minus("modifiedAt") }
                }
                if (changed.isNotEmpty()) put(scope, collection, changed)
            }
        }
    }

    private fun put(scope: String, collection: String, resources: List<JsonObject>) {
        val stored = synchronized(this) {
            val stamp = JsonPrimitive(tick().toString())
            resources.map { it.withStamp(stamp).also { r -> table(scope, collection)[keyOf(collection, r)] = r } }
        }
        val (resourceType, dump) = BUMPS[collection] ?: return
        val frame = buildJsonObject {
            put("type", if (dump) "CHANGE_DUMP" else "CHANGE_NUDGE")
            put("msgId", UUID.randomUUID().toString())
            put("traceId", UUID.randomUUID().toString())
            put("data", buildJsonObject {
                put("resourceType", resourceType)
                if (dump) put("resources", JsonArray(stored))
            })
        }.toString()
        sockets.forEach { (socket, dataset) -> if (scope == GLOBAL || scope == dataset) socket.send(frame) }
    }

    private fun serve(request: RecordedRequest): MockResponse {
        val path = request.url.encodedPath
        if (request.method == "POST" && path == "/oauth/token") return token(request)
        if (path == "/ws") return webSocket()
        if (!authorized(request.headers["Authorization"])) {
            return json(401, """{"error":"unauthorized"}""").newBuilder().addHeader("WWW-Authenticate", "Bearer realm=\"backend\"").build()
        }
        val dataset = request.headers["qcs-dataset-id"]
        val route = "${request.method} $path"
        if (route == "GET /datasets") return page(request, "datasets", rows(GLOBAL, "datasets"), paged = false)
        val collection = ROUTES[route] ?: return json(404, """{"error":"not found"}""")
        if (collection !in GLOBAL_COLLECTIONS && synchronized(this) { table(GLOBAL, "datasets")[dataset] } == null) {
            return json(400, """{"error":"unknown or missing qcs-dataset-id"}""")
        }
        return when (collection) {
            "quotes", "tickerLogos" -> {
                val body = Json.parseToJsonElement(request.body?.utf8() ?: "{}").jsonObject
                val asked = body[if (collection == "quotes") "symbols" else "tickers"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content }.toSet()
                val field = if (collection == "quotes") "symbol" else "ticker"
                page(request, collection, rows(GLOBAL, collection).filter { it[field]?.jsonPrimitive?.content in asked }, paged = false)
            }
            else -> page(request, collection, rows(dataset!!, collection), paged = collection in PAGED)
        }
    }

    /** One page of [all]: filtered by modifiedAfter, sorted, cut by offset/limit, in the app's envelope. */
    private fun page(request: RecordedRequest, collection: String, all: List<JsonObject>, paged: Boolean): MockResponse {
        val url = request.url
        val asOf = url.queryParameter("asOf") ?: synchronized(this) { tick().toString() }
        val after = url.queryParameter("modifiedAfter")?.let {
            runCatching { Instant.parse(it) }.getOrNull() ?: return json(400, """{"error":"bad modifiedAfter"}""")
        }
        var list = all.filter { collection == "quotes" || after == null || Instant.parse(it["modifiedAt"]!!.jsonPrimitive.content) > after }
        url.queryParameter("sort")?.removeSurrounding("[", "]")?.split(",")?.chunked(2)?.reversed()?.forEach { pair ->
            val byField = compareBy<JsonObject, JsonPrimitive?>(nullsLast(primitiveOrder)) { it[pair[0]] as? JsonPrimitive }
            list = list.sortedWith(if (pair.getOrNull(1).equals("DESC", ignoreCase = true)) byField.reversed() else byField)
        }
        val limit = if (paged) (url.queryParameter("limit")?.toIntOrNull() ?: maxPageSize).coerceIn(1, maxPageSize) else maxOf(list.size, 1)
        val offset = if (paged) url.queryParameter("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0 else 0
        val resources = list.drop(offset).take(limit)
        val next = if (paged && offset + limit < list.size) {
            val link = url.newBuilder()
            url.queryParameterNames.forEach { link.setQueryParameter(it, url.queryParameter(it)) }
            link.setQueryParameter("offset", "${offset + limit}").setQueryParameter("limit", "$limit").setQueryParameter("asOf", asOf).build().toString()
        } else null
        val body = buildJsonObject {
            put("resources", JsonArray(resources))
            put("metaData", buildJsonObject {
                put("asOf", asOf)
                put("currentPage", offset / limit + 1)
                put("totalPages", maxOf(1, (list.size + limit - 1) / limit))
                put("pageSize", resources.size)
                put("offset", offset)
                put("limit", limit)
                resources.lastOrNull()?.let { put("lastRefId", keyOf(collection, it)) }
                next?.let { put("nextLink", it) }
            })
        }
        return json(200, body.toString())
    }

    private fun token(request: RecordedRequest): MockResponse {
        val body = runCatching { Json.parseToJsonElement(request.body!!.utf8()).jsonObject }.getOrNull()
        val refreshToken = body?.get("refreshToken")?.jsonPrimitive?.contentOrNull
        if (refreshToken == null || refreshToken !in refreshTokens) return json(401, """{"error":"invalid_grant"}""")
        return json(200, buildJsonObject { put("accessToken", issueAccessToken()) }.toString())
    }

    private fun webSocket(): MockResponse = MockResponse.Builder().webSocketUpgrade(object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            if (sockets.containsKey(webSocket)) return
            val auth = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()
            val dataset = auth?.get("qcsDatasetId")?.jsonPrimitive?.contentOrNull
            val token = auth?.get("token")?.jsonPrimitive?.contentOrNull
            val ok = dataset != null && synchronized(this@BackendServer) { table(GLOBAL, "datasets")[dataset] } != null &&
                token?.startsWith("Bearer ") == true && authorized(token)
            served.add(ServedRequest("WS", "/ws", null, dataset, token, if (ok) 200 else 401))
            if (ok) sockets[webSocket] = dataset
            webSocket.send(if (ok) "_AUTHENTICATED_" else "_AUTHENTICATION_FAILED_")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(webSocket)
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(webSocket)
        }
    }).build()

    /** A "Bearer <jwt>" header value with this server's signature and an exp still ahead. */
    private fun authorized(header: String?): Boolean {
        val parts = header?.removePrefix("Bearer ")?.takeIf { header.startsWith("Bearer ") }?.split(".") ?: return false
        if (parts.size != 3 || sign(parts[0] + "." + parts[1]) != parts[2]) return false
        val payload = runCatching { Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject }.getOrNull()
        val exp = payload?.get("exp")?.jsonPrimitive?.longOrNull ?: return false
        return exp > Instant.now().epochSecond
    }

    private fun sign(text: String): String = synchronized(this) {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signingKey.toByteArray(), "HmacSHA256")) }
        Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.toByteArray()))
    }

    private fun b64(text: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray())

    /** A strictly increasing millisecond clock, so a change made after an asOf is always after it. */
    private fun tick(): Instant = synchronized(this) {
        val now = Instant.now().truncatedTo(ChronoUnit.MILLIS)
        lastStamp = if (now > lastStamp) now else lastStamp.plusMillis(1)
        lastStamp
    }

    private fun table(scope: String, collection: String) = store.getOrPut(scope) { HashMap() }.getOrPut(collection) { LinkedHashMap() }

    private fun rows(scope: String, collection: String) = synchronized(this) { table(scope, collection).values.toList() }

    private fun json(code: Int, body: String) =
        MockResponse.Builder().code(code).addHeader("Content-Type", "application/json").body(body).build()

    private fun RecordedRequest.record(status: Int) =
        ServedRequest(method, target, headers["app-client-id"], headers["qcs-dataset-id"], headers["Authorization"], status)

    private fun JsonObject.withStamp(stamp: JsonElement) = JsonObject(this + ("modifiedAt" to stamp))

    /** The data file as scope → collection → resources; also takes its refresh tokens. */
    private fun parse(text: String): Map<String, Map<String, List<JsonObject>>> {
        val root = Json.parseToJsonElement(text).jsonObject
        root["refreshTokens"]?.jsonArray?.forEach { refreshTokens.add(it.jsonPrimitive.content) }
        val datasets = root["datasets"]?.jsonArray.orEmpty().map { it.jsonObject }
        val global = GLOBAL_COLLECTIONS.associateWith { root[it]?.jsonArray.orEmpty().map { r -> r.jsonObject } } +
            ("datasets" to datasets.map { JsonObject(it - DATASET_COLLECTIONS) })
        return mapOf(GLOBAL to global) + datasets.associate { ds ->
            ds["id"]!!.jsonPrimitive.content to DATASET_COLLECTIONS.associateWith { ds[it]?.jsonArray.orEmpty().map { r -> r.jsonObject } }
        }
    }

    private fun keyOf(collection: String, resource: JsonObject): String = when (collection) {
        "preferences" -> resource["name"] ?: resource["preferenceName"]
        "quotes" -> resource["symbol"]
        else -> resource["id"]
    }?.jsonPrimitive?.content ?: error("a $collection resource without its key: $resource")

    companion object {
        private const val GLOBAL = ""
        private val GLOBAL_COLLECTIONS = setOf("quotes", "tickerLogos")
        private val DATASET_COLLECTIONS = setOf("accounts", "balances", "holdings", "categories", "tags", "transactions", "preferences", "freeToSpend")
        private val PAGED = setOf("accounts", "balances", "freeToSpend", "preferences", "transactions")
        private val ROUTES = mapOf(
            "GET /accounts" to "accounts", "GET /accounts/balances" to "balances", "GET /free-to-spend" to "freeToSpend",
            "GET /v2/preferences" to "preferences", "GET /transactions" to "transactions", "GET /categories" to "categories",
            "GET /tags" to "tags", "GET /v2/investments/holdings" to "holdings",
            "POST /v2/investments/quotes" to "quotes", "POST /logos/tickers" to "tickerLogos",
        )
        /** collection → (bump resourceType, true for a dump with the resources / false for a nudge). */
        private val BUMPS = mapOf(
            "accounts" to ("accounts" to true), "balances" to ("accounts" to false), "transactions" to ("transactions" to false),
            "freeToSpend" to ("free-to-spends" to true), "preferences" to ("preference-override" to true),
            "holdings" to ("investment-security" to false), "quotes" to ("investment-security" to false),
            "tickerLogos" to ("investment-security" to false),
        )
        private val primitiveOrder = Comparator<JsonPrimitive> { a, b ->
            val x = a.doubleOrNull.takeIf { !a.isString }
            val y = b.doubleOrNull.takeIf { !b.isString }
            if (x != null && y != null) x.compareTo(y) else a.content.compareTo(b.content)
        }
        private const val CERT_PROPERTY = "backend.replacement.certificate"
        private const val TRUST_PROPERTY = "backend.replacement.truststore"

        /**
         * The server's certificate, for "localhost": one per JVM (kept in a system property, so
         * every class loader, e.g. each Robolectric sandbox, gets the same one).
         */
        val certificate: HeldCertificate by lazy {
            synchronized(System.getProperties()) {
                System.getProperty(CERT_PROPERTY)?.let { HeldCertificate.decode(it) }
                    ?: expectedHosts.fold(HeldCertificate.Builder().commonName("localhost").addSubjectAlternativeName("localhost")) { b, h -> b.addSubjectAlternativeName(h) }.build()
                        .also { System.setProperty(CERT_PROPERTY, it.certificatePem() + it.privateKeyPkcs8Pem()) }
            }
        }

        /**
         * Makes the JVM's default trust (which OkHttp, and so the app's Ktor clients, use) accept
         * [certificate]: writes a trust store of the current default roots plus it, and points
         * javax.net.ssl.trustStore at it. Must run before the first HTTP client is built (start()
         * calls it); later calls do nothing.
         */
        fun trustInJvm() = synchronized(System.getProperties()) {
            if (System.getProperty(TRUST_PROPERTY) != null) return@synchronized
            val password = "changeit".toCharArray()
            val trust = KeyStore.getInstance("PKCS12").apply { load(null, null) }
            val roots = System.getProperty("javax.net.ssl.trustStore")?.let(::File)
                ?: File(System.getProperty("java.home"), "lib/security/cacerts")
            if (roots.isFile) {
                val defaults = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType") ?: KeyStore.getDefaultType())
                runCatching {
                    roots.inputStream().use { defaults.load(it, System.getProperty("javax.net.ssl.trustStorePassword")?.toCharArray() ?: password) }
                    defaults.aliases().toList().forEach { alias -> defaults.getCertificate(alias)?.let { trust.setCertificateEntry(alias, it) } }
                }
            }
            trust.setCertificateEntry("backend-replacement", certificate.certificate)
            val file = File.createTempFile("backend-trust", ".p12").apply { deleteOnExit() }
            file.outputStream().use { trust.store(it, password) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", String(password))
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty(TRUST_PROPERTY, file.path)
        }
    }
}
