package com.rensaro.qcsservices

/**
 * Supplies the app's version name and build number, both as plain strings.
 */
interface AppVersion {

    /**
     * The human-readable version name of the application.
     */
    val appVersionName: String?

    /**
     * The build number of the application.
     */
    val appBuildNumber: String?

}
