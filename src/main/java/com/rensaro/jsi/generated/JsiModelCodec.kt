/*
 * Turns the app's model values into plain strings, lists and maps, and rebuilds a few models from
 * those untyped shapes. Enum encoders map each constant to a string spelled the same as the
 * constant, and data encoders return maps that nest the output of other encoders in this object.
 * For example, a BreakdownTable becomes a map of BreakdownCard maps, which hold group maps, which
 * hold account maps. Decoders take `Any?` or `Map<String, Any?>` and rebuild typed values with
 * casts, throwing when a value is missing or has the wrong type. No state is shared, so the
 * functions can be called in any order.
 */
package com.rensaro.jsi.generated

import com.rensaro.bump.BumpMessage
import com.rensaro.bump.BumpState
import com.rensaro.bump.ChangeDumpData
import com.rensaro.launchDarkly.FlagOverride
import com.rensaro.netWorth.AccountGroup
import com.rensaro.netWorth.BreakdownAccount
import com.rensaro.netWorth.BreakdownAccountGroup
import com.rensaro.netWorth.BreakdownCard
import com.rensaro.netWorth.BreakdownData
import com.rensaro.netWorth.BreakdownTable
import com.rensaro.netWorth.BreakdownValue
import com.rensaro.netWorth.DateRange
import com.rensaro.netWorth.NetWorthChange
import com.rensaro.netWorth.NetWorthInsightGroup
import com.rensaro.netWorth.NetWorthInsightSection
import com.rensaro.netWorth.NetWorthInsights
import com.rensaro.netWorth.NetWorthOnDate
import com.rensaro.netWorth.NetWorthOverTime
import com.rensaro.netWorth.NetWorthSummary
import com.rensaro.netWorth.TimeStep
import com.rensaro.reactNative.OptimisticTransaction
import com.rensaro.reactNative.TransactionIdsQuery

/**
 * Holds no fields, so each function's result depends only on its argument.
 */
public object JsiModelCodec {
  /**
   * The `when` has no `else`, so the compiler makes it cover every constant. Adding a constant to
   * AccountGroup breaks the build until a string is mapped here. encodeNetWorthInsightGroup relies
   * on this function.
   */
  public fun encodeAccountGroup(value: AccountGroup): String = when (value) {
    AccountGroup.CashAndChecking -> "CashAndChecking"
    AccountGroup.Savings -> "Savings"
    AccountGroup.OtherBanking -> "OtherBanking"
    AccountGroup.Brokerage -> "Brokerage"
    AccountGroup.Retirement -> "Retirement"
    AccountGroup.Education -> "Education"
    AccountGroup.OtherInvestments -> "OtherInvestments"
    AccountGroup.RealEstate -> "RealEstate"
    AccountGroup.Vehicle -> "Vehicle"
    AccountGroup.OtherAssets -> "OtherAssets"
    AccountGroup.Credit -> "Credit"
    AccountGroup.HomeLoan -> "HomeLoan"
    AccountGroup.PersonalLoan -> "PersonalLoan"
    AccountGroup.VehicleLoan -> "VehicleLoan"
    AccountGroup.OtherLiabilities -> "OtherLiabilities"
  }

  /**
   * Only encodes; nothing in this object decodes a BumpState string.
   */
  public fun encodeBumpState(value: BumpState): String = when (value) {
    BumpState.Authed -> "Authed"
    BumpState.AuthFailed -> "AuthFailed"
    BumpState.Closed -> "Closed"
    BumpState.Connected -> "Connected"
    BumpState.Disconnected -> "Disconnected"
    BumpState.Failed -> "Failed"
  }

  /**
   * Any non-String input, null included, throws before matching. Matching is exact and
   * case-sensitive, so "last_90_days" reaches the `else` branch and throws "Unknown DateRange:
   * last_90_days". The `else` is needed because, unlike the encoders, the input set is open-ended.
   */
  public fun decodeDateRange(o: Any?): DateRange {
    val s = o as? String ?: throw IllegalArgumentException("Expected DateRange string")
    return when (s) {
      "LAST_90_DAYS" -> DateRange.LAST_90_DAYS
      "SAME_DAY_LAST_3_MONTHS" -> DateRange.SAME_DAY_LAST_3_MONTHS
      "ALL_DATES" -> DateRange.ALL_DATES
      "SAME_DAY_LAST_6_MONTHS" -> DateRange.SAME_DAY_LAST_6_MONTHS
      "SAME_DAY_LAST_YEAR" -> DateRange.SAME_DAY_LAST_YEAR
      "LAST_180_DAYS" -> DateRange.LAST_180_DAYS
      "LAST_3_MONTHS" -> DateRange.LAST_3_MONTHS
      "THIS_MONTH" -> DateRange.THIS_MONTH
      "LAST_6_MONTHS" -> DateRange.LAST_6_MONTHS
      "SAME_DAY_LAST_MONTH" -> DateRange.SAME_DAY_LAST_MONTH
      "LAST_30_DAYS" -> DateRange.LAST_30_DAYS
      "LAST_365_DAYS" -> DateRange.LAST_365_DAYS
      "LAST_12_MONTHS" -> DateRange.LAST_12_MONTHS
      else -> throw IllegalArgumentException("Unknown DateRange: $s")
    }
  }

  /**
   * Shared by encodeBreakdownData and encodeNetWorthOverTime for their "timeStep" entries.
   */
  public fun encodeTimeStep(value: TimeStep): String = when (value) {
    TimeStep.DAY -> "DAY"
    TimeStep.WEEK -> "WEEK"
    TimeStep.MONTH -> "MONTH"
    TimeStep.QUARTER -> "QUARTER"
    TimeStep.YEAR -> "YEAR"
  }

  /**
   * The summary is nested as its own map rather than flattened into this map's keys.
   */
  public fun encodeBreakdownAccount(value: BreakdownAccount): Map<String, Any?> = mapOf(
    "summary" to encodeNetWorthSummary(value.summary),
    "accountId" to value.accountId,
    "excluded" to value.excluded
  )

  /**
   * Each account is encoded separately, so an empty `accounts` list yields an empty list, not a
   * missing key.
   */
  public fun encodeBreakdownAccountGroup(value: BreakdownAccountGroup): Map<String, Any?> = mapOf(
    "title" to value.title,
    "summary" to encodeNetWorthSummary(value.summary),
    "accounts" to value.accounts.map { encodeBreakdownAccount(it) }
  )

  public fun encodeBreakdownCard(value: BreakdownCard): Map<String, Any?> = mapOf(
    "summary" to encodeNetWorthSummary(value.summary),
    "accountGroups" to value.accountGroups.map { encodeBreakdownAccountGroup(it) }
  )

  public fun encodeBreakdownData(value: BreakdownData): Map<String, Any?> = mapOf(
    "data" to value.data.map { encodeBreakdownValue(it) },
    "timeStep" to encodeTimeStep(value.timeStep)
  )

  /**
   * Encodes `assets` and `liabilities` with the same card encoder, so both sides have identical
   * shape.
   */
  public fun encodeBreakdownTable(value: BreakdownTable): Map<String, Any?> = mapOf(
    "assets" to encodeBreakdownCard(value.assets),
    "liabilities" to encodeBreakdownCard(value.liabilities)
  )

  /**
   * Values are passed through unconverted, so their runtime types reach the caller as they are.
   */
  public fun encodeBreakdownValue(value: BreakdownValue): Map<String, Any?> = mapOf(
    "date" to value.date,
    "asset" to value.asset,
    "liability" to value.liability,
    "netWorth" to value.netWorth
  )

  /**
   * `type` is copied as is, while `data` is expanded through encodeChangeDumpData.
   */
  public fun encodeChangeDump(value: BumpMessage.ChangeDump): Map<String, Any?> = mapOf(
    "msgId" to value.msgId,
    "traceId" to value.traceId,
    "type" to value.type,
    "data" to encodeChangeDumpData(value.data)
  )

  /**
   * Each resource is turned into a string with `toString()`, whatever its runtime type.
   */
  public fun encodeChangeDumpData(value: ChangeDumpData): Map<String, Any?> = mapOf(
    "resourceType" to value.resourceType,
    "resources" to value.resources.map { it.toString() }
  )

  public fun encodeChangeNudge(value: BumpMessage.ChangeNudge): Map<String, Any?> = mapOf(
    "msgId" to value.msgId,
    "traceId" to value.traceId,
    "type" to value.type,
    "data" to encodeChangeNudgeData(value.data)
  )

  public fun encodeChangeNudgeData(value: BumpMessage.ChangeNudgeData): Map<String, Any?> = mapOf(
    "resourceType" to value.resourceType
  )

  /**
   * `value` is stringified, so a Boolean true arrives as "true", while `persist` keeps its own
   * type.
   */
  public fun encodeFlagOverride(value: FlagOverride): Map<String, Any?> = mapOf(
    "value" to value.`value`.toString(),
    "persist" to value.persist
  )

  /**
   * A null `pct` stays null but the key is still present. A non-null one of any numeric type
   * becomes a Double, so an integer 5 arrives as 5.0.
   */
  public fun encodeNetWorthChange(value: NetWorthChange): Map<String, Any?> = mapOf(
    "difference" to value.difference,
    "pct" to value.pct?.toDouble()
  )

  public fun encodeNetWorthInsightGroup(value: NetWorthInsightGroup): Map<String, Any?> = mapOf(
    "group" to encodeAccountGroup(value.group),
    "title" to value.title,
    "total" to value.total
  )

  public fun encodeNetWorthInsightSection(value: NetWorthInsightSection): Map<String, Any?> = mapOf(
    "total" to value.total,
    "groups" to value.groups.map { encodeNetWorthInsightGroup(it) }
  )

  public fun encodeNetWorthInsights(value: NetWorthInsights): Map<String, Any?> = mapOf(
    "ratio" to value.ratio,
    "assets" to encodeNetWorthInsightSection(value.assets),
    "debt" to encodeNetWorthInsightSection(value.debt)
  )

  public fun encodeNetWorthOnDate(value: NetWorthOnDate): Map<String, Any?> = mapOf(
    "date" to value.date,
    "netWorth" to value.netWorth
  )

  public fun encodeNetWorthOverTime(value: NetWorthOverTime): Map<String, Any?> = mapOf(
    "timeStep" to encodeTimeStep(value.timeStep),
    "values" to value.values.map { encodeNetWorthOnDate(it) }
  )

  /**
   * Same `pct` handling as encodeNetWorthChange: the key is always present, with null or a Double.
   */
  public fun encodeNetWorthSummary(value: NetWorthSummary): Map<String, Any?> = mapOf(
    "total" to value.total,
    "diff" to value.diff,
    "pct" to value.pct?.toDouble()
  )

  /**
   * Fields cast with `as String?` or `as Boolean?` accept a missing key or null. Fields cast to a
   * non-null type must be present and non-null or the cast throws; these are amount, payee,
   * postedOn, source, type, isDeleted, accountId, coaType and coaId. Any wrong runtime type throws
   * ClassCastException. `amount` accepts any Number, so an Integer 12 becomes 12.0.
   */
  public fun decodeOptimisticTransaction(map: Map<String, Any?>): OptimisticTransaction = OptimisticTransaction(
    clientId = map["clientId"] as String?,
    id = map["id"] as String?,
    amount = (map["amount"] as Number).toDouble(),
    payee = map["payee"] as String,
    postedOn = map["postedOn"] as String,
    source = map["source"] as String,
    type = map["type"] as String,
    investmentTxnType = map["investmentTxnType"] as String?,
    state = map["state"] as String?,
    memo = map["memo"] as String?,
    invoiceNo = map["invoiceNo"] as String?,
    referenceNo = map["referenceNo"] as String?,
    paymentMethod = map["paymentMethod"] as String?,
    checkNumber = map["checkNumber"] as String?,
    isReviewed = map["isReviewed"] as Boolean?,
    isExcludedFromReports = map["isExcludedFromReports"] as Boolean?,
    isExcludedFromF2S = map["isExcludedFromF2S"] as Boolean?,
    isBill = map["isBill"] as Boolean?,
    isSubscription = map["isSubscription"] as Boolean?,
    userFlag = map["userFlag"] as String?,
    subtype = map["subtype"] as String?,
    isDeleted = map["isDeleted"] as Boolean,
    accountId = map["accountId"] as String,
    businessId = map["businessId"] as String?,
    customerId = map["customerId"] as String?,
    projectId = map["projectId"] as String?,
    coaType = map["coaType"] as String,
    coaId = map["coaId"] as String,
  )

  /**
   * `v` and `limit` accept any Number and go through `toInt()`, so 25.9 becomes 25. For each list
   * field, a missing or null key gives null rather than an empty list, and a single non-String
   * element makes the whole call throw. customersHasNone and projectsHasNone are required
   * Booleans; the other Booleans may be absent.
   */
  public fun decodeTransactionIdsQuery(map: Map<String, Any?>): TransactionIdsQuery = TransactionIdsQuery(
    v = (map["v"] as Number).toInt(),
    accountIds = (map["accountIds"] as List<*>?)?.map { it as String },
    businesses = (map["businesses"] as List<*>?)?.map { it as String },
    categoryCoaIds = (map["categoryCoaIds"] as List<*>?)?.map { it as String },
    tagIds = (map["tagIds"] as List<*>?)?.map { it as String },
    customerIds = (map["customerIds"] as List<*>?)?.map { it as String },
    customersHasNone = map["customersHasNone"] as Boolean,
    projectIds = (map["projectIds"] as List<*>?)?.map { it as String },
    projectsHasNone = map["projectsHasNone"] as Boolean,
    clientOnlyCustomerIds = (map["clientOnlyCustomerIds"] as List<*>?)?.map { it as String },
    selectedProjectIds = (map["selectedProjectIds"] as List<*>?)?.map { it as String },
    incomeExpense = map["incomeExpense"] as String?,
    today = map["today"] as String?,
    searchText = map["searchText"] as String?,
    limit = (map["limit"] as Number).toInt(),
    sort = map["sort"] as String?,
    payeeNamesLower = (map["payeeNamesLower"] as List<*>?)?.map { it as String },
    dateStart = map["dateStart"] as String?,
    dateEnd = map["dateEnd"] as String?,
    flags = (map["flags"] as List<*>?)?.map { it as String },
    isReviewed = map["isReviewed"] as Boolean?,
    isExcludedFromReports = map["isExcludedFromReports"] as Boolean?,
    isExcludedFromF2S = map["isExcludedFromF2S"] as Boolean?,
    isBillOrSubscription = map["isBillOrSubscription"] as Boolean?,
    exposeInvestmentTransactions = map["exposeInvestmentTransactions"] as String?,
    hideConnectedLoanTransactions = map["hideConnectedLoanTransactions"] as Boolean?,
  )
}
