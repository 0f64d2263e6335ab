/*
 * Supplies Media3 with EncryptedFileDataSource instances; each createDataSource call builds a new
 * source from the same cipher, key spec, IV and transfer listener, so every source shares these
 * objects.
 */
package com.ixlador.utils

import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@UnstableApi
class EncryptedFileDataSourceFactory(
    private var cipher: Cipher?,
    private var secretKeySpec: SecretKeySpec?,
    private var ivParameterSpec: IvParameterSpec?,
    private var transferListener: TransferListener?
): DataSource.Factory {

    override fun createDataSource(): EncryptedFileDataSource {
        return EncryptedFileDataSource(
            cipher,
            secretKeySpec,
            ivParameterSpec,
            transferListener
        )
    }
}
