package com.rensaro.netWorth

data class BreakdownTable(val assets: BreakdownCard, val liabilities: BreakdownCard)
