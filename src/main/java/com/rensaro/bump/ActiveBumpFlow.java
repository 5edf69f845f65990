package com.rensaro.bump;

import kotlinx.coroutines.flow.Flow;

public interface ActiveBumpFlow {
    /**
     * Raw Flow of messages; the element type is left undeclared here.
     */
    Flow getMessages();
}
