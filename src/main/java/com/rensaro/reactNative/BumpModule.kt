/*
 * Exposes bump connection state and typed streams of bump messages, with both dependencies
 * resolved through Koin. Each stream reads the same shared message flow and keeps only its own
 * message subtype.
 */
package com.rensaro.reactNative

import com.rensaro.bump.ActiveBumpFlow
import com.rensaro.bump.BumpConnectionManager
import com.rensaro.bump.BumpMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BumpModule: KoinComponent {

    private val activeBumpFlow: ActiveBumpFlow by inject()
    private val bumpConnectionManager: BumpConnectionManager by inject()

    /**
     * The safe cast yields null for any other message type, and mapNotNull drops it. Each call
     * returns a new filtered flow over the same source.
     */
    fun getDumps(): Flow<BumpMessage.ChangeDump> = activeBumpFlow.messages.mapNotNull { it as? BumpMessage.ChangeDump }
    fun getNudges(): Flow<BumpMessage.ChangeNudge> = activeBumpFlow.messages.mapNotNull { it as? BumpMessage.ChangeNudge }

    fun getBumpState() = bumpConnectionManager.bumpState
}
