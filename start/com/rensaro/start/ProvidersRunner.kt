/*
 * Resets process-wide singletons in the sandbox's class loader by reflection before each test,
 * then hands over to Robolectric, which starts the app inside super.beforeTest. The reset stops
 * Koin, clears the AppInitializer and WorkManagerImpl statics, gives ProcessLifecycleOwner fresh
 * counters and a fresh registry, and gives the app's static Koin lookup a new lazy. It then trusts
 * the backend certificate and turns on content-provider installation. All of this must happen
 * before super, because super creates the Application.
 */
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
    /**
     * Runs once per test method, before Robolectric sets up the application.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        AndroidKeyStoreStandIn.install()
        // Each test is a new process: no Koin and no startup initializers kept from the test before.
        val loader = sandbox.robolectricClassLoader
        // Uses the sandbox loader, so it reaches the classes the app runs against and not the
        // runner's own copies; stopKoin is called on GlobalContext's object INSTANCE.
        loader.loadClass("org.koin.core.context.GlobalContext").let { it.getMethod("stopKoin").invoke(it.getField("INSTANCE").get(null)) }
        for ((name, field) in listOf(
            "androidx.startup.AppInitializer" to "sInstance",
            "androidx.work.impl.WorkManagerImpl" to "sDefaultInstance",
            "androidx.work.impl.WorkManagerImpl" to "sDelegatedInstance",
        )) {
            // With these statics null, the next getInstance builds new instances for the new
            // Application.
            loader.loadClass(name).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // The process lifecycle (one a JVM) starts as a new process's: no activity started or resumed yet.
        loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner").let { owner ->
            mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (field, value) ->
                owner.getDeclaredField(field).apply { isAccessible = true }.set(owner.getMethod("get").invoke(null), value)
            }
            // and a new lifecycle: the app services of the tests before still watch the old one
            val instance = owner.getMethod("get").invoke(null)
            // A new LifecycleRegistry owned by the same ProcessLifecycleOwner drops the observers
            // that earlier tests registered.
            owner.getDeclaredField("registry").apply { isAccessible = true }.set(instance, loader.loadClass("androidx.lifecycle.LifecycleRegistry")
                .getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(instance))
        }
        // The app's one Kotlin object with a Koin lookup (made once a process) looks up again.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        // The static backing field of a Kotlin `by` delegate; Unsafe writes it directly because
        // plain reflection cannot set a static final field.
        val lookup = loader.loadClass("com.rensaro.acme.util.QKSharedPreferences").getDeclaredField("dataStore\$delegate")
        // The new delegate is KoinJavaComponent.inject(DataStore), a lazy that resolves from the
        // Koin that this test starts.
        unsafe.putObject(unsafe.staticFieldBase(lookup), unsafe.staticFieldOffset(lookup), loader.loadClass("org.koin.java.KoinJavaComponent")
            .getMethod("inject", Class::class.java).invoke(null, loader.loadClass("androidx.datastore.core.DataStore")))
        BackendServer.trustInJvm()
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // Reached by reflection on the test environment; true makes Robolectric run the manifest's
        // content providers when the app starts.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        // Called last, because the app starts inside it and every reset above must already be in
        // place.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
