/*
 * Stores a LocalDate as days since 1970-01-01, so 2024-01-01 is 19723, and sorting by that integer
 * sorts by date.
 */
package com.rensaro.accountBalance.db

import androidx.room.TypeConverter
import kotlinx.datetime.LocalDate

class LocalDateConverter {

    @TypeConverter
    fun fromLocalDate(
        date: LocalDate
    ): Int = date.toEpochDays().toInt()

    @TypeConverter
    fun toLocalDate(
        epochDays: Int
    ): LocalDate = LocalDate.fromEpochDays(epochDays)
}
