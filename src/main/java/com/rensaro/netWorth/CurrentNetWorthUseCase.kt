package com.rensaro.netWorth

import kotlinx.coroutines.flow.Flow

interface CurrentNetWorthUseCase {
    /**
     * Raw Flow types mean element types are unchecked at compile time.
     */
    operator fun invoke(accountFilter: Flow<Set<String>?>): Flow<Double>
}
