package com.rensaro.widgets.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.glance.appwidget.components.ScaffoldKt;

import kotlin.Unit;

public abstract class NoDatasetKt {

    public static final void NoDataset(Composer composer, int changed) {
        // The group key must match the key passed to traceEventStart below.
        Composer restartComposer = composer.startRestartGroup(1797796066);
        // Runs the body only when the changed flags or the composer require execution.
        if (restartComposer.shouldExecute(changed != 0, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1797796066, changed, -1, "com.rensaro.widgets.composables.NoDataset (NoDataset.kt:29)");
            }
            ScaffoldKt.Scaffold_hGBTI10(null, null, null, 0.0f, ComposableSingletons$NoDatasetKt.INSTANCE.getLambda$_1591545687$impl_release(), restartComposer, 24576, 15);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing to execute, so the composer keeps the earlier group content.
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // Registers a restart lambda that calls NoDataset again with bit 1 set in the changed
            // flags.
            endRestartGroup.updateScope((scopeComposer, force) -> {
                NoDataset(scopeComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
