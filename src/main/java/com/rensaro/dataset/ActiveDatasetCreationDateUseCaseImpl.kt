package com.rensaro.dataset

import com.rensaro.dataset.db.DatasetDao
import com.rensaro.time.TimeProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.datetime.LocalDate

/**
 * Emits again whenever the active dataset's createdAt or the current date changes. With no active
 * dataset, or a createdAt that does not parse, it emits today.
 */
class ActiveDatasetCreationDateUseCaseImpl(
    private val datasetDao: DatasetDao,
    private val timeProvider: TimeProvider
) : ActiveDatasetCreationDateUseCase {

    // Creation date of the active dataset, falling back to today and never later than today.
    override operator fun invoke(): Flow<LocalDate?> =
        combine(
            datasetDao.watchActiveDatasetCreatedAt(),
            timeProvider.today
        ) { createdAtRaw, today ->
            val datasetCreation = createdAtRaw?.toLocalDateOrNull() ?: today
            // Clamps a stored date later than today down to today.
            minOf(datasetCreation, today)
        }

    // Parses the date part of an ISO timestamp; null if it cannot be parsed.
    private fun String.toLocalDateOrNull(): LocalDate? =
        runCatching { LocalDate.Formats.ISO.parse(substringBefore('T')) }
            .getOrNull()
}
