package com.rensaro.acme.util;

import com.bugsnag.android.BreadcrumbType;

import kotlin.NoWhenBranchMatchedException;

public abstract class BugsnagPlatformErrorReporterKt {
    /**
     * Maps the app's breadcrumb type onto Bugsnag's; an enum constant without a case throws
     * NoWhenBranchMatchedException.
     */
    static final BreadcrumbType toBugsnag(com.rensaro.errors.BreadcrumbType breadcrumbType) {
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
