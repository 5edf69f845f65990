/*
 * Hosts the React Native root component and adds native behaviour around it. onCreate registers
 * the activity with the injected provider and keeps the splash screen up until
 * setFinishedLoading(true) flips finishedLoading. While the activity is started, it also switches
 * secure-window mode from the biometric lock configuration. It then sets orientation from screen
 * width and applies the stored appearance preference.
 */
package com.rensaro.acme

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.rensaro.acme.util.QKSharedPreferences
import com.rensaro.biometrics.BiometricsService
import com.rensaro.biometrics.LockConfiguration
import com.rensaro.utils.MainActivityProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainActivity : ReactActivity(), KoinComponent {

  private val mainActivityProvider: MainActivityProvider by inject()
  private val biometricsService: BiometricsService by inject()


  /**
   * The splash keep-on-screen condition reads this on each check, and the splash stays visible
   * while it is false.
   */
  private var finishedLoading = false

  fun setFinishedLoading (finished: Boolean) {
         this.finishedLoading = finished
  }




  override fun getMainComponentName(): String = "Simplifi"

  override fun onCreate(savedInstanceState: Bundle?) {

    mainActivityProvider.setCurrentActivity(this)

    // installSplashScreen must run before super.onCreate so the splash theme is applied before
    // content is set.
    val splashScreen = installSplashScreen()
    splashScreen.setKeepOnScreenCondition { !finishedLoading }

    super.onCreate(savedInstanceState)

    lifecycleScope.launch {
            // flowWithLifecycle collects only while the activity is at least STARTED and resumes
            // collecting when it starts again. An Enabled lock sets FLAG_SECURE, which keeps the
            // window out of screenshots and the recents preview. Every other configuration clears
            // that flag.
            biometricsService.configuration
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { newConfiguration ->
                    when (newConfiguration) {
                        is LockConfiguration.Enabled -> {
                            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
                        }
                        else -> {
                            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
                        }
                    }
                }
        }   

        // Example: a smallestScreenWidthDp of 800 counts as a tablet and leaves orientation
        // unspecified, while 411 locks the screen to portrait.
        val devicesIsTablet: Boolean = resources.configuration.smallestScreenWidthDp >= 744
        // Phones are locked to portrait; tablets may use any orientation.
        requestedOrientation = if (devicesIsTablet) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


          changeAppearanceIfNeeded()

        
    }


  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
      // Clearing the bundle after super drops everything the framework and React saved, so a
      // recreated activity restores no state.
      outState.clear()
  }




  override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig)
        // Rebroadcasts each change with action "onConfigurationChanged" and the new Configuration
        // in the "newConfig" extra.
        val i = Intent("onConfigurationChanged")
        i.putExtra("newConfig", newConfig)
        this.sendBroadcast(i)


  }

  override fun onNewIntent(intent: android.content.Intent) {
    super.onNewIntent(intent)
    // Replaces the stored intent so later getIntent calls return the newest one.
    setIntent(intent)

  }


  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

  /**
   * Blocks on the stored preference and changes the night mode only when it differs from the
   * current default. For example, "dark" while the mode is MODE_NIGHT_FOLLOW_SYSTEM switches it to
   * MODE_NIGHT_YES. Any other value, null included, leaves the mode as it is.
   */
  private fun changeAppearanceIfNeeded() {
          val storedAppearancePreference = runBlocking { QKSharedPreferences.getAppearancePreference() }
          val isDarkModeOn = AppCompatDelegate.getDefaultNightMode()
          if (storedAppearancePreference == "dark" && isDarkModeOn != AppCompatDelegate.MODE_NIGHT_YES) {
              AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
          } else if (storedAppearancePreference == "light" && isDarkModeOn != AppCompatDelegate.MODE_NIGHT_NO) {
              AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
          } else if (storedAppearancePreference == "system" && isDarkModeOn != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
              AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
          }
      }


}
