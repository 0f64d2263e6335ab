/*
 * Two OTP callbacks: one delivers the code string, the other signals expiry without data.
 */
package com.ixlador.interfaces

interface OtpReceivedInterface {
    fun onOtpReceived(otp: String)
    fun onOtpExpired()
}
