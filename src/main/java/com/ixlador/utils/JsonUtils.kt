package com.ixlador.utils

import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * HTTP calls to the backend over one shared OkHttp client.
 *
 * The system property "emaonline.server" (for example "http://127.0.0.1:8080") replaces the
 * scheme, host and port of every URL called here, keeping its path and query, so the app's hosts
 * can point at a server on this machine. Without it the URLs are used as written.
 */
object JsonUtils {

    private val client = OkHttpClient()

    /**
     * Posts body to url and returns the response text. Blocks, so it runs off the main thread.
     * Returns null when the request fails.
     */
    fun postRequest(url: String, body: RequestBody): String? {
        val request = Request.Builder()
            .url(serverUrl(url))
            .post(body)
            .build()
        return try {
            client.newCall(request).execute().use { response -> response.body?.string() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Sends a GET to url in the background; the callback runs on an OkHttp thread.
     */
    fun sendRequest(url: String, callback: Callback) {
        val request = Request.Builder()
            .url(serverUrl(url))
            .build()
        client.newCall(request).enqueue(callback)
    }

    private fun serverUrl(url: String): String {
        val server = System.getProperty("emaonline.server")
        if (server.isNullOrEmpty()) {
            return url
        }
        val target = url.toHttpUrlOrNull() ?: return url
        val base = server.toHttpUrlOrNull() ?: return url
        return target.newBuilder()
            .scheme(base.scheme)
            .host(base.host)
            .port(base.port)
            .build()
            .toString()
    }
}
