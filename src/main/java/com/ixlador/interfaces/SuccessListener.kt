package com.ixlador.interfaces

/**
 * Carries only status, message and response strings; no list or item is passed.
 */
interface SuccessListener {
    fun onSuccessFailed()
    fun onSuccess(status: String, message: String, response: String)
}
