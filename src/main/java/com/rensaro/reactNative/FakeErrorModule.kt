/*
 * Raises deliberate test failures through three paths: a reported error, a breadcrumb, and an
 * error thrown uncaught inside a coroutine.
 */
package com.rensaro.reactNative

import com.rensaro.errors.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FakeErrorModule: KoinComponent {

    private val errorReporter: ErrorReporter by inject()

    fun triggerFakeError() {
        val error = Error("Fake error triggered from debug menu")
        errorReporter.report(error)
    }

    fun triggerFakeBreadcrumb() {
        errorReporter.breadcrumb("Fake breadcrumb from debug menu")
    }

    fun triggerUnhandledError() {
        // The new scope has no exception handler, so the error bypasses errorReporter and reaches
        // the uncaught-exception handling. This call returns before the throw runs on a background
        // thread.
        CoroutineScope(Dispatchers.Default).launch {
            val error = Error("Fake unhandled error triggered from debug menu")
            throw error
        }
    }
}
