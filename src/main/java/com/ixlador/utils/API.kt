package com.ixlador.utils

import android.util.Base64

/**
 * Base of every request's JSON: Methods serializes an instance with Gson and adds the request
 * fields to it, then sends the whole JSON Base64-encoded as the form field "data".
 */
class API {

    companion object {
        @JvmStatic
        fun base64Encode(s: String): String {
            return Base64.encodeToString(s.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }
    }
}
