package com.rensaro.start

import backend.BackendServer
import device.AndroidKeyStoreStandIn
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric as a device starts an app: the manifest's content providers (androidx.startup, and with it
 * Koin and the app's initializers) run before Application.onCreate. Before the app starts, the device's
 * keystore stand-in is installed and the JVM trusts the backend replacement's certificate.
 */
class ProvidersRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        AndroidKeyStoreStandIn.install()
        BackendServer.trustInJvm()
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
