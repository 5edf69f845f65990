/*
 * Picks the keyboard appearance from the system night-mode setting and returns "dark", "light" or
 * "unknown".
 */
package com.rensaro.acme.util

import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager

class KeyboardUtils {
    fun getKeyboardAppearanceColor(context: Context): String {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE)

        // Gives "unknown" below API 29 or when the input method service is missing.
        if (inputMethodManager is InputMethodManager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // An undefined night mode counts as dark.
            return when (context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                android.content.res.Configuration.UI_MODE_NIGHT_YES -> "dark"
                android.content.res.Configuration.UI_MODE_NIGHT_NO -> "light"
                else -> "dark"
            }
        }
        return "unknown"
    }
}
