/*
 * Connects calls from the React Native JavaScript side to the app's auth services, which Koin
 * injects lazily. Changing the active dataset triggers a data refresh, but only when a new,
 * non-null ID is stored. Token changes leave an error-reporter breadcrumb before the token is
 * stored or cleared.
 */
package com.rensaro.reactNative

import co.touchlab.kermit.Logger
import com.rensaro.auth.AccessTokenUseCase
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.idOrNull
import com.rensaro.errors.ErrorReporter
import com.rensaro.refresh.RefreshService
import com.rensaro.signOutCleaner.SignOutCleaner
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthManagerModule : KoinComponent {

    private val logger = Logger.withTag("AuthManagerModule")
    /**
     * Koin resolves these lazily on first access, so Koin must be started before any method here
     * runs.
     */
    private val activeDatasetManager: ActiveDatasetManager by inject()
    private val refreshService: RefreshService by inject()
    private val signOutCleaner: SignOutCleaner by inject()
    private val accessTokenUseCase: AccessTokenUseCase by inject()
    private val errorReporter: ErrorReporter by inject()

    /**
     * Sets the active dataset ID.
     * @param id The active dataset ID to set.
     */
    suspend fun setActiveDataset(id: String?) {
        val activeDataset = activeDatasetManager.state

        // If the current ID already matches, including when both are null, the method returns
        // early with no write and no refresh.
        if (activeDataset.idOrNull() == id) {
            logger.d("Active dataset is already set to $id")
            return
        }

        activeDatasetManager.setActiveDataset(id)
        if (id != null) {
            logger.d("Active dataset set to $id, refreshing")
            // A refresh runs only after a non-null ID has been stored; clearing the dataset never
            // refreshes.
            refreshService.refresh(false)
        } else {
            logger.d("Active dataset cleared")
        }
    }

    /**
     * Sets the access token for authentication, or clears it when null.
     * @param token The access token to set.
     */
    suspend fun setAccessToken(token: String?) {
        if (token == null) {
            logger.i { "Clearing accessToken" }
            // The breadcrumb comes first, so any error from the clear follows it in the report.
            errorReporter.breadcrumb(
                "Applying JS access token sync",
                mapOf(
                    "source" to "js_sync",
                    "operation" to "clear",
                    "key" to "accessToken"
                )
            )
            accessTokenUseCase.clearAccessToken()
            return
        }

        logger.d("Setting accessToken")
        errorReporter.breadcrumb(
            "Applying JS access token sync",
            mapOf(
                "source" to "js_sync",
                "operation" to "store",
                "key" to "accessToken"
            )
        )
        accessTokenUseCase.setAccessToken(token)
    }

    /**
     * Signs out the current user.
     */
    suspend fun signOut() {
        // All sign-out cleanup is handed to SignOutCleaner.
        signOutCleaner.signOut()
    }
}
