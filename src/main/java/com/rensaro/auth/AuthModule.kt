/*
 * Registers the auth singletons. singleOf resolves each constructor argument by type from the
 * loaded modules, and bind adds the interface as a lookup type.
 */
package com.rensaro.auth

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val authModule = module {
    singleOf(::ActiveDatasetManagerImpl).bind<ActiveDatasetManager>()
    singleOf(::AccessTokenUseCaseImpl).bind<AccessTokenUseCase>()
    singleOf(::RefreshTokenUseCaseImpl).bind<RefreshTokenUseCase>()
    singleOf(::EnvironmentConfigManagerImpl).bind<EnvironmentConfigManager>()
    singleOf(::AuthServiceImpl).bind<AuthService>()
}
