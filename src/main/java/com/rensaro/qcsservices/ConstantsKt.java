package com.rensaro.qcsservices;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ConstantsKt {
    /**
     * Read-only list of the five known service hosts. Every caller of getExpectedHosts shares this
     * one instance.
     */
    private static final List expectedHosts = CollectionsKt.listOf(new String[]{"services-bld.service.example", "services-qa.service.example", "services-stg.service.example", "services-preprod.service.example", "services.vendor.example"});

    public static final List getExpectedHosts() {
        return expectedHosts;
    }
}
