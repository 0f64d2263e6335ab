/*
 * Sends a payment request for a purchase and reacts to the server's answer. purchase stores
 * payload and productId and hands off to loadPaymentRequest, which builds a "request_payment" body
 * through Methods and runs LoadPaymentRequest. On success, the callback dismisses the progress
 * dialog of a SubscriptionPlanActivity or SongByCatActivity host, then opens the redirect URL in a
 * custom tab or shows the message as a toast.
 */
package com.ixlador.utils

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ixlador.asyncTask.LoadPaymentRequest
import com.ixlador.emaonline.SongByCatActivity
import com.ixlador.emaonline.SubscriptionPlanActivity
import com.ixlador.interfaces.BuyListener
import com.ixlador.interfaces.PaymentListener
import com.ixlador.interfaces.PaymentRequestListener
import javax.inject.Singleton

@Singleton
class Payment(private val methods: Methods) : PaymentListener {

    private var purchaseListener: BuyListener? = null

    private var payload = ""
    private var productId = ""
    override fun purchase(
        activity: FragmentActivity,
        amount: Int,
        productId: String,
        payload: String,
        params: String?,
        price: String?,
        sign: String?,
        currency: String?,
        catColor: String?
    ) {
        this.payload = payload
        this.productId = productId
        // Only amount, payload and sign go into the request; a null sign is sent as an empty
        // string.
        loadPaymentRequest(activity, amount, payload, sign ?: "")
    }

    //request for payment
    private fun loadPaymentRequest(activity: FragmentActivity, amount: Int, payload: String, sign: String) {

        // The body takes productId from the field set in purchase, since this method has no such
        // parameter.
        val loadAbout = LoadPaymentRequest(object : PaymentRequestListener {
            override fun onPaymentRequestFailed() {}

            override fun onPaymentRequestSuccess(
                type: String,
                msg: String,
                redirectUrl: String
            ) {
                // Dismissing the dialog is posted with runOnUiThread; hosts of any other type are
                // left as they are.
                if (activity is SubscriptionPlanActivity) {
                    val finalActivity: FragmentActivity = activity
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            (finalActivity as SubscriptionPlanActivity).progressDialog.dismiss()
                        }
                    })
                } else if (activity is SongByCatActivity) {
                    val finalActivity: FragmentActivity = activity
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            (finalActivity as SongByCatActivity).progressDialog.dismiss()
                        }
                    })
                }
                // Only a type of exactly "success" opens the URL; any other type shows msg in a
                // toast.
                if (type == "success") {
                    if (redirectUrl != null) {
                        CustomTabs.openUrlInCustomTab(activity, redirectUrl)
                    }
                } else
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
            }
        }, methods.buildRequestBody(
            "request_payment", 0, productId, amount.toString(), payload, sign,
            "", "", "", "", "", "", "", "", "", "", "", null
        ))

        loadAbout.execute()
    }

    override fun setPurchaseListener(purchaseListener: BuyListener) {
        this.purchaseListener = purchaseListener
    }
}
