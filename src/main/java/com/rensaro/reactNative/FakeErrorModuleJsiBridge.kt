/*
 * Forwards each trigger call unchanged to a FakeErrorModule, which the no-argument constructor
 * creates itself.
 */
package com.rensaro.reactNative

class FakeErrorModuleJsiBridge(
    private val module: FakeErrorModule
) {

    constructor() : this(FakeErrorModule())

    fun triggerFakeError() {
        module.triggerFakeError()
    }

    fun triggerFakeBreadcrumb() {
        module.triggerFakeBreadcrumb()
    }

    fun triggerUnhandledError() {
        module.triggerUnhandledError()
    }
}
