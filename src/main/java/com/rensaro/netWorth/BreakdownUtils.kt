/*
 * Sorts accounts into net-worth groups and turns groups into display labels. getGroup reads an
 * account's type and, for the investment, bank, loan and credit types, its subType as well. The
 * two lists then decide which card shows a group and in what order, and display gives the label.
 * Between them the two lists hold every AccountGroup constant exactly once, so every group
 * getGroup can return appears on one card.
 */
package com.rensaro.netWorth

import com.rensaro.account.Account

/**
 * List order sets the order of the asset card's groups.
 */
val assetGroups = listOf(
  AccountGroup.CashAndChecking,
  AccountGroup.Savings,
  AccountGroup.OtherBanking,

  AccountGroup.Brokerage,
  AccountGroup.Retirement,
  AccountGroup.Education,
  AccountGroup.OtherInvestments,

  AccountGroup.RealEstate,
  AccountGroup.Vehicle,
  AccountGroup.OtherAssets,
)

/**
 * A group in neither list is never shown, even when getGroup returns it.
 */
val liabilityGroups = listOf(
  AccountGroup.Credit,
  AccountGroup.HomeLoan,
  AccountGroup.PersonalLoan,
  AccountGroup.VehicleLoan,
  AccountGroup.OtherLiabilities,
)

/**
 * An unknown subtype falls to its type's "other" group, and an unknown type always lands in
 * OtherAssets, so it is counted as an asset.
 */
fun Account.getGroup(): AccountGroup {
  // Matching uses exact string equality, so a difference in case or spelling falls to an else
  // branch. For example, type "BANK" with subType "checking" gives OtherBanking, and type "bank"
  // gives OtherAssets. The CASH, PAYMENT and other single-group types never look at subType.
  return when (type) {
    "INVESTMENT" -> when (subType) {
      "401K" -> AccountGroup.Retirement
      "403B" -> AccountGroup.Retirement
      "529" -> AccountGroup.Education
      "BROKERAGE" -> AccountGroup.Brokerage
      "IRA" -> AccountGroup.Retirement
      "KEOGH" -> AccountGroup.Retirement
      "ROTH_401K" -> AccountGroup.Retirement
      "ROTH_IRA" -> AccountGroup.Retirement
      "SEP_IRA" -> AccountGroup.Retirement
      "SIMPLE_IRA" -> AccountGroup.Retirement
      "UGMA_UTMA" -> AccountGroup.Retirement
      else -> AccountGroup.OtherInvestments
    }

    "PAYMENT" -> AccountGroup.OtherAssets
    "BANK" -> when (subType) {
      "CHECKING" -> AccountGroup.CashAndChecking
      "DIGITAL_CASH" -> AccountGroup.CashAndChecking
      "SAVINGS" -> AccountGroup.Savings
      "MONEY_MARKET" -> AccountGroup.Savings
      "CD" -> AccountGroup.Savings
      else -> AccountGroup.OtherBanking
    }

    "CASH" -> AccountGroup.CashAndChecking
    "LOAN" -> when (subType) {
      "AUTO_LOAN" -> AccountGroup.VehicleLoan
      "MILITARY_LOAN" -> AccountGroup.PersonalLoan
      "LOAN" -> AccountGroup.OtherLiabilities
      "HOME_EQUITY" -> AccountGroup.HomeLoan
      "MORTGAGE" -> AccountGroup.HomeLoan
      "CONSTRUCTION_LOAN" -> AccountGroup.HomeLoan
      "CONSUMER_LOAN" -> AccountGroup.PersonalLoan
      "STUDENT_LOAN" -> AccountGroup.PersonalLoan
      else -> AccountGroup.OtherLiabilities
    }

    "OTHER_ASSET" -> AccountGroup.OtherAssets
    "VEHICLE" -> AccountGroup.Vehicle
    "REAL_ESTATE" -> AccountGroup.RealEstate
    "ACCOUNTS_PAYABLE" -> AccountGroup.OtherLiabilities
    "ACCOUNTS_RECEIVABLE" -> AccountGroup.OtherAssets
    "OTHER_LIABILITY" -> AccountGroup.OtherLiabilities
    "CREDIT" -> when (subType) {
      "LINE_OF_CREDIT" -> AccountGroup.Credit
      "CREDIT_CARD" -> AccountGroup.Credit
      else -> AccountGroup.OtherLiabilities
    }

    else -> AccountGroup.OtherAssets
  }
}

/**
 * Groups without an entry here show their own name unchanged.
 */
fun AccountGroup.display() = when (this) {
  // Only multi-word constants get a spaced label. For example, HomeLoan becomes "Home Loan" and
  // CashAndChecking becomes "Cash & Checking", while Credit comes back as "Credit" from name.
  AccountGroup.CashAndChecking -> "Cash & Checking"
  AccountGroup.OtherBanking -> "Other Banking"

  AccountGroup.OtherInvestments -> "Other Investments"

  AccountGroup.RealEstate -> "Real Estate"
  AccountGroup.OtherAssets -> "Other Assets"

  AccountGroup.HomeLoan -> "Home Loan"
  AccountGroup.PersonalLoan -> "Personal Loan"
  AccountGroup.VehicleLoan -> "Vehicle Loan"
  AccountGroup.OtherLiabilities -> "Other Liabilities"
  else -> name
}
