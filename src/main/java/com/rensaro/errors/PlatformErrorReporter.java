package com.rensaro.errors;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Per-platform error reporter contract.
 */
public interface PlatformErrorReporter {
    void report(@NotNull Throwable throwable);

    /**
     * Tags are string-to-string only, so other values must be converted first.
     */
    void breadcrumb(@NotNull String message, @NotNull Map<String, String> tags, @NotNull BreadcrumbType type);

    void addFeatureFlags(@NotNull Map<String, String> flags);
}
