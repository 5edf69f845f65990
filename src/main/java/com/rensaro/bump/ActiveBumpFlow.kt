/*
 * Exposes bump messages as a Flow for collectors.
 */
package com.rensaro.bump

import kotlinx.coroutines.flow.Flow

interface ActiveBumpFlow {
    val messages: Flow<BumpMessage>
}
