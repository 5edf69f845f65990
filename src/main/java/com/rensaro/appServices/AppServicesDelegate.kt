/*
 * Entry point for starting the app's services.
 */
package com.rensaro.appServices

interface AppServicesDelegate {
    /**
     * Plain, non-suspending hook; callers get no result or completion value.
     */
    fun startServices()
}
