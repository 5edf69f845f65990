/*
 * Koin module that merges in platformModule's definitions and binds each service interface to one
 * shared implementation, created on first request and reused afterwards.
 */
package com.rensaro.qcsservices

import org.koin.dsl.module

val qcsServicesModule = module {
    includes(platformModule)

    single<InvestmentService> {
        InvestmentServiceImpl()
    }

    single<TransactionService> {
        TransactionServiceImpl()
    }

    single<CategoryService> {
        CategoryServiceImpl()
    }

    single<TagService> {
        TagServiceImpl()
    }

    single<QcsClient> {
        QcsClientImpl()
    }

    single<DatasetService> {
        DatasetServiceImpl()
    }
}
