/*
 * Breadcrumb categories passed to PlatformErrorReporter.breadcrumb.
 */
package com.rensaro.errors

/**
 * Category of a breadcrumb.
 */
enum class BreadcrumbType {
    MANUAL,
    REQUEST;
}
