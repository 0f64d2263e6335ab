/*
 * Holds two private byte arrays, built from fixed strings, in its companion object; it declares no
 * methods.
 */
package com.ixlador.utils

import androidx.annotation.OptIn

@OptIn
class EncryptVideo {
    companion object {
        private val keyBytes = "YOUR_KEY_16BYTES".toByteArray().toList().toByteArray()
        private var hexDigitBytes = "1234567890ABCDEF".toByteArray().toList().toByteArray()
    }
}
