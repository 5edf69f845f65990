package com.rensaro.appServices

interface AppService {
    /**
     * Suspending start; the Continuation parameter and Object return are the coroutine calling
     * convention.
     */
    suspend fun start()
}
