package com.ixlador.utils

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource

/**
 * Sources that read local files, content and assets themselves and pass http(s) URIs to
 * upstream.
 */
@UnstableApi
class CustomDataSourceFactory(
    context: Context,
    upstream: DataSource.Factory
) : DataSource.Factory {

    private val factory = DefaultDataSource.Factory(context, upstream)

    override fun createDataSource(): DataSource {
        return factory.createDataSource()
    }
}
