@file:JvmName("BreakdownTableUseCaseImplKt")

package com.rensaro.netWorth

/**
 * The start total is total minus diff, so the percent is recomputed from sums, e.g. totals 110 and
 * 50 with diffs 10 and 0 give 150 from 160.
 */
internal fun List<NetWorthSummary>.sum(): NetWorthSummary {
  val total = sumOf { it.total }
  val diff = sumOf { it.diff }
  return NetWorthSummary(total, diff, (total - diff to total).pctChange())
}
