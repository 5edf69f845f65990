/*
 * Decides whether a register row matches a user's search text, and reports whether a search string
 * uses any structured search syntax. matches splits the text on ".AND.", turns each term into a
 * ParsedExpression through parseFilterExpression, and requires matchesParsedExpression to accept
 * every term. Parsing sorts each term into a number, date, review-state or plain-text search. It
 * uses the shared date formats in searchDateFormats, and the balanced-through date is the default
 * end of open date ranges. Plain-text terms are compared against a sanitized, lowercased
 * description string built from the row's fields.
 */
package com.rensaro.transactions

import com.rensaro.dateutils.days
import com.rensaro.dateutils.months
import com.rensaro.dateutils.today
import com.rensaro.dateutils.toDate
import com.rensaro.storage.transactions.RegisterTransactionRow
import kotlin.math.absoluteValue
import kotlin.math.floor
import kotlinx.datetime.LocalDate
import kotlinx.datetime.YearMonth
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char
import kotlinx.datetime.minus
import kotlinx.datetime.plus

/**
 * Matches register rows against a search expression. Terms joined by ".AND." must all match.
 * A term may be plain text, "reviewed"/"notreviewed", a number, a date or a month, or a range
 * introduced by '>', '<' or '&' (".to." separates the upper bound), optionally preceded by
 * '-' or '+' to limit the sign of the amount. A trailing "ish" or a leading '~' makes a
 * number or date term fuzzy.
 */
object TransactionFilterExpression {

    fun matches(row: RegisterTransactionRow, filterExpression: String, balancedThroughDate: String?): Boolean {
        val trimmed = filterExpression.trim()
        if (trimmed.isEmpty()) return true

        // A missing or unparsable balancedThroughDate falls back to today, so open-ended date
        // ranges such as ">feb2024" end at that base date.
        val baseDate = balancedThroughDate?.let { 
            runCatching { it.toDate() }.getOrNull() 
        } ?: LocalDate.today()

        val expressions = getParsedExpressions(trimmed, baseDate)
        // Input made only of separators, such as ".AND.", yields no terms and so matches every
        // row.
        if (expressions.isEmpty()) return true

        for (expression in expressions) {
            if (!matchesParsedExpression(row, expression)) return false
        }
        return true
    }

    /**
     * Returns true for review keywords, a month name, a dollar sign, a recognized date, ".AND." or
     * ".to.", a leading operator or sign, a bare or "ish" number, and slash or ISO-style dates.
     * Plain words without any of these return false.
     */
    fun requiresSmartSearch(filterExpression: String): Boolean {
        val trimmed = filterExpression.trim()
        if (trimmed.isEmpty()) return false
        if (trimmed == "reviewed" || trimmed == "notreviewed") return true

        val cleaned = sanitizeForSearch(trimmed).cleanString().lowercase()
        // Punctuation becomes spaces and spaces are then dropped, so "Feb." and "September" both
        // count as month tokens.
        if (monthTokensLower.contains(cleaned)) return true

        if (trimmed.contains('$')) return true
        if (isValidDate(trimmed)) return true

        if (trimmed.contains(".AND.") || trimmed.contains(".to.")) return true
        if (trimmed.firstOrNull() in listOf('>', '<', '&', '+', '-', '~')) return true
        if (trimmed.matches(Regex("^\\d+(\\.\\d+)?$"))) return true
        if (trimmed.matches(Regex("^\\d{4}-\\d{2}-\\d{2}$"))) return true 
        if (trimmed.matches(Regex("^\\d{1,2}/\\d{1,2}(/\\d{2,4})?$"))) return true

        // "ish" handling depends on truncation and date/number parsing.
        if (trimmed.endsWith("ish")) {
            if (trimmed.matches(Regex("^\\d+(\\.\\d+)?ish$"))) return true
            if (isValidDate(trimmed.dropLast(3))) return true
        }
        return false
    }

    /**
     * Result of parsing one term. At most one of numberSearch and dateSearch is set; when neither
     * is, filterClean drives a review-state or text match. baseValue is the term's number without
     * its sign, and is NaN when the rest is not a number; exactDecimals records whether the term
     * contained a dot.
     */
    private data class ParsedExpression(
        val fuzzy: Boolean,
        val numberSearch: Boolean,
        val dateSearch: Boolean,
        val negOnly: Boolean,
        val posOnly: Boolean,
        val prefix: Char?,

        val val1Number: Double?,
        val val2Number: Double?,
        val val1Date: LocalDate?,
        val val2Date: LocalDate?,

        val baseValue: Double,
        val exactDecimals: Boolean,
        val filterClean: String
    )

    /**
     * Tries number, then date, then review state, then plain text; the first kind that applies
     * decides the result.
     */
    private fun matchesParsedExpression(row: RegisterTransactionRow, expression: ParsedExpression): Boolean {
        val txn = row.txn
        val txnDate = runCatching { txn.postedOn.toDate() }.getOrNull()

        if (expression.numberSearch) {
            val amt = txn.amount
            // The sign filters also reject zero amounts, so "-5" and "+5" never match a zero
            // transaction; later comparisons use the absolute amount.
            if (expression.negOnly && amt >= 0.0) return false
            if (expression.posOnly && amt <= 0.0) return false
            val d = amt.absoluteValue

            // Allow year match: if the numeric token is a plausible year (1990-2035), compare against the transaction year
            if (txnDate != null && expression.baseValue.isValidSearchYear()) {
                if (txnDate.year == expression.baseValue.toInt()) return true
            }

            // Both bounds come from val1Number. If it is missing or not finite, '>' and '<'
            // compare against infinities and reject every finite amount.
            val targetHi = expression.val1Number?.takeIf { it.isFinite() } ?: Double.POSITIVE_INFINITY
            val targetLo = expression.val1Number?.takeIf { it.isFinite() } ?: Double.NEGATIVE_INFINITY

            when (expression.prefix) {
                '>' -> return d >= targetHi
                '<' -> return d <= targetLo
                '&' -> {
                    // An '&' range needs both bounds. A term like "&50" has val2Number 0.0, so it
                    // matches amounts from 0 through 50, and a fuzzy "100ish" arrives here as
                    // 98.0..102.0.
                    val a = expression.val1Number ?: return false
                    val b = expression.val2Number ?: return false
                    val lo = minOf(a, b)
                    val hi = maxOf(a, b)
                    return d in lo..hi
                }
                else -> {
                    // Any other prefix means a plain number. The number as written, e.g. "50"
                    // rather than "50.0", is first looked for in the payee, memo, reference and
                    // invoice fields, with case as stored.
                    val numStr = expression.baseValue.jsNumberToString()
                    if (numStr.isNotBlank()) {
                        if (txn.payee.contains(numStr)) return true
                        if (txn.memo?.contains(numStr) == true) return true
                        if (txn.referenceNo?.contains(numStr) == true) return true
                        if (txn.invoiceNo?.contains(numStr) == true) return true
                    }
                }
            }

            // Fallback digit match on the absolute amount. Without a dot in the term the cents are
            // dropped, so "12" matches 123.45 via "123"; with a dot, "12.5" matches 112.5.
            val rounded = if (expression.exactDecimals) d else floor(d)
            return rounded.jsNumberToString().contains(expression.baseValue.jsNumberToString())
        }

        if (expression.dateSearch) {
            // Rows whose posted date cannot be parsed never match a date term.
            val d0 = txnDate ?: return false
            val loDate = expression.val1Date ?: return false
            val hiDate = expression.val2Date
            // For '<' the comparison uses the start of the term's range, so "<feb2024" accepts
            // dates up to 2024-02-01 only.
            when (expression.prefix) {
                '>' -> return d0 >= loDate
                '<' -> return d0 <= loDate
                '&' -> return hiDate != null && d0 in loDate..hiDate
            }
            return false
        }

        if (expression.filterClean == "reviewed" || expression.filterClean == "notreviewed") {
            val isReviewed = txn.isReviewed
            // A null isReviewed counts as not reviewed.
            return when {
                isReviewed == true -> expression.filterClean == "reviewed"
                else -> expression.filterClean != "reviewed" 
            }
        }

        // Plain text search over the transaction's description fields
        val desc = sanitizeForSearch(buildDescriptionString(row)).lowercase()
        /**
         * The needle was already sanitized in parseFilterExpression, so punctuation on both sides
         * has become spaces before the lowercase substring test.
         */
        val needle = expression.filterClean.lowercase()
        return desc.contains(needle)
    }

    /**
     * Builds the text that plain terms search. It holds the payee, the posted date (or the raw
     * string if it does not parse), category, state, check number, signed dollar amount, memo,
     * invoice, reference, payment method, id and the business, customer and project ids, skipping
     * blank optional fields.
     */
    private fun buildDescriptionString(row: RegisterTransactionRow): String {
        val txn = row.txn
        val dateObj = runCatching { txn.postedOn.toDate() }.getOrNull()

        val dateStr = if (dateObj != null) {
            formatMMMddyyyy(dateObj)
        } else {
            txn.postedOn
        }

        val parts = mutableListOf<String>()
        parts += txn.payee
        parts += dateStr

        val cat = row.categoryName
        if (!cat.isNullOrBlank()) parts += cat
        val state = txn.state
        if (!state.isNullOrBlank()) parts += state
        val checkNum = txn.checkNumber
        if (!checkNum.isNullOrBlank()) parts += checkNum
        parts += formatAmountForSearch(txn.amount)

        val memo = txn.memo
        if (!memo.isNullOrBlank()) parts += memo
        val invoiceNo = txn.invoiceNo
        if (!invoiceNo.isNullOrBlank()) parts += invoiceNo
        val referenceNo = txn.referenceNo
        if (!referenceNo.isNullOrBlank()) parts += referenceNo
        val paymentMethod = txn.paymentMethod
        if (!paymentMethod.isNullOrBlank()) parts += paymentMethod
        parts += txn.id
        val businessId = txn.businessId
        if (!businessId.isNullOrBlank()) parts += businessId
        val customerId = txn.customerId
        if (!customerId.isNullOrBlank()) parts += customerId
        val projectId = txn.projectId
        if (!projectId.isNullOrBlank()) parts += projectId

        // Fields are joined and ended with '~', which sanitizeForSearch keeps, so a term without
        // '~' cannot match across two neighbouring fields.
        return parts.joinToString("~") + "~"
    }

    /**
     * Terms are trimmed and empty ones dropped, so "a .AND. .AND. b" yields two terms.
     */
    private fun getParsedExpressions(trimmed: String, baseDate: LocalDate): List<ParsedExpression> {
        if (trimmed.isBlank()) return emptyList()
        val list = trimmed.split(".AND.").map { it.trim() }.filter { it.isNotEmpty() }
        return list.map { parseFilterExpression(it, baseDate) }
    }

    /**
     * Month names are lowercase because every date parse runs on lowercased, space-stripped input.
     */
    private val monthNamesEnglishAbbrevLower = MonthNames(MonthNames.ENGLISH_ABBREVIATED.names.map { it.lowercase() })
    private val monthNamesEnglishFullLower = MonthNames(MonthNames.ENGLISH_FULL.names.map { it.lowercase() })

    /**
     * Holds both abbreviated and full names, e.g. "feb" and "february", for requiresSmartSearch.
     */
    private val monthTokensLower = (monthNamesEnglishAbbrevLower.names + monthNamesEnglishFullLower.names).toSet()

    /**
     * Output-side format for the description string. Unlike the parse formats below, it uses
     * capitalized English abbreviations and a space after the month.
     */
    private val mmmDdYyyyFormat = LocalDate.Format {
        monthName(MonthNames.ENGLISH_ABBREVIATED); char(' '); day(); char(','); year()
    }

    /**
     * Month-level parse formats accept "2/2024", "feb,2024", "february2024" and "feb2024"; they
     * have no spaces because input has its spaces removed first.
     */
    private val mdYyyyFormat = YearMonth.Format {
        monthNumber(Padding.NONE); char('/'); year()
    }
    private val mmmCommaYyyyFormat = YearMonth.Format {
        monthName(monthNamesEnglishAbbrevLower); char(','); year()
    }
    private val mmmmYyyyFormat = YearMonth.Format {
        monthName(monthNamesEnglishFullLower); year()
    }

    private val mmmYyyyFormat = YearMonth.Format {
        monthName(monthNamesEnglishAbbrevLower); year()
    }

    /**
     * Day-level parse formats accept shapes such as "2/3/2024", "feb3,2024" and "february3,2024".
     */
    private val mDyFormat = LocalDate.Format {
        monthNumber(Padding.NONE); char('/'); day(Padding.NONE); char('/'); year()
    }

    private val mmmDyyyyFormat = LocalDate.Format {
        monthName(monthNamesEnglishAbbrevLower); day(Padding.NONE); char(','); year()
    }

    private val mmmmDyyyyFormat = LocalDate.Format {
        monthName(monthNamesEnglishFullLower); day(Padding.NONE); char(','); year()
    }

    /**
     * The no-comma day forms need a two-digit day, as in "feb032024".
     */
    private val mmmDyyyyNoCommaFormat = LocalDate.Format {
        monthName(monthNamesEnglishAbbrevLower); day(Padding.ZERO); year()
    }

    private val mmmmDyyyyNoCommaFormat = LocalDate.Format {
        monthName(monthNamesEnglishFullLower); day(Padding.ZERO); year()
    }

    /**
     * One accepted input shape. hasDay tells convertFilterToDateRange whether the parsed date is a
     * single day or the first day of a month.
     */
    private data class SearchDateFormat(
        val hasDay: Boolean,
        val parse: (String) -> LocalDate?
    )

    /**
     * Day formats come first and month formats last. convertFilterToDateRange keeps the last
     * format that parses, while isValidDate needs only one to parse.
     */
    private val searchDateFormats = listOf(
        SearchDateFormat(true) { mDyFormat.parseOrNull(it) },
        SearchDateFormat(true) { mmmDyyyyFormat.parseOrNull(it) },
        SearchDateFormat(true) { mmmmDyyyyFormat.parseOrNull(it) },
        SearchDateFormat(true) { mmmDyyyyNoCommaFormat.parseOrNull(it) },
        SearchDateFormat(true) { mmmmDyyyyNoCommaFormat.parseOrNull(it) },
        SearchDateFormat(false) { mdYyyyFormat.parseOrNull(it)?.firstDay },
        SearchDateFormat(false) { mmmCommaYyyyFormat.parseOrNull(it)?.firstDay },
        SearchDateFormat(false) { mmmmYyyyFormat.parseOrNull(it)?.firstDay },
        SearchDateFormat(false) { mmmYyyyFormat.parseOrNull(it)?.firstDay }
    )

    /**
     * Strips a trailing "ish" and then a leading '~', both of which make the term fuzzy. It then
     * reads an optional sign and range prefix before choosing a number, date or text search.
     */
    private fun parseFilterExpression(token: String, baseDate: LocalDate): ParsedExpression {
        var s = token
        var fuzzy = s.takeLast(3) == "ish"
        if (fuzzy) s = s.dropLast(3)

        if (s.firstOrNull() == '~') {
            s = s.drop(1)
            fuzzy = true
        }

        val negOnly = s.firstOrNull() == '-'
        val posOnly = s.firstOrNull() == '+'
        // The sign is one character, so any range prefix sits right after it, as in "->50".
        val signOffset = if (negOnly || posOnly) 1 else 0
        val maybePrefix = s.getOrNull(signOffset)
        val hasRangePrefix = maybePrefix == '>' || maybePrefix == '<' || maybePrefix == '&'

        var numberSearch = false
        var dateSearch = false
        var val1: Double? = null
        var val2: Double? = null
        var date1: LocalDate? = null
        var date2: LocalDate? = null

        // prefix-driven filters
        if (hasRangePrefix) {
            // Drops the sign and prefix; for ">10.to.20", parts becomes ["10", "20"].
            val rest = s.drop(signOffset + 1)
            val parts = rest.split(".to.")
            val partA = parts.getOrNull(0) ?: ""
            val a = partA.toDoubleOrNull()
            if (a != null) {
                val1 = a
                val b = parts.getOrNull(1)
                if (b != null) {
                    // An unparsable upper bound leaves the term neither number nor date, so it
                    // falls back to a text search.
                    val2 = b.toDoubleOrNull()
                    numberSearch = val2 != null
                } else {
                    // No upper bound given
                    val2 = 0.0
                    numberSearch = true
                }
            } else if (isValidDate(partA)) {
                dateSearch = true
                // The range starts at the beginning of the first term's range and ends at the end
                // of the second, so "&jan2024.to.feb2024" spans 2024-01-01..2024-02-29.
                date1 = convertFilterToDateRange(partA, baseDate).first
                val b = parts.getOrNull(1)
                // Without an end date the range runs up to the base date
                date2 = if (b != null) convertFilterToDateRange(b, baseDate).second else baseDate
            }
        } else {
            // A leading sign is still part of s here, so "-100" parses as -100; the sign itself is
            // enforced through negOnly.
            val numeric = s.toDoubleOrNull()
            if (numeric != null) {
                numberSearch = true
                if (fuzzy) {
                    // within 2% on either side
                    val abs = numeric.absoluteValue
                    // Fuzzy numbers become a cents-rounded band of ±2% of the absolute value:
                    // "100ish" gives 98.0..102.0 and "-50ish" gives 49.0..51.0.
                    val2 = roundTo2(abs * 1.02)
                    val1 = roundTo2(0.98 * abs)
                }
            } else if (isValidDate(s)) {
                dateSearch = true
                // 5 days on either side when fuzzy
                val lastDays = if (fuzzy) 5 else 0
                val dr = convertFilterToDateRange(s, baseDate)
                // For example, "feb2024ish" widens 2024-02-01..2024-02-29 to
                // 2024-01-27..2024-03-05, while an exact day without fuzz stays a one-day range.
                date1 = dr.first.minus(lastDays.days)
                date2 = dr.second.plus(lastDays.days)
            }
        }

        // The sign is removed here so the digit and year checks compare magnitudes; range terms
        // such as ">50" and most text give NaN.
        val baseNumber = s.drop(signOffset).toDoubleOrNull() ?: Double.NaN
        val exactDecimals = s.contains('.')

        // Plain text keeps a trailing "ish", which makes only numbers and dates fuzzy.
        val clean = sanitizeForSearch(if (numberSearch || dateSearch) s else token.removePrefix("~"))

        return ParsedExpression(
            fuzzy = fuzzy,
            numberSearch = numberSearch,
            dateSearch = dateSearch,
            negOnly = negOnly,
            posOnly = posOnly,
            // fuzzy numbers and plain dates are matched as ranges
            prefix = if (!hasRangePrefix && ((numberSearch && fuzzy) || dateSearch)) '&' else maybePrefix,
            val1Number = val1,
            val2Number = val2,
            val1Date = date1,
            val2Date = date2,
            baseValue = baseNumber,
            exactDecimals = exactDecimals,
            filterClean = clean
        )
    }

    /**
     * Rounds to cents; kotlin.math.round sends exact halves to the even neighbour.
     */
    private fun roundTo2(x: Double): Double = (kotlin.math.round(x * 100.0) / 100.0)

    /**
     * True only for a finite whole number from 1990 through 2035. Infinities are rejected up front
     * and NaN fails the equality test.
     */
    private fun Double.isValidSearchYear(): Boolean {
        if (kotlin.math.abs(this) > Double.MAX_VALUE) return false
        val asInt = this.toInt()
        return this == asInt.toDouble() && asInt in 1990..2035
    }

    /**
     * Prints whole values without a fractional part, e.g. 50.0 as "50" and 12.5 as "12.5", so
     * digit substrings line up when compared.
     */
    private fun Double.jsNumberToString(): String {
        if (kotlin.math.abs(this) > Double.MAX_VALUE) return this.toString()
        val rounded = this.toLong()
        return if (this == rounded.toDouble()) rounded.toString() else this.toString()
    }

    /**
     * '$' and '~' are not in the list and pass through, so "$12.30" becomes "$12 30" on both the
     * term side and the description side.
     */
    private fun sanitizeForSearch(input: String): String {
        // Removes apostrophes and backticks and turns punctuation into spaces.
        val sb = StringBuilder(input.length)
        for (ch in input) {
            when (ch) {
                '\'' , '`' -> Unit
                '!' , '"', '#', '%', '&', '*', '(', ')', '+', ',', '-', '.', '/', ':', ';', '<', '=', '>', '?', ']', '[', '@', '\\', '^', '_' -> sb.append(' ')
                else -> sb.append(ch)
            }
        }
        return sb.toString()
    }

    private fun String.cleanString(): String {
        return this.replace(" ", "")
    }

    /**
     * Always gives two decimals with the sign after the dollar sign: -7.25 gives "$-7.25" and
     * 1234.5 gives "$1234.50", with no thousands separator.
     */
    private fun formatAmountForSearch(amount: Double): String {
        val rounded = roundTo2(amount)
        val neg = rounded < 0.0
        val abs = rounded.absoluteValue
        val whole = abs.toLong()
        var frac = kotlin.math.round((abs - whole) * 100.0).toInt()
        var w = whole
        if (frac == 100) { // carry when the cents round up to a whole unit
            w += 1
            frac = 0
        }
        val sign = if (neg) "-" else ""
        return "$" + sign + w + "." + frac.toString().padStart(2, '0')
    }

    private fun formatMMMddyyyy(date: LocalDate): String = mmmDdYyyyFormat.format(date)

    /**
     * Spaces are removed and case is folded first, so "Feb 3, 2024" is checked as "feb3,2024".
     */
    private fun isValidDate(input: String): Boolean {
        val cleaned = input.cleanString().lowercase()
        return searchDateFormats.any { it.parse(cleaned) != null }
    }

    /**
     * Returns the first and last day the term covers; if no format parses, both ends fall back to
     * baseDate.
     */
    private fun convertFilterToDateRange(input: String, baseDate: LocalDate): Pair<LocalDate, LocalDate> {
        val cleaned = input.cleanString().lowercase()
        var bestStart: LocalDate? = null
        var bestEnd: LocalDate? = null

        for (format in searchDateFormats) {
            val parsed = format.parse(cleaned) ?: continue
            if (format.hasDay) {
                bestStart = parsed
                bestEnd = parsed
            } else {
                bestStart = parsed
                // A month term covers its first day through its last day. For example, "feb2024"
                // gives 2024-02-01..2024-02-29.
                bestEnd = parsed.plus(1.months).minus(1.days)
            }
        }

        return Pair(bestStart ?: baseDate, bestEnd ?: (bestStart ?: baseDate))
    }
}
