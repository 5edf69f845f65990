/*
 * Keeps a websocket open to the bump service while a host, network, dataset id and access token
 * are all present, and turns its text frames into decoded BumpMessage values. The four inputs are
 * combined, and flatMapLatest restarts the socket whenever any of them changes; catch and retry
 * log failures, set the state and resubscribe after three seconds. bumpEvents adds state changes
 * on top of the raw session, handles the control strings for close and authentication, and decodes
 * every other frame as JSON. bumpState is shared by session, bumpEvents and handleQcsClose, and no
 * socket opens until bumpEvents is collected.
 */
package com.rensaro.bump

import co.touchlab.kermit.Logger
import com.rensaro.auth.AccessTokenUseCase
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.auth.AuthService
import com.rensaro.auth.EnvironmentConfigManager
import com.rensaro.auth.InvalidRefreshTokenException
import com.rensaro.auth.RefreshTokenRequestException
import com.rensaro.commonModels.idOrNull
import com.rensaro.connectivity.ConnectivityManager
import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.utils.isExpectedCancellation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Websocket-backed implementation of [BumpConnectionManager].
 */
class BumpConnectionManagerImpl(
    private val errorReporter: ErrorReporter,
    private val accessTokenUseCase: AccessTokenUseCase,
    private val environmentConfigManager: EnvironmentConfigManager,
    private val activeDatasetManager: ActiveDatasetManager,
    private val authService: AuthService,
    private val connectivityManager: ConnectivityManager,
    private val socketConnector: BumpSocketConnector = KtorBumpSocketConnector(),
) : BumpConnectionManager {

    private val logger = Logger.withTag("BumpConnectionManager")

    /**
     * Starts as Disconnected and is written from the session pipeline, the event pipeline and
     * handleQcsClose.
     */
    override val bumpState: MutableStateFlow<BumpState> = MutableStateFlow(BumpState.Disconnected)

    /**
     * Unknown keys are ignored so extra fields from the server do not fail decoding; frames that
     * still fail are dropped in bumpEvents.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * distinctUntilChanged stops a repeated, identical dataset id from tearing down and reopening
     * the socket through flatMapLatest.
     */
    private val datasetIdFlow: Flow<String?> =
        activeDatasetManager.state
            .map { it.idOrNull() }
            .distinctUntilChanged()

    private val accessTokenFlow: Flow<String?> =
        accessTokenUseCase.accessToken
            .distinctUntilChanged()

    private val wssHostFlow: Flow<String?> =
        environmentConfigManager.servicesUrl
            .distinctUntilChanged()
            .map { it?.replace("https://", "") }

    /**
     * combine emits only after all four inputs have emitted once, then on any change; each new
     * SessionInputs cancels the previous inner socket flow.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val session: Flow<String> = combine(
        wssHostFlow,
        connectivityManager.isConnected.distinctUntilChanged(),
        datasetIdFlow,
        accessTokenFlow,
    ) { host, isConnected, datasetId, accessToken ->
        SessionInputs(host, isConnected, datasetId, accessToken)
    }.flatMapLatest {
        val (host, isConnected, datasetId, accessToken) = it
        // Branches are checked in order, so the first missing input decides which breadcrumb is
        // left, and no socket is opened.
        when {
            host == null -> {
                errorReporter.breadcrumb("No service host configured, skipping bump initialization")
                emptyFlow()
            }

            !isConnected -> {
                errorReporter.breadcrumb("No network connection. Skipping bump initialization")
                emptyFlow()
            }

            datasetId == null -> {
                errorReporter.breadcrumb("No active dataset configured, skipping bump initialization")
                emptyFlow()
            }

            // No socket is opened here; a new token arriving on accessTokenFlow re-enters this
            // when through flatMapLatest. Exceptions other than the two caught types propagate to
            // catch and retry.
            accessToken == null -> {
                try {
                    authService.reAuthenticate()
                } catch (e: InvalidRefreshTokenException) {
                    errorReporter.breadcrumb("Refresh token invalid while initializing bump connection")
                    // Only an invalid refresh token sets AuthFailed; a failed refresh request
                    // leaves a breadcrumb and keeps the current state.
                    bumpState.value = BumpState.AuthFailed
                } catch (e: RefreshTokenRequestException) {
                    errorReporter.breadcrumb(
                        "Refresh token request failed while initializing bump connection",
                        mapOf(
                            "statusCode" to (e.statusCode ?: "unknown"),
                            "retryable" to e.retryable,
                        )
                    )
                }
                emptyFlow()
            }

            else -> {
                val auth = BumpAuth(
                    datasetId,
                    "Bearer $accessToken",
                )
                // If the first socket flow ends normally without _CLOSE_, the loop reopens it
                // every three seconds with the same host and auth; only an exception or
                // cancellation ends this flow.
                flow {
                    socketConnector.open(host, auth).collect { incoming ->
                        if (incoming == "_CLOSE_") {
                            handleQcsClose()
                        }
                        emit(incoming)
                    }
                    while (true) {
                        logger.w { "Socket closed without _CLOSE_ message; reconnecting" }
                        delay(3.toDuration(DurationUnit.SECONDS))
                        socketConnector.open(host, auth).collect { incoming ->
                            if (incoming == "_CLOSE_") {
                                handleQcsClose()
                            }
                            emit(incoming)
                        }
                    }
                }
                    .onCompletion {
                        // The cause is null on normal completion, otherwise the exception,
                        // including cancellation by flatMapLatest.
                        logger.i { "Closing down websocket: $it" }
                    }
            }
        }
    }
        .catch {
            // Expected cancellation is rethrown first so it neither sets Failed nor gets retried.
            if (it.isExpectedCancellation()) throw it
            when (it) {
                is QcsSocketClosed -> {
                    logger.i { "QCS requested _CLOSE_, reconnecting bump socket" }
                }
                else -> {
                    logger.e { "Socket failed: $it" }
                    bumpState.value = BumpState.Failed
                }
            }
            // Every error is rethrown so retry decides whether to resubscribe.
            throw it
        }
        .retry {
            when {
                it.isExpectedCancellation() -> false
                else -> {
                    delay(3.toDuration(DurationUnit.SECONDS))
                    true
                }
            }
        }

    override val bumpEvents: Flow<BumpMessage> = session
        .onEach {
            // Any frame moves these four states to Connected; Connected and Authed are left alone,
            // so later frames do not demote Authed.
            if (bumpState.value == BumpState.Disconnected
                || bumpState.value == BumpState.Failed
                || bumpState.value == BumpState.Closed
                || bumpState.value == BumpState.AuthFailed
            ) {
                bumpState.value = BumpState.Connected
            }
        }
        .onCompletion {
            // Runs however collection ends, including when the collector cancels, returning the
            // state to Disconnected.
            bumpState.value = BumpState.Disconnected
        }
        .mapNotNull {
            logger.d { "Received: $it" }
            when (it) {
                "_CLOSE_" -> {
                    handleQcsClose()
                }

                "_AUTHENTICATED_" -> {
                    bumpState.value = BumpState.Authed
                    null
                }

                "_AUTHENTICATION_FAILED_" -> {
                    // A refresh is attempted after the server rejects the token, and the frame is
                    // dropped whatever the outcome. Only an invalid refresh token sets AuthFailed.
                    try {
                        authService.reAuthenticate()
                    } catch (ex: InvalidRefreshTokenException) {
                        bumpState.value = BumpState.AuthFailed
                        logger.e { "Reauthentication failed: $ex" }
                        errorReporter.report(ex)
                    } catch (ex: RefreshTokenRequestException) {
                        logger.w { "Reauthentication failed with refresh request error: $ex" }
                        errorReporter.breadcrumb(
                            "Refresh token request failed after websocket authentication failure",
                            mapOf(
                                "statusCode" to (ex.statusCode ?: "unknown"),
                                "retryable" to ex.retryable,
                            )
                        )
                    } catch (ex: Throwable) {
                        // Cancellation is rethrown so a collector cancelling mid-refresh is not
                        // reported as an error.
                        if (ex.isExpectedCancellation()) throw ex
                        logger.e { "Reauthentication failed: $ex" }
                        errorReporter.report(ex)
                    }
                    null
                }

                else -> {
                    // Every other frame is decoded as a BumpMessage; the breadcrumb's when covers
                    // ChangeDump and ChangeNudge.
                    try {
                        json.decodeFromString<BumpMessage>(it).also { msg ->
                            logger.i { msg.toString() }
                            errorReporter.breadcrumb("Change ${when (msg) {
                                is BumpMessage.ChangeDump -> "dump"
                                is BumpMessage.ChangeNudge -> "nudge"
                            }} for ${msg.resourceType}")
                        }
                    } catch (ex: SerializationException) {
                        // Frames that cannot be decoded are logged and skipped instead of failing
                        // the stream.
                        logger.w { "Unknown bump message: $it" }
                        null
                    }
                }
            }
        }

    /**
     * Always throws after setting Closed. The catch then logs the close, retry reopens after three
     * seconds, and the next frame moves the state from Closed to Connected.
     */
    private fun handleQcsClose(): Nothing {
        bumpState.value = BumpState.Closed
        logger.d { "QCS requested _CLOSE_" }
        errorReporter.breadcrumb("Qcs closed Bump")
        throw QcsSocketClosed()
    }

}
