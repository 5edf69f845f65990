/*
 * Streams the active dataset's creation date as a nullable LocalDate.
 */
package com.rensaro.dataset

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

interface ActiveDatasetCreationDateUseCase {
    /**
     * Single entry point; it returns a Flow rather than a one-shot value.
     */
    operator fun invoke(): Flow<LocalDate?>
}
