package com.ixlador.interfaces

/**
 * Carries only status, message and response strings; no list or item is passed. response may be
 * null (LoadProfile passes an empty available_at as null).
 */
interface SuccessListener {
    fun onSuccessFailed()
    fun onSuccess(status: String, message: String, response: String?)
}
