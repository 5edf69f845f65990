package com.rensaro.storage.transactions

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.rensaro.commonModels.Coa
import com.rensaro.commonModels.CoaType

import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("DEPRECATION", "REDUNDANT_PROJECTION")
@Generated(value = ["androidx.room.RoomProcessor"])
public class TransactionDao_Impl(
  __db: RoomDatabase,
) : TransactionDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfTransactionEntity: EntityUpsertAdapter<TransactionEntity>

  private val __updateAdapterOfMarkOptimisticAsTransactionEntity:
      EntityDeleteOrUpdateAdapter<TransactionEntity>
  init {
    this.__db = __db
    this.__updateAdapterOfMarkOptimisticAsTransactionEntity = object :
        EntityDeleteOrUpdateAdapter<TransactionEntity>() {
      protected override fun createQuery(): String = "UPDATE `TransactionEntity` SET `id` = ?,`amount` = ?,`payee` = ?,`postedOn` = ?,`source` = ?,`type` = ?,`investmentTxnType` = ?,`state` = ?,`memo` = ?,`invoiceNo` = ?,`referenceNo` = ?,`paymentMethod` = ?,`checkNumber` = ?,`isReviewed` = ?,`isExcludedFromReports` = ?,`isExcludedFromF2S` = ?,`isBill` = ?,`isSubscription` = ?,`userFlag` = ?,`subtype` = ?,`isDeleted` = ?,`accountId` = ?,`businessId` = ?,`customerId` = ?,`projectId` = ?,`optimistic` = ?,`datasetId` = ?,`coatype` = ?,`coaid` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TransactionEntity) {
        statement.bindText(1, entity.id)
        statement.bindDouble(2, entity.amount)
        statement.bindText(3, entity.payee)
        statement.bindText(4, entity.postedOn)
        statement.bindText(5, entity.source)
        statement.bindText(6, entity.type)
        val _tmpInvestmentTxnType: String? = entity.investmentTxnType
        if (_tmpInvestmentTxnType == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpInvestmentTxnType)
        }
        val _tmpState: String? = entity.state
        if (_tmpState == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpState)
        }
        val _tmpMemo: String? = entity.memo
        if (_tmpMemo == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMemo)
        }
        val _tmpInvoiceNo: String? = entity.invoiceNo
        if (_tmpInvoiceNo == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpInvoiceNo)
        }
        val _tmpReferenceNo: String? = entity.referenceNo
        if (_tmpReferenceNo == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpReferenceNo)
        }
        val _tmpPaymentMethod: String? = entity.paymentMethod
        if (_tmpPaymentMethod == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpPaymentMethod)
        }
        val _tmpCheckNumber: String? = entity.checkNumber
        if (_tmpCheckNumber == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCheckNumber)
        }
        val _tmpIsReviewed: Boolean? = entity.isReviewed
        val _tmp: Int?
        if (_tmpIsReviewed == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpIsReviewed) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp.toLong())
        }
        val _tmpIsExcludedFromReports: Boolean? = entity.isExcludedFromReports
        val _tmp_1: Int?
        if (_tmpIsExcludedFromReports == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = if (_tmpIsExcludedFromReports) 1 else 0
        }
        if (_tmp_1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmp_1.toLong())
        }
        val _tmpIsExcludedFromF2S: Boolean? = entity.isExcludedFromF2S
        val _tmp_2: Int?
        if (_tmpIsExcludedFromF2S == null) {
          _tmp_2 = null
        } else {
          _tmp_2 = if (_tmpIsExcludedFromF2S) 1 else 0
        }
        if (_tmp_2 == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmp_2.toLong())
        }
        val _tmpIsBill: Boolean? = entity.isBill
        val _tmp_3: Int?
        if (_tmpIsBill == null) {
          _tmp_3 = null
        } else {
          _tmp_3 = if (_tmpIsBill) 1 else 0
        }
        if (_tmp_3 == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmp_3.toLong())
        }
        val _tmpIsSubscription: Boolean? = entity.isSubscription
        val _tmp_4: Int?
        if (_tmpIsSubscription == null) {
          _tmp_4 = null
        } else {
          _tmp_4 = if (_tmpIsSubscription) 1 else 0
        }
        if (_tmp_4 == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmp_4.toLong())
        }
        val _tmpUserFlag: String? = entity.userFlag
        if (_tmpUserFlag == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpUserFlag)
        }
        val _tmpSubtype: String? = entity.subtype
        if (_tmpSubtype == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpSubtype)
        }
        val _tmp_5: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(21, _tmp_5.toLong())
        statement.bindText(22, entity.accountId)
        val _tmpBusinessId: String? = entity.businessId
        if (_tmpBusinessId == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpBusinessId)
        }
        val _tmpCustomerId: String? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpCustomerId)
        }
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpProjectId)
        }
        val _tmp_6: Int = if (entity.optimistic) 1 else 0
        statement.bindLong(26, _tmp_6.toLong())
        statement.bindText(27, entity.datasetId)
        val _tmpCoa: Coa = entity.coa
        statement.bindText(28, __CoaType_enumToString(_tmpCoa.type))
        statement.bindText(29, _tmpCoa.id)
        statement.bindText(30, entity.id)
      }
    }
    this.__upsertAdapterOfTransactionEntity = EntityUpsertAdapter<TransactionEntity>(object :
        EntityInsertAdapter<TransactionEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `TransactionEntity` (`id`,`amount`,`payee`,`postedOn`,`source`,`type`,`investmentTxnType`,`state`,`memo`,`invoiceNo`,`referenceNo`,`paymentMethod`,`checkNumber`,`isReviewed`,`isExcludedFromReports`,`isExcludedFromF2S`,`isBill`,`isSubscription`,`userFlag`,`subtype`,`isDeleted`,`accountId`,`businessId`,`customerId`,`projectId`,`optimistic`,`datasetId`,`coatype`,`coaid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TransactionEntity) {
        statement.bindText(1, entity.id)
        statement.bindDouble(2, entity.amount)
        statement.bindText(3, entity.payee)
        statement.bindText(4, entity.postedOn)
        statement.bindText(5, entity.source)
        statement.bindText(6, entity.type)
        val _tmpInvestmentTxnType: String? = entity.investmentTxnType
        if (_tmpInvestmentTxnType == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpInvestmentTxnType)
        }
        val _tmpState: String? = entity.state
        if (_tmpState == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpState)
        }
        val _tmpMemo: String? = entity.memo
        if (_tmpMemo == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMemo)
        }
        val _tmpInvoiceNo: String? = entity.invoiceNo
        if (_tmpInvoiceNo == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpInvoiceNo)
        }
        val _tmpReferenceNo: String? = entity.referenceNo
        if (_tmpReferenceNo == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpReferenceNo)
        }
        val _tmpPaymentMethod: String? = entity.paymentMethod
        if (_tmpPaymentMethod == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpPaymentMethod)
        }
        val _tmpCheckNumber: String? = entity.checkNumber
        if (_tmpCheckNumber == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCheckNumber)
        }
        val _tmpIsReviewed: Boolean? = entity.isReviewed
        val _tmp: Int?
        if (_tmpIsReviewed == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpIsReviewed) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp.toLong())
        }
        val _tmpIsExcludedFromReports: Boolean? = entity.isExcludedFromReports
        val _tmp_1: Int?
        if (_tmpIsExcludedFromReports == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = if (_tmpIsExcludedFromReports) 1 else 0
        }
        if (_tmp_1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmp_1.toLong())
        }
        val _tmpIsExcludedFromF2S: Boolean? = entity.isExcludedFromF2S
        val _tmp_2: Int?
        if (_tmpIsExcludedFromF2S == null) {
          _tmp_2 = null
        } else {
          _tmp_2 = if (_tmpIsExcludedFromF2S) 1 else 0
        }
        if (_tmp_2 == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmp_2.toLong())
        }
        val _tmpIsBill: Boolean? = entity.isBill
        val _tmp_3: Int?
        if (_tmpIsBill == null) {
          _tmp_3 = null
        } else {
          _tmp_3 = if (_tmpIsBill) 1 else 0
        }
        if (_tmp_3 == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmp_3.toLong())
        }
        val _tmpIsSubscription: Boolean? = entity.isSubscription
        val _tmp_4: Int?
        if (_tmpIsSubscription == null) {
          _tmp_4 = null
        } else {
          _tmp_4 = if (_tmpIsSubscription) 1 else 0
        }
        if (_tmp_4 == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmp_4.toLong())
        }
        val _tmpUserFlag: String? = entity.userFlag
        if (_tmpUserFlag == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpUserFlag)
        }
        val _tmpSubtype: String? = entity.subtype
        if (_tmpSubtype == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpSubtype)
        }
        val _tmp_5: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(21, _tmp_5.toLong())
        statement.bindText(22, entity.accountId)
        val _tmpBusinessId: String? = entity.businessId
        if (_tmpBusinessId == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpBusinessId)
        }
        val _tmpCustomerId: String? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpCustomerId)
        }
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpProjectId)
        }
        val _tmp_6: Int = if (entity.optimistic) 1 else 0
        statement.bindLong(26, _tmp_6.toLong())
        statement.bindText(27, entity.datasetId)
        val _tmpCoa: Coa = entity.coa
        statement.bindText(28, __CoaType_enumToString(_tmpCoa.type))
        statement.bindText(29, _tmpCoa.id)
      }
    }, object : EntityDeleteOrUpdateAdapter<TransactionEntity>() {
      protected override fun createQuery(): String = "UPDATE `TransactionEntity` SET `id` = ?,`amount` = ?,`payee` = ?,`postedOn` = ?,`source` = ?,`type` = ?,`investmentTxnType` = ?,`state` = ?,`memo` = ?,`invoiceNo` = ?,`referenceNo` = ?,`paymentMethod` = ?,`checkNumber` = ?,`isReviewed` = ?,`isExcludedFromReports` = ?,`isExcludedFromF2S` = ?,`isBill` = ?,`isSubscription` = ?,`userFlag` = ?,`subtype` = ?,`isDeleted` = ?,`accountId` = ?,`businessId` = ?,`customerId` = ?,`projectId` = ?,`optimistic` = ?,`datasetId` = ?,`coatype` = ?,`coaid` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TransactionEntity) {
        statement.bindText(1, entity.id)
        statement.bindDouble(2, entity.amount)
        statement.bindText(3, entity.payee)
        statement.bindText(4, entity.postedOn)
        statement.bindText(5, entity.source)
        statement.bindText(6, entity.type)
        val _tmpInvestmentTxnType: String? = entity.investmentTxnType
        if (_tmpInvestmentTxnType == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpInvestmentTxnType)
        }
        val _tmpState: String? = entity.state
        if (_tmpState == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpState)
        }
        val _tmpMemo: String? = entity.memo
        if (_tmpMemo == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMemo)
        }
        val _tmpInvoiceNo: String? = entity.invoiceNo
        if (_tmpInvoiceNo == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpInvoiceNo)
        }
        val _tmpReferenceNo: String? = entity.referenceNo
        if (_tmpReferenceNo == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpReferenceNo)
        }
        val _tmpPaymentMethod: String? = entity.paymentMethod
        if (_tmpPaymentMethod == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpPaymentMethod)
        }
        val _tmpCheckNumber: String? = entity.checkNumber
        if (_tmpCheckNumber == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCheckNumber)
        }
        val _tmpIsReviewed: Boolean? = entity.isReviewed
        val _tmp: Int?
        if (_tmpIsReviewed == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpIsReviewed) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp.toLong())
        }
        val _tmpIsExcludedFromReports: Boolean? = entity.isExcludedFromReports
        val _tmp_1: Int?
        if (_tmpIsExcludedFromReports == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = if (_tmpIsExcludedFromReports) 1 else 0
        }
        if (_tmp_1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmp_1.toLong())
        }
        val _tmpIsExcludedFromF2S: Boolean? = entity.isExcludedFromF2S
        val _tmp_2: Int?
        if (_tmpIsExcludedFromF2S == null) {
          _tmp_2 = null
        } else {
          _tmp_2 = if (_tmpIsExcludedFromF2S) 1 else 0
        }
        if (_tmp_2 == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmp_2.toLong())
        }
        val _tmpIsBill: Boolean? = entity.isBill
        val _tmp_3: Int?
        if (_tmpIsBill == null) {
          _tmp_3 = null
        } else {
          _tmp_3 = if (_tmpIsBill) 1 else 0
        }
        if (_tmp_3 == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmp_3.toLong())
        }
        val _tmpIsSubscription: Boolean? = entity.isSubscription
        val _tmp_4: Int?
        if (_tmpIsSubscription == null) {
          _tmp_4 = null
        } else {
          _tmp_4 = if (_tmpIsSubscription) 1 else 0
        }
        if (_tmp_4 == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmp_4.toLong())
        }
        val _tmpUserFlag: String? = entity.userFlag
        if (_tmpUserFlag == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpUserFlag)
        }
        val _tmpSubtype: String? = entity.subtype
        if (_tmpSubtype == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpSubtype)
        }
        val _tmp_5: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(21, _tmp_5.toLong())
        statement.bindText(22, entity.accountId)
        val _tmpBusinessId: String? = entity.businessId
        if (_tmpBusinessId == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpBusinessId)
        }
        val _tmpCustomerId: String? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpCustomerId)
        }
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpProjectId)
        }
        val _tmp_6: Int = if (entity.optimistic) 1 else 0
        statement.bindLong(26, _tmp_6.toLong())
        statement.bindText(27, entity.datasetId)
        val _tmpCoa: Coa = entity.coa
        statement.bindText(28, __CoaType_enumToString(_tmpCoa.type))
        statement.bindText(29, _tmpCoa.id)
        statement.bindText(30, entity.id)
      }
    })
  }

  public override suspend fun upsert(transactions: List<TransactionEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTransactionEntity.upsert(_connection, transactions)
  }

  public override fun getTransactionRowsForRegister(
    accountIds: List<String>,
    hasAccountFilter: Boolean,
    limit: Int,
    state: String?,
    payeeNamesLower: List<String>,
    hasPayeeFilter: Boolean,
    coaIds: List<String>,
    hasCategoryFilter: Boolean,
    balanceAdjustmentIds: List<String>,
    hasBalanceAdjustmentsFilter: Boolean,
    hasUncategorizedFilter: Boolean,
    tagIds: List<String>,
    hasTagsFilter: Boolean,
    customerIds: List<String>,
    hasCustomersFilter: Boolean,
    customersHasNone: Boolean,
    projectIds: List<String>,
    hasProjectsFilter: Boolean,
    projectsHasNone: Boolean,
    clientOnlyCustomerIds: List<String>,
    selectedProjectIds: List<String>,
    customersProjectsSelected: Boolean,
    businessIds: List<String>,
    hasBusinessesFilter: Boolean,
    businessesHasNone: Boolean,
    minDateInclusive: String?,
    maxDateInclusive: String?,
    incomeExpense: String?,
    excludeTransactionsAfterDate: String?,
    investmentTxnTypesFilter: String?,
    hasConnectedLoanTxns: Boolean?,
    userFlags: List<String>,
    hasFlagsFilter: Boolean,
    flagsHasNone: Boolean,
    reviewed: Boolean?,
    excludedFromReports: Boolean?,
    excludedFromF2S: Boolean?,
    billOrSubscription: Boolean?,
  ): Flow<List<RegisterTransactionRow>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT t.*, c.name AS categoryName ")
    _stringBuilder.append("\n")
    _stringBuilder.append("    FROM TransactionEntity t")
    _stringBuilder.append("\n")
    _stringBuilder.append("    LEFT JOIN CategoryEntity c")
    _stringBuilder.append("\n")
    _stringBuilder.append("      ON (t.coatype = 'Category' OR t.coatype = 'CATEGORY')")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND c.id = t.coaid")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND c.datasetId = t.datasetId")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND NOT c.isDeleted")
    _stringBuilder.append("\n")
    _stringBuilder.append("    LEFT JOIN AccountEntity a")
    _stringBuilder.append("\n")
    _stringBuilder.append("      ON a.id = t.accountId")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND a.datasetId = t.datasetId")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND NOT a.isDeleted")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND NOT a.isNotSynced")
    _stringBuilder.append("\n")
    _stringBuilder.append("    LEFT JOIN AccountEntity coaAccount")
    _stringBuilder.append("\n")
    _stringBuilder.append("      ON (t.coatype = 'Account' OR t.coatype = 'ACCOUNT')")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND coaAccount.id = t.coaid")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND coaAccount.datasetId = t.datasetId")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND NOT coaAccount.isDeleted")
    _stringBuilder.append("\n")
    _stringBuilder.append("\n")
    _stringBuilder.append("    WHERE NOT t.isDeleted")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND t.postedOn <= COALESCE(")
    _stringBuilder.append("?")
    _stringBuilder.append(", date('now'))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND t.source != 'SCHEDULED_TRANSACTION_PENDING'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND t.datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- The owning account must still be visible. A LEFT JOIN alone is not sufficient because")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- deleted/missing/not-synced accounts would otherwise leave the transaction row visible")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- with a.* = NULL.")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND a.id IS NOT NULL")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Investment exposure parity (matches transactionsSelectors.isExposedTransaction)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- HIDE: exclude all investment account txns; CASH_FLOW: only CASH_FLOW type;")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- CASH_FLOW+MISC: CASH_FLOW + miscellaneous investment types; ALL: show everything")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(a.type, '') != 'INVESTMENT' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(")
    _stringBuilder.append("?")
    _stringBuilder.append(", 'HIDE') = 'ALL' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            COALESCE(")
    _stringBuilder.append("?")
    _stringBuilder.append(", 'HIDE') = 'CASH_FLOW+MISC' AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              t.type = 'CASH_FLOW' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("              COALESCE(t.investmentTxnType, '') IN ('EXPENSE_MISCELLANEOUS', 'INCOME_MISCELLANEOUS')")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            COALESCE(")
    _stringBuilder.append("?")
    _stringBuilder.append(", 'HIDE') = 'CASH_FLOW' AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("            t.type = 'CASH_FLOW'")
    _stringBuilder.append("\n")
    _stringBuilder.append("          )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Connected loan hiding parity (matches transactionsSelectors.getTransactionsPageTransactions)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Hide txns from LOAN accounts that have an institutionLoginId (i.e., connected loans)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(")
    _stringBuilder.append("?")
    _stringBuilder.append(", 0) = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(a.type, '') != 'LOAN' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(a.institutionLoginId, '') = '' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          a.institutionLoginId = '0'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Goal accounts are excluded by default unless explicitly filtered.")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 OR COALESCE(a.type, '') != 'GOAL')")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Estimates are excluded by default.")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND UPPER(COALESCE(t.subtype, '')) != 'ESTIMATE'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Exclude goal contributions in non-goal accounts (parity with transactionOfTypes).")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND NOT (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (t.coatype = 'Account' OR t.coatype = 'ACCOUNT') AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(coaAccount.type, '') = 'GOAL' AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(a.type, '') != 'GOAL'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Account filter")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR t.accountId IN (")
    val _inputSize: Int = accountIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Payee filter (exact match, case-insensitive)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR lower(COALESCE(t.payee, '')) IN (")
    val _inputSize_1: Int = payeeNamesLower.size
    appendPlaceholders(_stringBuilder, _inputSize_1)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Business usage filter (matches FilterObject.businesses / RegisterConfig.usageTypes)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- \"PERSONAL\" sentinel matches null/empty/\"0\" businessId")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (t.businessId IS NULL OR t.businessId = '' OR t.businessId = '0')) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (t.businessId IN (")
    val _inputSize_2: Int = businessIds.size
    appendPlaceholders(_stringBuilder, _inputSize_2)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Customers filter (matches getTransactionsArrayForConfig extra filter)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- customersHasNone matches txns with null/empty customerId")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (t.customerId IS NULL OR t.customerId = '')) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (t.customerId IN (")
    val _inputSize_3: Int = customerIds.size
    appendPlaceholders(_stringBuilder, _inputSize_3)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Projects filter (matches getTransactionsArrayForConfig extra filter)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- projectsHasNone matches txns with null/empty projectId")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (t.projectId IS NULL OR t.projectId = '')) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (t.projectId IN (")
    val _inputSize_4: Int = projectIds.size
    appendPlaceholders(_stringBuilder, _inputSize_4)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Date range filter (inclusive bounds)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR t.postedOn >= ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR t.postedOn <= ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          -- incomeExpense parity (matches getTransactionsArrayForConfig)")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (t.coatype = 'Category' OR t.coatype = 'CATEGORY') AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("            upper(COALESCE(c.categoryType, '')) = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (t.coatype = 'Uncategorized' OR t.coatype = 'UNCATEGORIZED') AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'INCOME' AND t.amount > 0) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("              (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'EXPENSE' AND t.amount <= 0)")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("          )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Advanced filters (matches filtersTypes.AdvancedFilter)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR COALESCE(t.isReviewed, 0) = ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR COALESCE(t.isExcludedFromReports, 0) = ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR COALESCE(t.isExcludedFromF2S, 0) = ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (COALESCE(t.isBill, 0) = 1 OR COALESCE(t.isSubscription, 0) = 1)) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 AND (COALESCE(t.isBill, 0) = 0 AND COALESCE(t.isSubscription, 0) = 0))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Flags filter (matches transactionsUtils.doesTxnMatchFilterObj)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- flagsHasNone=true matches only txns with null userFlag; otherwise matches userFlag IN list")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND t.userFlag IS NULL) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 AND t.userFlag IN (")
    val _inputSize_5: Int = userFlags.size
    appendPlaceholders(_stringBuilder, _inputSize_5)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          -- Categories parity (matches transactionsUtils.txnHasCoa semantics)")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 AND ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 AND ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            -- Non-split transactions: match base coa + special uncategorized/balance adjustment tokens")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              NOT EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND t.coaid IN (")
    val _inputSize_6: Int = coaIds.size
    appendPlaceholders(_stringBuilder, _inputSize_6)
    _stringBuilder.append(")) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (t.coatype = 'Uncategorized' OR t.coatype = 'UNCATEGORIZED')) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  (t.coatype = 'BalanceAdjustment' OR t.coatype = 'BALANCE_ADJUSTMENT') AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  t.coaid IN (")
    val _inputSize_7: Int = balanceAdjustmentIds.size
    appendPlaceholders(_stringBuilder, _inputSize_7)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("                )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("            -- Split transactions: match split-item coa ids + uncategorized (balance adjustment tokens don't apply)")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND si.coaid IN (")
    val _inputSize_8: Int = coaIds.size
    appendPlaceholders(_stringBuilder, _inputSize_8)
    _stringBuilder.append(")) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (si.coatype = 'Uncategorized' OR si.coatype = 'UNCATEGORIZED'))")
    _stringBuilder.append("\n")
    _stringBuilder.append("                )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("          )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          -- Tags parity (matches transactionsUtils.txnHasTag semantics)")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              NOT EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionTagCrossRef tt")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE tt.datasetId = t.datasetId AND tt.transactionId = t.id AND tt.tagId IN (")
    val _inputSize_9: Int = tagIds.size
    appendPlaceholders(_stringBuilder, _inputSize_9)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemTagCrossRef st")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE st.datasetId = t.datasetId AND st.transactionId = t.id AND st.tagId IN (")
    val _inputSize_10: Int = tagIds.size
    appendPlaceholders(_stringBuilder, _inputSize_10)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("          )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          -- customersAndProjectsSelected parity (matches transactionsUtils.doesTxnMatchFilterObj)")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  -- If any split item has a projectId, match by split project IDs only.")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    WHERE si.datasetId = t.datasetId AND si.transactionId = t.id AND COALESCE(si.projectId, '') != ''")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  )")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  AND EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    WHERE si.datasetId = t.datasetId AND si.transactionId = t.id AND COALESCE(si.projectId, '') IN (")
    val _inputSize_11: Int = selectedProjectIds.size
    appendPlaceholders(_stringBuilder, _inputSize_11)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  )")
    _stringBuilder.append("\n")
    _stringBuilder.append("                )")
    _stringBuilder.append("\n")
    _stringBuilder.append("                OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  -- Otherwise, match by split customer IDs (client-only selections).")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  NOT EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    WHERE si.datasetId = t.datasetId AND si.transactionId = t.id AND COALESCE(si.projectId, '') != ''")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  )")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  AND EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    WHERE si.datasetId = t.datasetId AND si.transactionId = t.id AND COALESCE(si.customerId, '') IN (")
    val _inputSize_12: Int = clientOnlyCustomerIds.size
    appendPlaceholders(_stringBuilder, _inputSize_12)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  )")
    _stringBuilder.append("\n")
    _stringBuilder.append("                )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              NOT EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (COALESCE(t.projectId, '') != '' AND COALESCE(t.projectId, '') IN (")
    val _inputSize_13: Int = selectedProjectIds.size
    appendPlaceholders(_stringBuilder, _inputSize_13)
    _stringBuilder.append(")) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (COALESCE(t.projectId, '') = '' AND COALESCE(t.customerId, '') IN (")
    val _inputSize_14: Int = clientOnlyCustomerIds.size
    appendPlaceholders(_stringBuilder, _inputSize_14)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("          )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ORDER BY")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- DATE_* sorts match Redux (ties rely on stable ordering; we approximate with rowid)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'PENDING_TO_CLEARED' THEN CASE WHEN t.state = 'PENDING' THEN 0 ELSE 1 END END ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'PENDING_TO_CLEARED' THEN t.postedOn END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'PENDING_TO_CLEARED' THEN COALESCE(t.payee, '') END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- BILLER_NAME sort: payee asc, then within payee newest-first (Redux uses Intl.Collator w/ numeric=true)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'BILLER_NAME' THEN COALESCE(t.payee, '') END ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'BILLER_NAME' THEN t.postedOn END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'DATE_OLD_TO_NEW' THEN t.postedOn END ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'DATE_NEW_TO_OLD' THEN t.postedOn END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- AMOUNT_* sorts match Redux (ties use postedOn DESC, then payee DESC)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_HIGH_TO_LOW' THEN t.amount END ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_LOW_TO_HIGH' THEN t.amount END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_HIGH_TO_LOW' OR ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_LOW_TO_HIGH' THEN t.postedOn END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_HIGH_TO_LOW' OR ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_LOW_TO_HIGH' THEN COALESCE(t.payee, '') END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Fallback + stable tie-breaker")
    _stringBuilder.append("\n")
    _stringBuilder.append("        t.postedOn DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        t.rowid ASC")
    _stringBuilder.append("\n")
    _stringBuilder.append("    LIMIT ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    val _sql: String = _stringBuilder.toString()
    val _tables: Array<String> = arrayOf("TransactionEntity", "CategoryEntity", "AccountEntity", "DatasetEntity", "TransactionSplitItemEntity", "TransactionTagCrossRef", "TransactionSplitItemTagCrossRef")
    return createFlow(__db, false, _tables) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (excludeTransactionsAfterDate == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, excludeTransactionsAfterDate)
        }
        _argIndex = 2
        if (investmentTxnTypesFilter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, investmentTxnTypesFilter)
        }
        _argIndex = 3
        if (investmentTxnTypesFilter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, investmentTxnTypesFilter)
        }
        _argIndex = 4
        if (investmentTxnTypesFilter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, investmentTxnTypesFilter)
        }
        _argIndex = 5
        val _tmp: Int? = if (hasConnectedLoanTxns == null) null else if (hasConnectedLoanTxns) 1 else 0
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp.toLong())
        }
        _argIndex = 6
        _stmt.bindLong(_argIndex, (if (hasAccountFilter) 1 else 0).toLong())
        _argIndex = 7
        _stmt.bindLong(_argIndex, (if (hasAccountFilter) 1 else 0).toLong())
        _argIndex = 8
        for (_item: String in accountIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 8 + _inputSize
        _stmt.bindLong(_argIndex, (if (hasPayeeFilter) 1 else 0).toLong())
        _argIndex = 9 + _inputSize
        for (_item_1: String in payeeNamesLower) {
          _stmt.bindText(_argIndex, _item_1)
          _argIndex++
        }
        _argIndex = 9 + _inputSize + _inputSize_1
        _stmt.bindLong(_argIndex, (if (hasBusinessesFilter) 1 else 0).toLong())
        _argIndex = 10 + _inputSize + _inputSize_1
        _stmt.bindLong(_argIndex, (if (businessesHasNone) 1 else 0).toLong())
        _argIndex = 11 + _inputSize + _inputSize_1
        for (_item_2: String in businessIds) {
          _stmt.bindText(_argIndex, _item_2)
          _argIndex++
        }
        _argIndex = 11 + _inputSize + _inputSize_1 + _inputSize_2
        _stmt.bindLong(_argIndex, (if (hasCustomersFilter) 1 else 0).toLong())
        _argIndex = 12 + _inputSize + _inputSize_1 + _inputSize_2
        _stmt.bindLong(_argIndex, (if (customersHasNone) 1 else 0).toLong())
        _argIndex = 13 + _inputSize + _inputSize_1 + _inputSize_2
        for (_item_3: String in customerIds) {
          _stmt.bindText(_argIndex, _item_3)
          _argIndex++
        }
        _argIndex = 13 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3
        _stmt.bindLong(_argIndex, (if (hasProjectsFilter) 1 else 0).toLong())
        _argIndex = 14 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3
        _stmt.bindLong(_argIndex, (if (projectsHasNone) 1 else 0).toLong())
        _argIndex = 15 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3
        for (_item_4: String in projectIds) {
          _stmt.bindText(_argIndex, _item_4)
          _argIndex++
        }
        _argIndex = 15 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (minDateInclusive == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, minDateInclusive)
        }
        _argIndex = 16 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (minDateInclusive == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, minDateInclusive)
        }
        _argIndex = 17 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (maxDateInclusive == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, maxDateInclusive)
        }
        _argIndex = 18 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (maxDateInclusive == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, maxDateInclusive)
        }
        _argIndex = 19 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (incomeExpense == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, incomeExpense)
        }
        _argIndex = 20 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (incomeExpense == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, incomeExpense)
        }
        _argIndex = 21 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (incomeExpense == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, incomeExpense)
        }
        _argIndex = 22 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (incomeExpense == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, incomeExpense)
        }
        _argIndex = 23 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        val _tmp_1: Int? = if (reviewed == null) null else if (reviewed) 1 else 0
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_1.toLong())
        }
        _argIndex = 24 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_1.toLong())
        }
        _argIndex = 25 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        val _tmp_2: Int? = if (excludedFromReports == null) null else if (excludedFromReports) 1 else 0
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_2.toLong())
        }
        _argIndex = 26 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_2.toLong())
        }
        _argIndex = 27 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        val _tmp_3: Int? = if (excludedFromF2S == null) null else if (excludedFromF2S) 1 else 0
        if (_tmp_3 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_3.toLong())
        }
        _argIndex = 28 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (_tmp_3 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_3.toLong())
        }
        _argIndex = 29 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        val _tmp_4: Int? = if (billOrSubscription == null) null else if (billOrSubscription) 1 else 0
        if (_tmp_4 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_4.toLong())
        }
        _argIndex = 30 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (_tmp_4 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_4.toLong())
        }
        _argIndex = 31 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (_tmp_4 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_4.toLong())
        }
        _argIndex = 32 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        _stmt.bindLong(_argIndex, (if (hasFlagsFilter) 1 else 0).toLong())
        _argIndex = 33 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        _stmt.bindLong(_argIndex, (if (flagsHasNone) 1 else 0).toLong())
        _argIndex = 34 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        _stmt.bindLong(_argIndex, (if (flagsHasNone) 1 else 0).toLong())
        _argIndex = 35 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        for (_item_5: String in userFlags) {
          _stmt.bindText(_argIndex, _item_5)
          _argIndex++
        }
        _argIndex = 35 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5
        _stmt.bindLong(_argIndex, (if (hasCategoryFilter) 1 else 0).toLong())
        _argIndex = 36 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5
        _stmt.bindLong(_argIndex, (if (hasUncategorizedFilter) 1 else 0).toLong())
        _argIndex = 37 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5
        _stmt.bindLong(_argIndex, (if (hasBalanceAdjustmentsFilter) 1 else 0).toLong())
        _argIndex = 38 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5
        _stmt.bindLong(_argIndex, (if (hasCategoryFilter) 1 else 0).toLong())
        _argIndex = 39 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5
        for (_item_6: String in coaIds) {
          _stmt.bindText(_argIndex, _item_6)
          _argIndex++
        }
        _argIndex = 39 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6
        _stmt.bindLong(_argIndex, (if (hasUncategorizedFilter) 1 else 0).toLong())
        _argIndex = 40 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6
        _stmt.bindLong(_argIndex, (if (hasBalanceAdjustmentsFilter) 1 else 0).toLong())
        _argIndex = 41 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6
        for (_item_7: String in balanceAdjustmentIds) {
          _stmt.bindText(_argIndex, _item_7)
          _argIndex++
        }
        _argIndex = 41 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7
        _stmt.bindLong(_argIndex, (if (hasCategoryFilter) 1 else 0).toLong())
        _argIndex = 42 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7
        for (_item_8: String in coaIds) {
          _stmt.bindText(_argIndex, _item_8)
          _argIndex++
        }
        _argIndex = 42 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8
        _stmt.bindLong(_argIndex, (if (hasUncategorizedFilter) 1 else 0).toLong())
        _argIndex = 43 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8
        _stmt.bindLong(_argIndex, (if (hasTagsFilter) 1 else 0).toLong())
        _argIndex = 44 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8
        for (_item_9: String in tagIds) {
          _stmt.bindText(_argIndex, _item_9)
          _argIndex++
        }
        _argIndex = 44 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9
        for (_item_10: String in tagIds) {
          _stmt.bindText(_argIndex, _item_10)
          _argIndex++
        }
        _argIndex = 44 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10
        _stmt.bindLong(_argIndex, (if (customersProjectsSelected) 1 else 0).toLong())
        _argIndex = 45 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10
        for (_item_11: String in selectedProjectIds) {
          _stmt.bindText(_argIndex, _item_11)
          _argIndex++
        }
        _argIndex = 45 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11
        for (_item_12: String in clientOnlyCustomerIds) {
          _stmt.bindText(_argIndex, _item_12)
          _argIndex++
        }
        _argIndex = 45 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12
        for (_item_13: String in selectedProjectIds) {
          _stmt.bindText(_argIndex, _item_13)
          _argIndex++
        }
        _argIndex = 45 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13
        for (_item_14: String in clientOnlyCustomerIds) {
          _stmt.bindText(_argIndex, _item_14)
          _argIndex++
        }
        _argIndex = 45 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 46 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 47 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 48 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 49 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 50 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 51 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 52 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 53 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 54 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 55 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 56 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 57 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 58 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPayee: Int = getColumnIndexOrThrow(_stmt, "payee")
        val _columnIndexOfPostedOn: Int = getColumnIndexOrThrow(_stmt, "postedOn")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfInvestmentTxnType: Int = getColumnIndexOrThrow(_stmt, "investmentTxnType")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
        val _columnIndexOfInvoiceNo: Int = getColumnIndexOrThrow(_stmt, "invoiceNo")
        val _columnIndexOfReferenceNo: Int = getColumnIndexOrThrow(_stmt, "referenceNo")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfCheckNumber: Int = getColumnIndexOrThrow(_stmt, "checkNumber")
        val _columnIndexOfIsReviewed: Int = getColumnIndexOrThrow(_stmt, "isReviewed")
        val _columnIndexOfIsExcludedFromReports: Int = getColumnIndexOrThrow(_stmt, "isExcludedFromReports")
        val _columnIndexOfIsExcludedFromF2S: Int = getColumnIndexOrThrow(_stmt, "isExcludedFromF2S")
        val _columnIndexOfIsBill: Int = getColumnIndexOrThrow(_stmt, "isBill")
        val _columnIndexOfIsSubscription: Int = getColumnIndexOrThrow(_stmt, "isSubscription")
        val _columnIndexOfUserFlag: Int = getColumnIndexOrThrow(_stmt, "userFlag")
        val _columnIndexOfSubtype: Int = getColumnIndexOrThrow(_stmt, "subtype")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfBusinessId: Int = getColumnIndexOrThrow(_stmt, "businessId")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "projectId")
        val _columnIndexOfOptimistic: Int = getColumnIndexOrThrow(_stmt, "optimistic")
        val _columnIndexOfDatasetId: Int = getColumnIndexOrThrow(_stmt, "datasetId")
        val _columnIndexOfType_1: Int = getColumnIndexOrThrow(_stmt, "coatype")
        val _columnIndexOfId_1: Int = getColumnIndexOrThrow(_stmt, "coaid")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _result: MutableList<RegisterTransactionRow> = mutableListOf()
        while (_stmt.step()) {
          val _item_15: RegisterTransactionRow
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPayee: String
          _tmpPayee = _stmt.getText(_columnIndexOfPayee)
          val _tmpPostedOn: String
          _tmpPostedOn = _stmt.getText(_columnIndexOfPostedOn)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpInvestmentTxnType: String?
          if (_stmt.isNull(_columnIndexOfInvestmentTxnType)) {
            _tmpInvestmentTxnType = null
          } else {
            _tmpInvestmentTxnType = _stmt.getText(_columnIndexOfInvestmentTxnType)
          }
          val _tmpState: String?
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState)
          }
          val _tmpMemo: String?
          if (_stmt.isNull(_columnIndexOfMemo)) {
            _tmpMemo = null
          } else {
            _tmpMemo = _stmt.getText(_columnIndexOfMemo)
          }
          val _tmpInvoiceNo: String?
          if (_stmt.isNull(_columnIndexOfInvoiceNo)) {
            _tmpInvoiceNo = null
          } else {
            _tmpInvoiceNo = _stmt.getText(_columnIndexOfInvoiceNo)
          }
          val _tmpReferenceNo: String?
          if (_stmt.isNull(_columnIndexOfReferenceNo)) {
            _tmpReferenceNo = null
          } else {
            _tmpReferenceNo = _stmt.getText(_columnIndexOfReferenceNo)
          }
          val _tmpPaymentMethod: String?
          if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
            _tmpPaymentMethod = null
          } else {
            _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          }
          val _tmpCheckNumber: String?
          if (_stmt.isNull(_columnIndexOfCheckNumber)) {
            _tmpCheckNumber = null
          } else {
            _tmpCheckNumber = _stmt.getText(_columnIndexOfCheckNumber)
          }
          val _tmp_5: Int?
          if (_stmt.isNull(_columnIndexOfIsReviewed)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfIsReviewed).toInt()
          }
          val _tmpIsReviewed: Boolean?
          _tmpIsReviewed = if (_tmp_5 == null) null else _tmp_5 != 0
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsExcludedFromReports)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsExcludedFromReports).toInt()
          }
          val _tmpIsExcludedFromReports: Boolean?
          _tmpIsExcludedFromReports = if (_tmp_6 == null) null else _tmp_6 != 0
          val _tmp_7: Int?
          if (_stmt.isNull(_columnIndexOfIsExcludedFromF2S)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfIsExcludedFromF2S).toInt()
          }
          val _tmpIsExcludedFromF2S: Boolean?
          _tmpIsExcludedFromF2S = if (_tmp_7 == null) null else _tmp_7 != 0
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfIsBill)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfIsBill).toInt()
          }
          val _tmpIsBill: Boolean?
          _tmpIsBill = if (_tmp_8 == null) null else _tmp_8 != 0
          val _tmp_9: Int?
          if (_stmt.isNull(_columnIndexOfIsSubscription)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfIsSubscription).toInt()
          }
          val _tmpIsSubscription: Boolean?
          _tmpIsSubscription = if (_tmp_9 == null) null else _tmp_9 != 0
          val _tmpUserFlag: String?
          if (_stmt.isNull(_columnIndexOfUserFlag)) {
            _tmpUserFlag = null
          } else {
            _tmpUserFlag = _stmt.getText(_columnIndexOfUserFlag)
          }
          val _tmpSubtype: String?
          if (_stmt.isNull(_columnIndexOfSubtype)) {
            _tmpSubtype = null
          } else {
            _tmpSubtype = _stmt.getText(_columnIndexOfSubtype)
          }
          val _tmpIsDeleted: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_10 != 0
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          val _tmpBusinessId: String?
          if (_stmt.isNull(_columnIndexOfBusinessId)) {
            _tmpBusinessId = null
          } else {
            _tmpBusinessId = _stmt.getText(_columnIndexOfBusinessId)
          }
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          val _tmpOptimistic: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfOptimistic).toInt()
          _tmpOptimistic = _tmp_11 != 0
          val _tmpDatasetId: String
          _tmpDatasetId = _stmt.getText(_columnIndexOfDatasetId)
          val _tmpCoa: Coa
          val _tmpType_1: CoaType
          _tmpType_1 = __CoaType_stringToEnum(_stmt.getText(_columnIndexOfType_1))
          val _tmpId_1: String
          _tmpId_1 = _stmt.getText(_columnIndexOfId_1)
          _tmpCoa = Coa(_tmpType_1, _tmpId_1)
          _item_15 = RegisterTransactionRow(
            txn = TransactionEntity(
              id = _tmpId,
              amount = _tmpAmount,
              payee = _tmpPayee,
              postedOn = _tmpPostedOn,
              source = _tmpSource,
              type = _tmpType,
              investmentTxnType = _tmpInvestmentTxnType,
              state = _tmpState,
              memo = _tmpMemo,
              invoiceNo = _tmpInvoiceNo,
              referenceNo = _tmpReferenceNo,
              paymentMethod = _tmpPaymentMethod,
              checkNumber = _tmpCheckNumber,
              isReviewed = _tmpIsReviewed,
              isExcludedFromReports = _tmpIsExcludedFromReports,
              isExcludedFromF2S = _tmpIsExcludedFromF2S,
              isBill = _tmpIsBill,
              isSubscription = _tmpIsSubscription,
              userFlag = _tmpUserFlag,
              subtype = _tmpSubtype,
              isDeleted = _tmpIsDeleted,
              accountId = _tmpAccountId,
              businessId = _tmpBusinessId,
              customerId = _tmpCustomerId,
              projectId = _tmpProjectId,
              coa = _tmpCoa,
              optimistic = _tmpOptimistic,
              datasetId = _tmpDatasetId,
            ),
            categoryName = _tmpCategoryName,
          )
          _result.add(_item_15)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getTransactionIds(
    accountIds: List<String>,
    hasAccountFilter: Boolean,
    searchText: String?,
    limit: Int,
    state: String?,
    payeeNamesLower: List<String>,
    hasPayeeFilter: Boolean,
    coaIds: List<String>,
    hasCategoryFilter: Boolean,
    balanceAdjustmentIds: List<String>,
    hasBalanceAdjustmentsFilter: Boolean,
    hasUncategorizedFilter: Boolean,
    tagIds: List<String>,
    hasTagsFilter: Boolean,
    customerIds: List<String>,
    hasCustomersFilter: Boolean,
    customersHasNone: Boolean,
    projectIds: List<String>,
    hasProjectsFilter: Boolean,
    projectsHasNone: Boolean,
    clientOnlyCustomerIds: List<String>,
    selectedProjectIds: List<String>,
    customersProjectsSelected: Boolean,
    businessIds: List<String>,
    hasBusinessesFilter: Boolean,
    businessesHasNone: Boolean,
    minDateInclusive: String?,
    maxDateInclusive: String?,
    incomeExpense: String?,
    excludeTransactionsAfterDate: String?,
    investmentTxnTypesFilter: String?,
    hasConnectedLoanTxns: Boolean?,
    userFlags: List<String>,
    hasFlagsFilter: Boolean,
    flagsHasNone: Boolean,
    reviewed: Boolean?,
    excludedFromReports: Boolean?,
    excludedFromF2S: Boolean?,
    billOrSubscription: Boolean?,
  ): Flow<List<String>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT DISTINCT t.id ")
    _stringBuilder.append("\n")
    _stringBuilder.append("    FROM TransactionEntity t")
    _stringBuilder.append("\n")
    _stringBuilder.append("    LEFT JOIN CategoryEntity c")
    _stringBuilder.append("\n")
    _stringBuilder.append("      ON (t.coatype = 'Category' OR t.coatype = 'CATEGORY')")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND c.id = t.coaid")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND c.datasetId = t.datasetId")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND NOT c.isDeleted")
    _stringBuilder.append("\n")
    _stringBuilder.append("    LEFT JOIN AccountEntity a")
    _stringBuilder.append("\n")
    _stringBuilder.append("      ON a.id = t.accountId")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND a.datasetId = t.datasetId")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND NOT a.isDeleted")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND NOT a.isNotSynced")
    _stringBuilder.append("\n")
    _stringBuilder.append("    LEFT JOIN AccountEntity coaAccount")
    _stringBuilder.append("\n")
    _stringBuilder.append("      ON (t.coatype = 'Account' OR t.coatype = 'ACCOUNT')")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND coaAccount.id = t.coaid")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND coaAccount.datasetId = t.datasetId")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND NOT coaAccount.isDeleted")
    _stringBuilder.append("\n")
    _stringBuilder.append("\n")
    _stringBuilder.append("    WHERE NOT t.isDeleted")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND t.postedOn <= COALESCE(")
    _stringBuilder.append("?")
    _stringBuilder.append(", date('now'))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND t.source != 'SCHEDULED_TRANSACTION_PENDING'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND t.datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- The owning account must still be visible. A LEFT JOIN alone is not sufficient because")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- deleted/missing/not-synced accounts would otherwise leave the transaction row visible")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- with a.* = NULL.")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND a.id IS NOT NULL")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Investment exposure parity (matches transactionsSelectors.isExposedTransaction)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- HIDE: exclude all investment account txns; CASH_FLOW: only CASH_FLOW type;")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- CASH_FLOW+MISC: CASH_FLOW + miscellaneous investment types; ALL: show everything")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(a.type, '') != 'INVESTMENT' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(")
    _stringBuilder.append("?")
    _stringBuilder.append(", 'HIDE') = 'ALL' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            COALESCE(")
    _stringBuilder.append("?")
    _stringBuilder.append(", 'HIDE') = 'CASH_FLOW+MISC' AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              t.type = 'CASH_FLOW' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("              COALESCE(t.investmentTxnType, '') IN ('EXPENSE_MISCELLANEOUS', 'INCOME_MISCELLANEOUS')")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            COALESCE(")
    _stringBuilder.append("?")
    _stringBuilder.append(", 'HIDE') = 'CASH_FLOW' AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("            t.type = 'CASH_FLOW'")
    _stringBuilder.append("\n")
    _stringBuilder.append("          )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Connected loan hiding parity (matches transactionsSelectors.getTransactionsPageTransactions)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Hide txns from LOAN accounts that have an institutionLoginId (i.e., connected loans)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(")
    _stringBuilder.append("?")
    _stringBuilder.append(", 0) = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(a.type, '') != 'LOAN' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(a.institutionLoginId, '') = '' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          a.institutionLoginId = '0'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Goal accounts are excluded by default unless explicitly filtered.")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 OR COALESCE(a.type, '') != 'GOAL')")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Estimates are excluded by default.")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND UPPER(COALESCE(t.subtype, '')) != 'ESTIMATE'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Exclude goal contributions in non-goal accounts (parity with transactionOfTypes).")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND NOT (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (t.coatype = 'Account' OR t.coatype = 'ACCOUNT') AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(coaAccount.type, '') = 'GOAL' AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("          COALESCE(a.type, '') != 'GOAL'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Account filter")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR t.accountId IN (")
    val _inputSize: Int = accountIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Payee filter (exact match, case-insensitive)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR lower(COALESCE(t.payee, '')) IN (")
    val _inputSize_1: Int = payeeNamesLower.size
    appendPlaceholders(_stringBuilder, _inputSize_1)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Business usage filter (matches FilterObject.businesses / RegisterConfig.usageTypes)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- \"PERSONAL\" sentinel matches null/empty/\"0\" businessId")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (t.businessId IS NULL OR t.businessId = '' OR t.businessId = '0')) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (t.businessId IN (")
    val _inputSize_2: Int = businessIds.size
    appendPlaceholders(_stringBuilder, _inputSize_2)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Customers filter (matches getTransactionsArrayForConfig extra filter)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- customersHasNone matches txns with null/empty customerId")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (t.customerId IS NULL OR t.customerId = '')) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (t.customerId IN (")
    val _inputSize_3: Int = customerIds.size
    appendPlaceholders(_stringBuilder, _inputSize_3)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Projects filter (matches getTransactionsArrayForConfig extra filter)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- projectsHasNone matches txns with null/empty projectId")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (t.projectId IS NULL OR t.projectId = '')) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (t.projectId IN (")
    val _inputSize_4: Int = projectIds.size
    appendPlaceholders(_stringBuilder, _inputSize_4)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Date range filter (inclusive bounds)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR t.postedOn >= ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR t.postedOn <= ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          -- incomeExpense parity (matches getTransactionsArrayForConfig)")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (t.coatype = 'Category' OR t.coatype = 'CATEGORY') AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("            upper(COALESCE(c.categoryType, '')) = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (t.coatype = 'Uncategorized' OR t.coatype = 'UNCATEGORIZED') AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'INCOME' AND t.amount > 0) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("              (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'EXPENSE' AND t.amount <= 0)")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("          )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Advanced filters (matches filtersTypes.AdvancedFilter)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR COALESCE(t.isReviewed, 0) = ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR COALESCE(t.isExcludedFromReports, 0) = ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR COALESCE(t.isExcludedFromF2S, 0) = ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (COALESCE(t.isBill, 0) = 1 OR COALESCE(t.isSubscription, 0) = 1)) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 AND (COALESCE(t.isBill, 0) = 0 AND COALESCE(t.isSubscription, 0) = 0))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Flags filter (matches transactionsUtils.doesTxnMatchFilterObj)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- flagsHasNone=true matches only txns with null userFlag; otherwise matches userFlag IN list")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND t.userFlag IS NULL) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 AND t.userFlag IN (")
    val _inputSize_5: Int = userFlags.size
    appendPlaceholders(_stringBuilder, _inputSize_5)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          -- Categories parity (matches transactionsUtils.txnHasCoa semantics)")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 AND ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 AND ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            -- Non-split transactions: match base coa + special uncategorized/balance adjustment tokens")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              NOT EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND t.coaid IN (")
    val _inputSize_6: Int = coaIds.size
    appendPlaceholders(_stringBuilder, _inputSize_6)
    _stringBuilder.append(")) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (t.coatype = 'Uncategorized' OR t.coatype = 'UNCATEGORIZED')) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  (t.coatype = 'BalanceAdjustment' OR t.coatype = 'BALANCE_ADJUSTMENT') AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  t.coaid IN (")
    val _inputSize_7: Int = balanceAdjustmentIds.size
    appendPlaceholders(_stringBuilder, _inputSize_7)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("                )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("            -- Split transactions: match split-item coa ids + uncategorized (balance adjustment tokens don't apply)")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND si.coaid IN (")
    val _inputSize_8: Int = coaIds.size
    appendPlaceholders(_stringBuilder, _inputSize_8)
    _stringBuilder.append(")) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND (si.coatype = 'Uncategorized' OR si.coatype = 'UNCATEGORIZED'))")
    _stringBuilder.append("\n")
    _stringBuilder.append("                )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("          )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          -- Tags parity (matches transactionsUtils.txnHasTag semantics)")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              NOT EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionTagCrossRef tt")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE tt.datasetId = t.datasetId AND tt.transactionId = t.id AND tt.tagId IN (")
    val _inputSize_9: Int = tagIds.size
    appendPlaceholders(_stringBuilder, _inputSize_9)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemTagCrossRef st")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE st.datasetId = t.datasetId AND st.transactionId = t.id AND st.tagId IN (")
    val _inputSize_10: Int = tagIds.size
    appendPlaceholders(_stringBuilder, _inputSize_10)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("          )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          -- customersAndProjectsSelected parity (matches transactionsUtils.doesTxnMatchFilterObj)")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          (")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  -- If any split item has a projectId, match by split project IDs only.")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    WHERE si.datasetId = t.datasetId AND si.transactionId = t.id AND COALESCE(si.projectId, '') != ''")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  )")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  AND EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    WHERE si.datasetId = t.datasetId AND si.transactionId = t.id AND COALESCE(si.projectId, '') IN (")
    val _inputSize_11: Int = selectedProjectIds.size
    appendPlaceholders(_stringBuilder, _inputSize_11)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  )")
    _stringBuilder.append("\n")
    _stringBuilder.append("                )")
    _stringBuilder.append("\n")
    _stringBuilder.append("                OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  -- Otherwise, match by split customer IDs (client-only selections).")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  NOT EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    WHERE si.datasetId = t.datasetId AND si.transactionId = t.id AND COALESCE(si.projectId, '') != ''")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  )")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  AND EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                    WHERE si.datasetId = t.datasetId AND si.transactionId = t.id AND COALESCE(si.customerId, '') IN (")
    val _inputSize_12: Int = clientOnlyCustomerIds.size
    appendPlaceholders(_stringBuilder, _inputSize_12)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("                  )")
    _stringBuilder.append("\n")
    _stringBuilder.append("                )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("            (")
    _stringBuilder.append("\n")
    _stringBuilder.append("              NOT EXISTS (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                SELECT 1 FROM TransactionSplitItemEntity si")
    _stringBuilder.append("\n")
    _stringBuilder.append("                WHERE si.datasetId = t.datasetId AND si.transactionId = t.id")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("              AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (COALESCE(t.projectId, '') != '' AND COALESCE(t.projectId, '') IN (")
    val _inputSize_13: Int = selectedProjectIds.size
    appendPlaceholders(_stringBuilder, _inputSize_13)
    _stringBuilder.append(")) OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("                (COALESCE(t.projectId, '') = '' AND COALESCE(t.customerId, '') IN (")
    val _inputSize_14: Int = clientOnlyCustomerIds.size
    appendPlaceholders(_stringBuilder, _inputSize_14)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("              )")
    _stringBuilder.append("\n")
    _stringBuilder.append("            )")
    _stringBuilder.append("\n")
    _stringBuilder.append("          )")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (")
    _stringBuilder.append("\n")
    _stringBuilder.append("          ")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = '' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          lower(t.payee) LIKE '%' || lower(")
    _stringBuilder.append("?")
    _stringBuilder.append(") || '%' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          lower(t.id) LIKE '%' || lower(")
    _stringBuilder.append("?")
    _stringBuilder.append(") || '%' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          lower(COALESCE(t.memo, '')) LIKE '%' || lower(")
    _stringBuilder.append("?")
    _stringBuilder.append(") || '%' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          lower(COALESCE(t.referenceNo, '')) LIKE '%' || lower(")
    _stringBuilder.append("?")
    _stringBuilder.append(") || '%' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          lower(COALESCE(t.paymentMethod, '')) LIKE '%' || lower(")
    _stringBuilder.append("?")
    _stringBuilder.append(") || '%' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          lower(COALESCE(t.invoiceNo, '')) LIKE '%' || lower(")
    _stringBuilder.append("?")
    _stringBuilder.append(") || '%' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          lower(COALESCE(t.checkNumber, '')) LIKE '%' || lower(")
    _stringBuilder.append("?")
    _stringBuilder.append(") || '%' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          lower(COALESCE(t.state, '')) LIKE '%' || lower(")
    _stringBuilder.append("?")
    _stringBuilder.append(") || '%' OR")
    _stringBuilder.append("\n")
    _stringBuilder.append("          lower(c.name) LIKE '%' || lower(")
    _stringBuilder.append("?")
    _stringBuilder.append(") || '%'")
    _stringBuilder.append("\n")
    _stringBuilder.append("        )")
    _stringBuilder.append("\n")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ORDER BY")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- DATE_* sorts match Redux (ties rely on stable ordering; we approximate with rowid)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'PENDING_TO_CLEARED' THEN CASE WHEN t.state = 'PENDING' THEN 0 ELSE 1 END END ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'PENDING_TO_CLEARED' THEN t.postedOn END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'PENDING_TO_CLEARED' THEN COALESCE(t.payee, '') END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- BILLER_NAME sort: payee asc, then within payee newest-first (Redux uses Intl.Collator w/ numeric=true)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'BILLER_NAME' THEN COALESCE(t.payee, '') END ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'BILLER_NAME' THEN t.postedOn END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'DATE_OLD_TO_NEW' THEN t.postedOn END ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'DATE_NEW_TO_OLD' THEN t.postedOn END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- AMOUNT_* sorts match Redux (ties use postedOn DESC, then payee DESC)")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_HIGH_TO_LOW' THEN t.amount END ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_LOW_TO_HIGH' THEN t.amount END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_HIGH_TO_LOW' OR ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_LOW_TO_HIGH' THEN t.postedOn END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_HIGH_TO_LOW' OR ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 'AMOUNT_LOW_TO_HIGH' THEN COALESCE(t.payee, '') END DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        -- Fallback + stable tie-breaker")
    _stringBuilder.append("\n")
    _stringBuilder.append("        t.postedOn DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("        t.rowid ASC")
    _stringBuilder.append("\n")
    _stringBuilder.append("    LIMIT ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    val _sql: String = _stringBuilder.toString()
    val _tables: Array<String> = arrayOf("TransactionEntity", "CategoryEntity", "AccountEntity", "DatasetEntity", "TransactionSplitItemEntity", "TransactionTagCrossRef", "TransactionSplitItemTagCrossRef")
    return createFlow(__db, false, _tables) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (excludeTransactionsAfterDate == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, excludeTransactionsAfterDate)
        }
        _argIndex = 2
        if (investmentTxnTypesFilter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, investmentTxnTypesFilter)
        }
        _argIndex = 3
        if (investmentTxnTypesFilter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, investmentTxnTypesFilter)
        }
        _argIndex = 4
        if (investmentTxnTypesFilter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, investmentTxnTypesFilter)
        }
        _argIndex = 5
        val _tmp: Int? = if (hasConnectedLoanTxns == null) null else if (hasConnectedLoanTxns) 1 else 0
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp.toLong())
        }
        _argIndex = 6
        _stmt.bindLong(_argIndex, (if (hasAccountFilter) 1 else 0).toLong())
        _argIndex = 7
        _stmt.bindLong(_argIndex, (if (hasAccountFilter) 1 else 0).toLong())
        _argIndex = 8
        for (_item: String in accountIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 8 + _inputSize
        _stmt.bindLong(_argIndex, (if (hasPayeeFilter) 1 else 0).toLong())
        _argIndex = 9 + _inputSize
        for (_item_1: String in payeeNamesLower) {
          _stmt.bindText(_argIndex, _item_1)
          _argIndex++
        }
        _argIndex = 9 + _inputSize + _inputSize_1
        _stmt.bindLong(_argIndex, (if (hasBusinessesFilter) 1 else 0).toLong())
        _argIndex = 10 + _inputSize + _inputSize_1
        _stmt.bindLong(_argIndex, (if (businessesHasNone) 1 else 0).toLong())
        _argIndex = 11 + _inputSize + _inputSize_1
        for (_item_2: String in businessIds) {
          _stmt.bindText(_argIndex, _item_2)
          _argIndex++
        }
        _argIndex = 11 + _inputSize + _inputSize_1 + _inputSize_2
        _stmt.bindLong(_argIndex, (if (hasCustomersFilter) 1 else 0).toLong())
        _argIndex = 12 + _inputSize + _inputSize_1 + _inputSize_2
        _stmt.bindLong(_argIndex, (if (customersHasNone) 1 else 0).toLong())
        _argIndex = 13 + _inputSize + _inputSize_1 + _inputSize_2
        for (_item_3: String in customerIds) {
          _stmt.bindText(_argIndex, _item_3)
          _argIndex++
        }
        _argIndex = 13 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3
        _stmt.bindLong(_argIndex, (if (hasProjectsFilter) 1 else 0).toLong())
        _argIndex = 14 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3
        _stmt.bindLong(_argIndex, (if (projectsHasNone) 1 else 0).toLong())
        _argIndex = 15 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3
        for (_item_4: String in projectIds) {
          _stmt.bindText(_argIndex, _item_4)
          _argIndex++
        }
        _argIndex = 15 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (minDateInclusive == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, minDateInclusive)
        }
        _argIndex = 16 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (minDateInclusive == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, minDateInclusive)
        }
        _argIndex = 17 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (maxDateInclusive == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, maxDateInclusive)
        }
        _argIndex = 18 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (maxDateInclusive == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, maxDateInclusive)
        }
        _argIndex = 19 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (incomeExpense == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, incomeExpense)
        }
        _argIndex = 20 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (incomeExpense == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, incomeExpense)
        }
        _argIndex = 21 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (incomeExpense == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, incomeExpense)
        }
        _argIndex = 22 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (incomeExpense == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, incomeExpense)
        }
        _argIndex = 23 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        val _tmp_1: Int? = if (reviewed == null) null else if (reviewed) 1 else 0
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_1.toLong())
        }
        _argIndex = 24 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_1.toLong())
        }
        _argIndex = 25 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        val _tmp_2: Int? = if (excludedFromReports == null) null else if (excludedFromReports) 1 else 0
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_2.toLong())
        }
        _argIndex = 26 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_2.toLong())
        }
        _argIndex = 27 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        val _tmp_3: Int? = if (excludedFromF2S == null) null else if (excludedFromF2S) 1 else 0
        if (_tmp_3 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_3.toLong())
        }
        _argIndex = 28 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (_tmp_3 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_3.toLong())
        }
        _argIndex = 29 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        val _tmp_4: Int? = if (billOrSubscription == null) null else if (billOrSubscription) 1 else 0
        if (_tmp_4 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_4.toLong())
        }
        _argIndex = 30 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (_tmp_4 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_4.toLong())
        }
        _argIndex = 31 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        if (_tmp_4 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_4.toLong())
        }
        _argIndex = 32 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        _stmt.bindLong(_argIndex, (if (hasFlagsFilter) 1 else 0).toLong())
        _argIndex = 33 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        _stmt.bindLong(_argIndex, (if (flagsHasNone) 1 else 0).toLong())
        _argIndex = 34 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        _stmt.bindLong(_argIndex, (if (flagsHasNone) 1 else 0).toLong())
        _argIndex = 35 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4
        for (_item_5: String in userFlags) {
          _stmt.bindText(_argIndex, _item_5)
          _argIndex++
        }
        _argIndex = 35 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5
        _stmt.bindLong(_argIndex, (if (hasCategoryFilter) 1 else 0).toLong())
        _argIndex = 36 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5
        _stmt.bindLong(_argIndex, (if (hasUncategorizedFilter) 1 else 0).toLong())
        _argIndex = 37 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5
        _stmt.bindLong(_argIndex, (if (hasBalanceAdjustmentsFilter) 1 else 0).toLong())
        _argIndex = 38 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5
        _stmt.bindLong(_argIndex, (if (hasCategoryFilter) 1 else 0).toLong())
        _argIndex = 39 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5
        for (_item_6: String in coaIds) {
          _stmt.bindText(_argIndex, _item_6)
          _argIndex++
        }
        _argIndex = 39 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6
        _stmt.bindLong(_argIndex, (if (hasUncategorizedFilter) 1 else 0).toLong())
        _argIndex = 40 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6
        _stmt.bindLong(_argIndex, (if (hasBalanceAdjustmentsFilter) 1 else 0).toLong())
        _argIndex = 41 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6
        for (_item_7: String in balanceAdjustmentIds) {
          _stmt.bindText(_argIndex, _item_7)
          _argIndex++
        }
        _argIndex = 41 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7
        _stmt.bindLong(_argIndex, (if (hasCategoryFilter) 1 else 0).toLong())
        _argIndex = 42 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7
        for (_item_8: String in coaIds) {
          _stmt.bindText(_argIndex, _item_8)
          _argIndex++
        }
        _argIndex = 42 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8
        _stmt.bindLong(_argIndex, (if (hasUncategorizedFilter) 1 else 0).toLong())
        _argIndex = 43 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8
        _stmt.bindLong(_argIndex, (if (hasTagsFilter) 1 else 0).toLong())
        _argIndex = 44 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8
        for (_item_9: String in tagIds) {
          _stmt.bindText(_argIndex, _item_9)
          _argIndex++
        }
        _argIndex = 44 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9
        for (_item_10: String in tagIds) {
          _stmt.bindText(_argIndex, _item_10)
          _argIndex++
        }
        _argIndex = 44 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10
        _stmt.bindLong(_argIndex, (if (customersProjectsSelected) 1 else 0).toLong())
        _argIndex = 45 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10
        for (_item_11: String in selectedProjectIds) {
          _stmt.bindText(_argIndex, _item_11)
          _argIndex++
        }
        _argIndex = 45 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11
        for (_item_12: String in clientOnlyCustomerIds) {
          _stmt.bindText(_argIndex, _item_12)
          _argIndex++
        }
        _argIndex = 45 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12
        for (_item_13: String in selectedProjectIds) {
          _stmt.bindText(_argIndex, _item_13)
          _argIndex++
        }
        _argIndex = 45 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13
        for (_item_14: String in clientOnlyCustomerIds) {
          _stmt.bindText(_argIndex, _item_14)
          _argIndex++
        }
        _argIndex = 45 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (searchText == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, searchText)
        }
        _argIndex = 46 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (searchText == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, searchText)
        }
        _argIndex = 47 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (searchText == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, searchText)
        }
        _argIndex = 48 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (searchText == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, searchText)
        }
        _argIndex = 49 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (searchText == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, searchText)
        }
        _argIndex = 50 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (searchText == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, searchText)
        }
        _argIndex = 51 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (searchText == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, searchText)
        }
        _argIndex = 52 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (searchText == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, searchText)
        }
        _argIndex = 53 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (searchText == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, searchText)
        }
        _argIndex = 54 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (searchText == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, searchText)
        }
        _argIndex = 55 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (searchText == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, searchText)
        }
        _argIndex = 56 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 57 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 58 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 59 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 60 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 61 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 62 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 63 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 64 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 65 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 66 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 67 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 68 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        if (state == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, state)
        }
        _argIndex = 69 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5 + _inputSize_6 + _inputSize_7 + _inputSize_8 + _inputSize_9 + _inputSize_10 + _inputSize_11 + _inputSize_12 + _inputSize_13 + _inputSize_14
        _stmt.bindLong(_argIndex, limit.toLong())
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item_15: String
          _item_15 = _stmt.getText(0)
          _result.add(_item_15)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getUniquePayees(): Flow<List<String>> {
    val _sql: String = "\n      SELECT DISTINCT payee FROM TransactionEntity\n      WHERE NOT isDeleted AND datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1)\n    "
    return createFlow(__db, false, arrayOf("TransactionEntity", "DatasetEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByIds(datasetId: String, ids: List<String>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM TransactionEntity WHERE datasetId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, datasetId)
      _argIndex = 2
      for (_item: String in ids) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM TransactionEntity"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun __CoaType_enumToString(_value: CoaType): String = when (_value) {
      CoaType.Category -> "Category"
      CoaType.Account -> "Account"
      CoaType.Uncategorized -> "Uncategorized"
      CoaType.BalanceAdjustment -> "BalanceAdjustment"
    }

  private fun __CoaType_stringToEnum(_value: String): CoaType = when (_value) {
      "Category" -> CoaType.Category
      "Account" -> CoaType.Account
      "Uncategorized" -> CoaType.Uncategorized
      "BalanceAdjustment" -> CoaType.BalanceAdjustment
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $_value")
    }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
