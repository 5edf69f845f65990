/*
 * Keeps secure values in platform storage and shares one in-memory entry per observed key among
 * all of that key's collectors. Store and clear write platform storage first, then push the new
 * value into the key's entry if one exists. The first collector of an unloaded entry reads
 * platform storage once. A version counter bumped by every write lets a slower initial read be
 * dropped. Entries are counted per collector and removed when the last one leaves.
 */
package com.rensaro.secureStorage

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SecureStorageManager(
    private val platformStorage: SecurePlatformStorage,
) : SecureStorage {

    /**
     * entryMutex guards the entries map and each entry's fields; mutationMutex makes concurrent
     * writes reach memory in the same order they reach platform storage.
     */
    private val entryMutex = Mutex()
    private val mutationMutex = Mutex()
    /**
     * Holds only keys that currently have collectors, so a store or clear of an unobserved key
     * changes nothing here.
     */
    private val entries = mutableMapOf<String, KeyEntry>()

    override suspend fun store(key: String, value: String) {
        mutationMutex.withLock {
            platformStorage.store(key, value)
            updateActiveEntry(key, value)
        }
    }

    // Reads go directly to platform storage; unlike observe(), this does not read
    // through the in-memory entry state populated by observe() or store().
    override suspend fun read(key: String): String? = platformStorage.read(key)

    override suspend fun clear(key: String) {
        mutationMutex.withLock {
            platformStorage.clear(key)
            updateActiveEntry(key, value = null)
        }
    }

    override fun observe(key: String): Flow<String?> = flow {
        val (entry, shouldInitialize, version) = acquireEntry(key)
        try {
            if (shouldInitialize) {
                try {
                    // The initial read is not cancelled together with the collector.
                    val initial = withContext(NonCancellable) { platformStorage.read(key) }
                    applyInitialization(key, entry, version, initial)
                } catch (error: Throwable) {
                    // State stays Uninitialized, so the next collector to arrive retries the read.
                    // Not cancellable, so a cancelled collector still clears the flag.
                    withContext(NonCancellable) { clearInitializingFlag(key, entry) }
                    throw error
                }
            }

            // Collectors that arrive while another one initializes wait here, because nothing is
            // emitted until the state is Ready.
            emitAll(entry.state.filterIsInstance<EntryState.Ready>().map { it.value })
        } finally {
            // Not cancellable, so a cancelled collector waiting for the lock is still counted out.
            withContext(NonCancellable) { releaseEntry(key, entry) }
        }
    }

    private suspend fun updateActiveEntry(key: String, value: String?) {
        entryMutex.withLock {
            val entry = entries[key] ?: return
            // Example: a collector captured version 0 and is still reading; this store makes it 1,
            // so that read is dropped when it returns.
            entry.version++
            entry.isInitializing = false
            entry.state.value = EntryState.Ready(value)
        }
    }

    private suspend fun acquireEntry(key: String): EntryHandle = entryMutex.withLock {
        val entry = entries.getOrPut(key) { KeyEntry() }
        entry.collectorCount++
        val shouldInitialize = !entry.isInitializing && entry.state.value is EntryState.Uninitialized
        // Captured under the same lock as the flag, so any later write changes the version.
        val version = entry.version

        if (shouldInitialize) {
            entry.isInitializing = true
        }

        EntryHandle(entry, shouldInitialize, version)
    }

    private suspend fun applyInitialization(
        key: String,
        entry: KeyEntry,
        version: Long,
        value: String?,
    ) {
        entryMutex.withLock {
            // The entry may have been removed after its last collector left and a new one created,
            // so a stale result must not touch it.
            if (entries[key] !== entry) return
            entry.isInitializing = false
            if (entry.version != version) return
            if (entry.state.value !is EntryState.Uninitialized) return
            entry.state.value = EntryState.Ready(value)
        }
    }

    private suspend fun releaseEntry(key: String, entry: KeyEntry) {
        entryMutex.withLock {
            if (entries[key] !== entry) return
            entry.collectorCount--
            if (entry.collectorCount <= 0) {
                // The next observe then starts from a fresh platform read.
                entries.remove(key)
            }
        }
    }

    private suspend fun clearInitializingFlag(key: String, entry: KeyEntry) {
        entryMutex.withLock {
            if (entries[key] !== entry) return
            entry.isInitializing = false
        }
    }
}
