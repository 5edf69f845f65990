/*
 * Checks TransactionFilterExpression.matches, the register's smart search, against six fixed rows
 * and a fixed date string. It also checks requiresSmartSearch, which decides whether a query needs
 * these rules at all. matching keeps the rows' declared order, so each expected list follows that
 * order and is not sorted.
 */
package com.rensaro.transactions

import com.rensaro.commonModels.Coa
import com.rensaro.commonModels.CoaType
import com.rensaro.storage.transactions.RegisterTransactionRow
import com.rensaro.storage.transactions.TransactionEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The register's smart search rules, on rows as the register query gives them. */
class TransactionFilterExpressionTest {
    private val rows = listOf(
        row("market", -42.10, "2026-11-14", "Corner Market", category = "Groceries"),
        row("payroll", 2400.0, "2026-11-28", "Acme Payroll", reviewed = true),
        row("december", -12.0, "2026-12-01", "Corner Market"),
        row("october", -112.50, "2026-10-31", "Harbor Bistro", memo = "Order 77"),
        row("refund", 98.0, "2026-11-20", "Skyline Air"),
        row("fare", -101.99, "2026-11-03", "Skyline Air"),
    )

    /**
     * Only amount, date, payee, memo, reviewed state and the category name vary; everything else
     * is constant so it cannot affect a match. category is the name that the register query
     * supplies beside the entity.
     */
    private fun row(id: String, amount: Double, postedOn: String, payee: String, memo: String? = null, reviewed: Boolean? = null, category: String? = null) =
        RegisterTransactionRow(
            TransactionEntity(id = id, amount = amount, payee = payee, postedOn = postedOn, source = "ONLINE", type = "CASH_FLOW", memo = memo,
                isReviewed = reviewed, isDeleted = false, accountId = "acc", coa = Coa(CoaType.Category, "cat"), datasetId = "ds"),
            category,
        )

    /**
     * The date string is fixed so that results don't depend on when the test runs.
     */
    private fun matching(expression: String) =
        rows.filter { TransactionFilterExpression.matches(it, expression, "2026-12-16") }.map { it.txn.id }

    @Test
    fun numbersMatchAmountsByDigitsSignRangeAndFuzziness() {
        assertEquals(listOf("market"), matching("42"))
        // Digit terms match amounts by their digits: 12 finds -12.0 and -112.50. 77 finds only the
        // row whose memo contains it.
        assertEquals(listOf("december", "october"), matching("12"))
        assertEquals(listOf("october"), matching("77"))
        // An explicit plus sign keeps only incoming amounts: +98 finds the refund but not an
        // outflow of 98.
        assertEquals(listOf("refund"), matching("+98"))
        assertEquals(listOf("payroll", "october", "fare"), matching(">100"))
        assertEquals(listOf("market", "december"), matching("<50"))
        // A leading minus and an & … .to. … range keep spending between 40 and 120: -42.10,
        // -112.50 and -101.99, not the +98 refund.
        assertEquals(listOf("market", "october", "fare"), matching("-&40.to.120"))
        // ish widens around 100: 98 and -101.99 count, -112.50 does not.
        assertEquals(listOf("refund", "fare"), matching("100ish"))
        assertEquals(listOf("fare"), matching("~-100"))
    }

    @Test
    fun datesMatchADayAMonthAFuzzyDayOrARange() {
        assertEquals(listOf("market"), matching("nov14,2026"))
        assertEquals(listOf("market", "payroll", "refund", "fare"), matching("nov2026"))
        assertEquals(listOf("market", "payroll", "refund", "fare"), matching("11/2026"))
        // A fuzzy day near the 8th of November catches only fare, posted on the 3rd.
        assertEquals(listOf("fare"), matching("11/8/2026ish"))
        assertEquals(listOf("payroll", "december", "refund"), matching(">nov20,2026"))
        assertEquals(listOf("october", "fare"), matching("&oct31,2026.to.nov10,2026"))
    }

    @Test
    fun wordsReviewStateAndCombinedTerms() {
        assertEquals(listOf("payroll"), matching("reviewed"))
        // Rows with isReviewed null count as not reviewed, so five of the six match.
        assertEquals(5, matching("notreviewed").size)
        assertEquals(listOf("market"), matching("groceries"))
        assertEquals(listOf("market", "payroll", "refund", "fare"), matching("nov"))
        assertEquals(listOf("market"), matching("market.AND.>40"))
        // A blank expression keeps every row.
        assertEquals(rows.map { it.txn.id }, matching(" "))
        // A word ending in "ish" is searched whole
        assertFalse(TransactionFilterExpression.matches(rows.first(), "cornish", "2026-12-16"))
        assertTrue(TransactionFilterExpression.matches(row("bakery", -8.0, "2026-12-05", "Cornish Bakery"), "cornish", "2026-12-16"))

        // True for keywords, a trailing dot and an ish suffix on a number; false for plain words,
        // even one ending in ish.
        assertTrue(TransactionFilterExpression.requiresSmartSearch("reviewed"))
        assertTrue(TransactionFilterExpression.requiresSmartSearch("jan."))
        assertTrue(TransactionFilterExpression.requiresSmartSearch("12ish"))
        assertFalse(TransactionFilterExpression.requiresSmartSearch("market"))
        assertFalse(TransactionFilterExpression.requiresSmartSearch("spanish"))
    }
}
