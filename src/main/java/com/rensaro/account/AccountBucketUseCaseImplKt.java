package com.rensaro.account;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AccountBucketUseCaseImplKt {
    /**
     * Type codes for each bucket; no code appears in both lists, so keep it that way.
     */
    static final List<String> assetTypes = CollectionsKt.listOf(new String[]{"BANK", "CASH", "ASSET", "REAL_ESTATE", "VEHICLE", "OTHER_ASSET", "INVESTMENT", "GOAL", "ACCOUNTS_RECEIVABLE"});
    static final List<String> liabilityTypes = CollectionsKt.listOf(new String[]{"CREDIT", "LOAN", "ACCOUNTS_PAYABLE", "OTHER_LIABILITY", "PAYMENT"});
}
