/*
 * Registers the creation-date use case so each request builds a new instance.
 */
package com.rensaro.dataset

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

val datasetModule = module {
    factoryOf(::ActiveDatasetCreationDateUseCaseImpl) bind ActiveDatasetCreationDateUseCase::class
}
