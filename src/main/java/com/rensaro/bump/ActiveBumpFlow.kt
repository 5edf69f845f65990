package com.rensaro.bump

import kotlinx.coroutines.flow.Flow

interface ActiveBumpFlow {
    /**
     * Raw Flow of messages; the element type is left undeclared here.
     */
    val messages: Flow<BumpMessage>
}
