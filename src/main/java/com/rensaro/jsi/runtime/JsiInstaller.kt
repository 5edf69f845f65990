/*
 * Installs the native JSI modules into a React JavaScript runtime at most once per runtime
 * pointer. install first hands the call invoker to native code. It then reads the runtime pointer
 * on the JS queue thread and runs the native install only for pointers not seen before. initJSI
 * covers both a React context created later and one that already exists.
 */
package com.rensaro.jsi.runtime

import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder
import java.util.concurrent.ConcurrentHashMap

object JsiInstaller {
    init {
        System.loadLibrary("jsi_modules")
    }

    /**
     * Records runtime pointers already installed; a concurrent set, since install can run from the
     * listener and from the direct call.
     */
    private val installedRuntimes = ConcurrentHashMap.newKeySet<Long>()

    fun install(reactContext: ReactApplicationContext) {
        val javaScriptContextHolder = reactContext.javaScriptContextHolder ?: return
        val jsCallInvokerHolder = reactContext.getJSCallInvokerHolder() ?: return

        // Pass the invoker to C++
        setCallInvoker(jsCallInvokerHolder)

        // Run on JS thread
        reactContext.runOnJSQueueThread {
            synchronized(javaScriptContextHolder) {
                val runtimePtr = javaScriptContextHolder.get()
                // A zero pointer means no runtime is available yet, so it is neither installed nor
                // recorded.
                if (runtimePtr == 0L) return@runOnJSQueueThread

                // add returns false for a pointer seen before, which prevents a second native
                // install.
                if (!installedRuntimes.add(runtimePtr)) {
                    return@runOnJSQueueThread
                }

                install(runtimePtr) // native JSI install
            }
        }
    }

    private external fun install(runtimePtr: Long)
    private external fun setCallInvoker(jsCallInvokerHolder: CallInvokerHolder)
}

fun ReactInstanceManager.initJSI() {
    addReactInstanceEventListener(object : ReactInstanceEventListener {
        override fun onReactContextInitialized(context: ReactContext) {
            val reactContext = context as? ReactApplicationContext ?: return
            JsiInstaller.install(reactContext)
        }
    })
    (currentReactContext as? ReactApplicationContext)?.let(JsiInstaller::install)
}
