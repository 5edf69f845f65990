/*
 * Koin module that registers each repository implementation as one shared instance under its
 * interface. singleOf builds each one through its constructor and lets Koin supply the parameters.
 * InvestmentBumpWatcher is bound as an AppService rather than as a repository interface.
 */
package com.rensaro.repositories

import com.rensaro.appServices.AppService
import com.rensaro.repositories.categories.CategoryRepository
import com.rensaro.repositories.categories.CategoryRepositoryImpl
import com.rensaro.repositories.datasets.DatasetRepository
import com.rensaro.repositories.datasets.DatasetRepositoryImpl
import com.rensaro.repositories.investments.InvestmentBumpWatcher
import com.rensaro.repositories.investments.InvestmentRepository
import com.rensaro.repositories.investments.InvestmentRepositoryImpl
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoriesModule =
    module {
        singleOf(::DatasetRepositoryImpl).bind<DatasetRepository>()
        singleOf(::CategoryRepositoryImpl).bind<CategoryRepository>()
        singleOf(::InvestmentRepositoryImpl).bind<InvestmentRepository>()
        singleOf(::InvestmentBumpWatcher).bind<AppService>()
    }
