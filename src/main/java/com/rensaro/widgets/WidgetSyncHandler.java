package com.rensaro.widgets;

import kotlin.coroutines.Continuation;

/**
 * Both calls suspend and return their result through the Continuation.
 */
public interface WidgetSyncHandler {
    Object getActiveWidgets(Continuation continuation);

    Object update(Continuation continuation);
}
