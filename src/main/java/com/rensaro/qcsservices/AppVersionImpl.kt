/*
 * Reads the app's version name and build number from its own package info. The package info is
 * looked up once through an injected Context and then cached lazily.
 */
package com.rensaro.qcsservices

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppVersionImpl : AppVersion, KoinComponent {

    private val context: Context by inject()

    private val packageInfo: PackageInfo by lazy {
        context.packageManager.getPackageInfo(
            context.packageName,
            0
        )
    }

    override val appVersionName: String? by lazy {
        packageInfo.versionName
    }

    override val appBuildNumber: String by lazy {
        // longVersionCode needs API 28 (P), so older releases fall back to the int versionCode;
        // for example, 42 becomes "42".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            packageInfo.versionCode.toString()
        }
    }
}
