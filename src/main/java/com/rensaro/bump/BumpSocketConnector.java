package com.rensaro.bump;

import kotlinx.coroutines.flow.Flow;

public interface BumpSocketConnector {
    /**
     * Takes the url and auth; results arrive only through the returned Flow.
     */
    Flow open(String url, BumpAuth bumpAuth);
}
