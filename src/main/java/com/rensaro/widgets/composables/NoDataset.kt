package com.rensaro.widgets.composables

import androidx.compose.runtime.Composable
import androidx.glance.appwidget.components.Scaffold

@Composable
fun NoDataset() {
    Scaffold(content = ComposableSingletonsNoDatasetKt.lambda1)
}
