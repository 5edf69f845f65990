/*
 * Stores BalanceType as its enum ordinal, so reordering or inserting constants changes what saved
 * integers mean.
 */
package com.rensaro.accountBalance.db

import androidx.room.TypeConverter

class BalanceTypeConverter {

    @TypeConverter
    fun fromBalanceType(
        balanceType: BalanceType
    ): Int = balanceType.ordinal

    @TypeConverter
    fun toBalanceType(
        ordinal: Int
    ): BalanceType = BalanceType.entries[ordinal]
}
