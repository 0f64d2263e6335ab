/*
 * Decrypts a local file for Media3 playback. open sets up a decrypting stream over the file at the
 * DataSpec's path and moves it to the requested position; read then hands out decrypted bytes up
 * to the requested length. The BaseDataSource transfer callbacks follow in order: initializing and
 * started in open, bytesTransferred for each read that returns data, and ended in close.
 */
package com.ixlador.utils

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Reads a local encrypted file, decrypting it with the given cipher, key and IV. A start position
 * is reached by decrypting and dropping the bytes before it.
 */
@UnstableApi
class EncryptedFileDataSource(
    private val cipher: Cipher?,
    private val secretKeySpec: SecretKeySpec?,
    private val ivParameterSpec: IvParameterSpec?,
    transferListener: TransferListener?
) : BaseDataSource(false) {

    private var inputStream: InputStream? = null
    private var uri: Uri? = null
    /**
     * LENGTH_UNSET means the length is unknown, so read serves bytes until the decrypted stream
     * ends.
     */
    private var bytesRemaining: Long = C.LENGTH_UNSET.toLong()
    /**
     * Set only after transferStarted, so close reports transferEnded once and never for an open
     * that failed before that point.
     */
    private var opened = false

    init {
        if (transferListener != null) {
            addTransferListener(transferListener)
        }
    }

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        val fileCipher = cipher ?: throw IOException("No cipher to decrypt " + dataSpec.uri)
        // Initialising on every open restarts decryption at the file's first byte, so a cipher
        // used by an earlier open carries no state over.
        fileCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
        val stream = CipherInputStream(FileInputStream(File(dataSpec.uri.path!!)), fileCipher)
        inputStream = stream
        skipFully(stream, dataSpec.position)
        bytesRemaining = dataSpec.length
        opened = true
        transferStarted(dataSpec)
        return bytesRemaining
    }

    private fun skipFully(stream: InputStream, count: Long) {
        val buffer = ByteArray(4096)
        var left = count
        while (left > 0) {
            // Reads at most 4096 bytes per pass, so a position of 10000 takes reads of 4096, 4096
            // and 1808, or more passes if a read returns fewer.
            val read = stream.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
            if (read == -1) {
                throw IOException("Position beyond the end of " + uri)
            }
            left -= read
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) {
            return 0
        }
        if (bytesRemaining == 0L) {
            return C.RESULT_END_OF_INPUT
        }
        // With 100 bytes left and a request for 4096, only 100 are read, so reading never goes
        // past the end the DataSpec set.
        val toRead = if (bytesRemaining == C.LENGTH_UNSET.toLong()) length else minOf(bytesRemaining, length.toLong()).toInt()
        val read = inputStream!!.read(buffer, offset, toRead)
        if (read == -1) {
            return C.RESULT_END_OF_INPUT
        }
        if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
            bytesRemaining -= read
        }
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        uri = null
        try {
            inputStream?.close()
        } finally {
            inputStream = null
            if (opened) {
                opened = false
                transferEnded()
            }
        }
    }
}
