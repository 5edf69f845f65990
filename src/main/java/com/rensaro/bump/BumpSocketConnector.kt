/*
 * Opens a socket to host with an auth message and yields strings on the returned Flow.
 */
package com.rensaro.bump

import kotlinx.coroutines.flow.Flow

interface BumpSocketConnector {
    /**
     * Takes the url and auth; results arrive only through the returned Flow.
     */
    fun open(host: String, authMsg: BumpAuth): Flow<String>
}
