/*
 * Renders a byte array as lowercase hex, two digits per byte.
 */
package com.rensaro.utils

fun ByteArray.formatHex(): String = joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }
