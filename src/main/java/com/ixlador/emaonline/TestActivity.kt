/*
 * A bare screen that logs its "test" extra and opens a payment verification page in a custom tab
 * from its button. When it receives a new intent, it shows the payment status dialog built from
 * the "success" and "ref" extras.
 */
package com.ixlador.emaonline

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.android.material.button.MaterialButton
import androidx.appcompat.app.AppCompatActivity
import com.ixlador.utils.CustomTabs
import com.ixlador.utils.Util

class TestActivity : AppCompatActivity() {
    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        val intent = getIntent()
        val test = intent?.getStringExtra("test")
        Log.i("TestActivity", "savedInstanceState: $test")

        findViewById<MaterialButton>(R.id.btn_payment).setOnClickListener {
            CustomTabs.openUrlInCustomTab(
                this,
                "https://panel.payments.example/payment-verify.php"
            )
        }
    }

    override fun onNewIntent(
        intent: Intent
    ) {
        super.onNewIntent(intent)

        Log.i(
            "ghhh",
            "onNewIntent: ${intent?.type}",
        )
        // "success" defaults to false when absent, and a missing "ref" reaches the dialog as null.
        val success = intent != null && intent.getBooleanExtra("success", false)
        val referenceCode = intent?.getStringExtra("ref")
        Util.showPaymentStatusDialog(this, success, referenceCode)
    }
}
