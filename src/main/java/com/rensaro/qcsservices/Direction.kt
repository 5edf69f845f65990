/*
 * Sort direction that getAllPages pairs with a field name in its sort query parameter.
 */
package com.rensaro.qcsservices

enum class Direction {
    ASC,
    DESC;
}
