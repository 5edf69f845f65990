/*
 * Wipes locally held user state when the user signs out. signOut is the entry point. It logs a
 * start breadcrumb, empties each injected repository and the sync DAO through clearDatasetData,
 * and removes one key from the preferences DataStore. It then clears the refresh token, the access
 * token and biometrics, and logs an end breadcrumb. Every step is a suspend call run in sequence,
 * so an exception in one step stops the later ones.
 */
package com.rensaro.signOutCleaner

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.rensaro.account.AccountRepository
import com.rensaro.accountBalance.AccountBalanceRepository
import com.rensaro.auth.AccessTokenUseCase
import com.rensaro.auth.RefreshTokenUseCase
import com.rensaro.biometrics.BiometricsService
import com.rensaro.errors.ErrorReporter
import com.rensaro.freeToSpend.FreeToSpendRepository
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.launchDarkly.QLDClient
import com.rensaro.preferencesV2.PreferencesV2Repository
import com.rensaro.repositories.categories.CategoryRepository
import com.rensaro.repositories.investments.InvestmentRepository
import com.rensaro.tags.TagRepository
import com.rensaro.transactions.TransactionRepository

import org.koin.core.component.KoinComponent

/**
 * Each store that is cleared arrives as a constructor dependency; KoinComponent is implemented,
 * but this class makes no Koin lookup.
 */
class SignOutCleanerImpl(
    private val transactionRepository: TransactionRepository,
    private val categoryRepository: CategoryRepository,
    private val accountRepository: AccountRepository,
    private val dataStore: DataStore<Preferences>,
    private val lastSyncDao: LastSyncDao,
    private val accessTokenUseCase: AccessTokenUseCase,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val investmentRepository: InvestmentRepository,
    private val freeToSpendRepository: FreeToSpendRepository,
    private val preferencesV2Repository: PreferencesV2Repository,
    private val biometricsService: BiometricsService,
    private val accountBalanceRepository: AccountBalanceRepository,
    private val tagRepository: TagRepository,
    private val qldClient: QLDClient,
    private val errorReporter: ErrorReporter
) : KoinComponent, SignOutCleaner {
    /**
     * Public, so it can run alone without touching tokens, the DataStore key or biometrics; a
     * failing clearAll skips the stores after it.
     */
    suspend fun clearDatasetData() {
        transactionRepository.clearAll()
        categoryRepository.clearAll()
        accountRepository.clearAll()
        lastSyncDao.clearAll()
        investmentRepository.clearAll()
        freeToSpendRepository.clearAll()
        preferencesV2Repository.clearAll()
        accountBalanceRepository.clearAll()
        tagRepository.clearAll()

        // Clear launch darkly
        qldClient.clear()
    }

    override suspend fun signOut() {
        errorReporter.breadcrumb("Starting to clean for signOut")
        clearDatasetData()
        // edit applies the removal in one transaction; if the key is absent, the preferences are
        // left unchanged.
        dataStore.edit {
            it.remove(stringPreferencesKey("qcs-dataset-id"))
        }
        // The refresh token goes first: a cleared access token makes the bump connection
        // re-authenticate, which would store a new one while the refresh token is still there.
        refreshTokenUseCase.clearRefreshToken()
        accessTokenUseCase.clearAccessToken()

        // Clear stored biometrics
        biometricsService.forceClear()

        // Reached only when every earlier step returned without throwing, so a missing end
        // breadcrumb points to a failed step.
        errorReporter.breadcrumb("Done cleaning for signOut")
    }
}
