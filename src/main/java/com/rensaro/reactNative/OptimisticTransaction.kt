package com.rensaro.reactNative

/**
 * Equality is hand-written over all 28 properties. equals, hashCode and toString each list them,
 * so a new property must go into all three, or equal objects may hash differently.
 */
class OptimisticTransaction(
    /**
     * Creation session only. A unique string identifier for a created transaction.
     */
    val clientId: String?,
    /**
     * The server side transaction id.
     */
    val id: String?,
    /**
     * The consumer friendly amount (in account currency, required).
     */
    val amount: Double,
    /**
     * The transaction payee (required).
     */
    val payee: String,
    /**
     * Immutable at edit, read-only. The posted on date for the transaction.
     */
    val postedOn: String,
    /**
     * Immutable at edit, read-only. Where the transaction data originated.
     */
    val source: String,
    /**
     * Immutable at edit, read-only. The system transaction type.
     */
    val type: String,
    /**
     * Create only. The type of investment transaction, part of the TransactionInput
     * and included only when adding an investment transaction.
     */
    val investmentTxnType: String?,
    /**
     * Immutable at edit, read-only. The transaction type, describes the shape of this
     * transaction model.
     */
    val state: String?,
    /**
     * Mutable. The optional transaction memo.
     */
    val memo: String?,
    /**
     * Mutable. The optional transaction invoice number.
     */
    val invoiceNo: String?,
    /**
     * Mutable. The optional transaction reference number.
     */
    val referenceNo: String?,
    /**
     * Mutable. The optional transaction payment method.
     */
    val paymentMethod: String?,
    /**
     * Mutable. The optional transaction check number.
     */
    val checkNumber: String?,
    /**
     * Mutable. Indicates a reviewed status of the transaction.
     */
    val isReviewed: Boolean?,
    /**
     * Mutable. True if the transaction should be excluded from reports.
     */
    val isExcludedFromReports: Boolean?,
    /**
     * Mutable. True if the transaction should be excluded from F2S.
     */
    val isExcludedFromF2S: Boolean?,
    /**
     * Mutable. Indicates if the transaction is a bill or not
     */
    val isBill: Boolean?,
    /**
     * Mutable. Indicates if the transaction is a subscription or not
     */
    val isSubscription: Boolean?,
    /**
     * Mutable. The user flag for this transaction.
     */
    val userFlag: String?,
    /**
     * Mutable. The transaction sub type.
     */
    val subtype: String?,
    /**
     * Mutable. Transaction deletion state.
     */
    val isDeleted: Boolean,
    /**
     * Mutable. Reference to the associated account container.
     */
    val accountId: String,
    /**
     * Mutable. (optional) Reference to the associated business container.
     */
    val businessId: String?,
    /**
     * Mutable. (optional) Reference to the associated customer container.
     */
    val customerId: String?,
    /**
     * Mutable. (optional) Reference to the associated project container.
     */
    val projectId: String?,
    /**
     * Mutable. The type of chart of accounts item associated with this transaction.
     */
    val coaType: String,
    /**
     * Mutable. The id of the chart of accounts item associated with this transaction.
     */
    val coaId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this accepts only OptimisticTransaction itself; a null other
        // fails here.
        if (other !is OptimisticTransaction) return false

        // Nullable properties compare with ==, so two nulls count as equal.
        if (clientId != other.clientId) return false
        if (id != other.id) return false
        // Compared with compareTo rather than ==, so NaN equals NaN and 0.0 differs from -0.0.
        // This matches Double.hashCode below, so equal objects always hash alike.
        if (amount.compareTo(other.amount) != 0) return false
        if (payee != other.payee) return false
        if (postedOn != other.postedOn) return false
        if (source != other.source) return false
        if (type != other.type) return false
        if (investmentTxnType != other.investmentTxnType) return false
        if (state != other.state) return false
        if (memo != other.memo) return false
        if (invoiceNo != other.invoiceNo) return false
        if (referenceNo != other.referenceNo) return false
        if (paymentMethod != other.paymentMethod) return false
        if (checkNumber != other.checkNumber) return false
        if (isReviewed != other.isReviewed) return false
        if (isExcludedFromReports != other.isExcludedFromReports) return false
        if (isExcludedFromF2S != other.isExcludedFromF2S) return false
        if (isBill != other.isBill) return false
        if (isSubscription != other.isSubscription) return false
        if (userFlag != other.userFlag) return false
        if (subtype != other.subtype) return false
        if (isDeleted != other.isDeleted) return false
        if (accountId != other.accountId) return false
        if (businessId != other.businessId) return false
        if (customerId != other.customerId) return false
        if (projectId != other.projectId) return false
        if (coaType != other.coaType) return false
        if (coaId != other.coaId) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null property adds 0, and the running total is multiplied by 31 before the next
        // property is added, in declaration order; Int overflow wraps silently. Example: a null
        // clientId and an id of "a" give 31 * 0 + 97 = 97 after two steps.
        var result = clientId?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + amount.hashCode()
        result = 31 * result + payee.hashCode()
        result = 31 * result + postedOn.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (investmentTxnType?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (memo?.hashCode() ?: 0)
        result = 31 * result + (invoiceNo?.hashCode() ?: 0)
        result = 31 * result + (referenceNo?.hashCode() ?: 0)
        result = 31 * result + (paymentMethod?.hashCode() ?: 0)
        result = 31 * result + (checkNumber?.hashCode() ?: 0)
        // A null Boolean hashes to 0, distinct from false and true, which hash to 1237 and 1231 on
        // the JVM.
        result = 31 * result + (isReviewed?.hashCode() ?: 0)
        result = 31 * result + (isExcludedFromReports?.hashCode() ?: 0)
        result = 31 * result + (isExcludedFromF2S?.hashCode() ?: 0)
        result = 31 * result + (isBill?.hashCode() ?: 0)
        result = 31 * result + (isSubscription?.hashCode() ?: 0)
        result = 31 * result + (userFlag?.hashCode() ?: 0)
        result = 31 * result + (subtype?.hashCode() ?: 0)
        result = 31 * result + isDeleted.hashCode()
        result = 31 * result + accountId.hashCode()
        result = 31 * result + (businessId?.hashCode() ?: 0)
        result = 31 * result + (customerId?.hashCode() ?: 0)
        result = 31 * result + (projectId?.hashCode() ?: 0)
        result = 31 * result + coaType.hashCode()
        result = 31 * result + coaId.hashCode()
        return result
    }

    /**
     * Every property is printed in declaration order, and a null prints as the text null.
     */
    override fun toString(): String {
        return "OptimisticTransaction(clientId=$clientId, id=$id, amount=$amount, payee=$payee, postedOn=$postedOn, source=$source, type=$type, investmentTxnType=$investmentTxnType, state=$state, memo=$memo, invoiceNo=$invoiceNo, referenceNo=$referenceNo, paymentMethod=$paymentMethod, checkNumber=$checkNumber, isReviewed=$isReviewed, isExcludedFromReports=$isExcludedFromReports, isExcludedFromF2S=$isExcludedFromF2S, isBill=$isBill, isSubscription=$isSubscription, userFlag=$userFlag, subtype=$subtype, isDeleted=$isDeleted, accountId=$accountId, businessId=$businessId, customerId=$customerId, projectId=$projectId, coaType=$coaType, coaId=$coaId)"
    }
}
