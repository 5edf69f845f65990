package com.rensaro.acme.util;

import com.bugsnag.android.BreadcrumbType;

import kotlin.NoWhenBranchMatchedException;

public abstract class ErrorReporterImplKt {
    /**
     * Maps the app's breadcrumb type onto Bugsnag's; any constant without a case here throws
     * NoWhenBranchMatchedException.
     */
    static final BreadcrumbType toBugsnag(com.rensaro.utils.BreadcrumbType breadcrumbType) {
        switch (breadcrumbType) {
            case MANUAL:
                return BreadcrumbType.MANUAL;
            case REQUEST:
                return BreadcrumbType.REQUEST;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
