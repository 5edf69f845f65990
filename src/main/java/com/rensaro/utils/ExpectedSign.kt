/*
 * Says whether a value should be positive, negative or either.
 */
package com.rensaro.utils

enum class ExpectedSign {
    Positive,
    Negative,
    Both;
}
