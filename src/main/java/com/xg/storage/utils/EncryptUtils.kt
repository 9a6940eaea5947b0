/*
 * Encrypts and decrypts single strings with AES-GCM under one app-wide key. encrypt draws a fresh
 * 12-byte IV, puts it in front of the cipher output, and Base64-encodes the whole. decrypt takes
 * those first 12 bytes back off as the IV and decrypts the rest. Both get the key through key,
 * which creates and saves the key on its first call.
 */
package com.xg.storage.utils

import android.content.Context
import android.util.Base64

import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM for privacy values. The key is made on the device at first use (random, 256 bit) and
 * kept in the app's private SharedPreferences; each value gets its own IV, stored before the
 * cipher text, all Base64.
 */
object EncryptUtils {
    private const val PREFS = "xg_async_storage"
    private const val KEY_NAME = "storage_key"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12
    /**
     * doFinal appends a 128-bit (16-byte) tag, so the stored form of "abc" is 12 IV bytes, 3
     * cipher bytes and 16 tag bytes, 31 bytes before Base64.
     */
    private const val TAG_BITS = 128

    private val random = SecureRandom()

    fun encrypt(context: Context, plain: String): String {
        val iv = ByteArray(IV_SIZE)
        random.nextBytes(iv)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(context), GCMParameterSpec(TAG_BITS, iv))
        // Concatenating the IV before the output is the layout decrypt depends on, with offset
        // IV_SIZE and length size minus IV_SIZE.
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun decrypt(context: Context, encrypted: String): String {
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // doFinal checks the tag, and throws when the data or the key differ from those used at
        // encryption.
        cipher.init(Cipher.DECRYPT_MODE, key(context), GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }

    /**
     * Synchronized so two first calls cannot each create and save a different key.
     */
    @Synchronized
    private fun key(context: Context): SecretKeySpec {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        var encoded = prefs.getString(KEY_NAME, null)
        if (encoded == null) {
            val raw = ByteArray(32)
            random.nextBytes(raw)
            encoded = Base64.encodeToString(raw, Base64.NO_WRAP)
            // commit writes synchronously, so the key is on disk before any value encrypted with
            // it is stored.
            prefs.edit().putString(KEY_NAME, encoded).commit()
        }
        return SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES")
    }
}
