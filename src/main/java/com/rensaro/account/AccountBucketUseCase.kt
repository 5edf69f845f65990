/*
 * Streams a map from string keys to an AccountBucket, where any value may be null.
 */
package com.rensaro.account

import kotlinx.coroutines.flow.Flow

/**
 * Emits accounts grouped by bucket; results come only as collected values.
 */
interface AccountBucketUseCase {
    operator fun invoke(): Flow<Map<String, AccountBucket?>>
}
