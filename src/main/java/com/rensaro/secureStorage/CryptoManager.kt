/*
 * Encrypts strings with AES-GCM under one key kept in the Android KeyStore, and decrypts the byte
 * arrays it produces. Both public methods get the key through getKey, which creates it on first
 * use, so either can be called first. encryptText returns the IV followed by the ciphertext and
 * GCM tag, and decryptData expects exactly that layout.
 */
package com.rensaro.secureStorage

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encryption and decryption class that uses Android KeyStore.
 */
class CryptoManager {
    private val keyStore: KeyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply {
        // Loading with null initializes the AndroidKeyStore provider, which needs no stream or
        // password.
        load(null)
    }

    private fun createKey(): SecretKey {
        val keyGen = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            ANDROID_KEY_STORE
        )

        keyGen.init(
            KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build(),
        )
        return keyGen.generateKey()
    }

    private fun getKey(): SecretKey {
        val existingKey = keyStore.getEntry(KEY_ALIAS, null) as? KeyStore.SecretKeyEntry
        // If the alias is missing, or its entry is not a secret key, createKey generates a new key
        // and stores it under the same alias.
        return existingKey?.secretKey ?: createKey()
    }

    fun encryptText(textToEncrypt: String): ByteArray {
        val cipher = Cipher.getInstance(AES_MODE_GCM_NO_PADDING)
        cipher.init(Cipher.ENCRYPT_MODE, getKey())
        val iv = cipher.iv

        // The 12-byte IV is prepended to the ciphertext
        return iv + cipher.doFinal(textToEncrypt.toByteArray(Charsets.UTF_8))
    }

    fun decryptData(encryptedBytes: ByteArray): String {
        // The input is split at byte 12, so input shorter than 12 bytes makes sliceArray throw
        // instead of decrypting.
        val iv = encryptedBytes.sliceArray(0..11)
        val cipherText = encryptedBytes.sliceArray(12 until encryptedBytes.size)

        return Cipher.getInstance(AES_MODE_GCM_NO_PADDING).apply {
            // 128 is the GCM tag length in bits. doFinal throws if the tag fails to verify, such
            // as after a key change or altered bytes.
            val spec = GCMParameterSpec(128, iv)
            init(Cipher.DECRYPT_MODE, getKey(), spec)
        }.doFinal(cipherText).decodeToString()
    }

    private companion object {
        const val KEY_ALIAS = "acme_key"
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
        const val AES_MODE_GCM_NO_PADDING = "AES/GCM/NoPadding"
    }
}
