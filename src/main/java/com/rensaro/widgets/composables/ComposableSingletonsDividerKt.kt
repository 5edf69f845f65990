package com.rensaro.widgets.composables

import androidx.compose.runtime.Composable

/**
 * One shared empty lambda, so every Divider passes the same content instance.
 */
object ComposableSingletonsDividerKt {
  // Empty content for the divider line box
  @JvmField
  val lambda1: @Composable () -> Unit = {}
}
