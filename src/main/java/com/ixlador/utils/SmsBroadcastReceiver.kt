/*
 * Receives SMS Retriever broadcasts and forwards the results to whichever listener was assigned.
 * On success it takes the first line of the message, keeps only its digits and passes them to
 * onOtpReceived. On timeout it calls onOtpExpired, and other statuses are ignored.
 */
package com.ixlador.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.ixlador.interfaces.OtpReceivedInterface

class SmsBroadcastReceiver : BroadcastReceiver() {
    var listener: OtpReceivedInterface? = null
    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras!!
            val status = extras[SmsRetriever.EXTRA_STATUS] as Status
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    try {
                        var message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String?
                        if (listener != null) {
                            // For example, "Code 48-21\nthanks" gives the first line "Code 48-21"
                            // and the code "4821". An empty message leaves no pieces, so the index
                            // throws and the catch drops it without calling the listener.
                            message =
                                message!!.split("\n".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()[0]
                            val code = message.replace("\\D+".toRegex(), "")
                            listener!!.onOtpReceived(code)
                        }
                    }catch (e:Exception){}
                }
                CommonStatusCodes.TIMEOUT -> {
                    Log.d("SmsBroadcastReceiver", "onReceive: failure")
                    listener?.onOtpExpired()
                }
                else -> {}
            }
        }
    }

    companion object
}
