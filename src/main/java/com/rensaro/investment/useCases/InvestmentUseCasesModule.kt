/*
 * Registers InvestmentWidgetUseCaseImpl with singleOf as the single InvestmentWidgetUseCase.
 */
package com.rensaro.investment.useCases

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val investmentUseCasesModule = module {
    singleOf(::InvestmentWidgetUseCaseImpl) bind InvestmentWidgetUseCase::class
}
