/*
 * Two account buckets, the value type of the map that AccountBucketUseCase emits.
 */
package com.rensaro.account

/**
 * Declaration order fixes ordinal values and the order of the entries list.
 */
enum class AccountBucket {
    ASSETS,
    LIABILITY;
}
