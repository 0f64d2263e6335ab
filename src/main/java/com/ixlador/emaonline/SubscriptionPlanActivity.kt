/*
 * Shows the subscription plans fetched from the server, lets the user pick one and pay for it,
 * then asks the server to verify the purchase. onCreate hides the content, wires the invite and
 * purchase buttons and calls loadPlans. On success, loadPlans fills plans and adapter and reveals
 * the scroll view; on failure it records statusMessage and builds an error view through
 * updateEmptyState. A payment result arrives as an intent with "status" and "ref" extras and goes
 * through handleResultIntent from both onCreate and onNewIntent, which calls startPurchase on
 * success. A verified purchase updates and saves the injected user and sets returnToMain, which
 * onBackPressed uses when the screen was opened with the "extension" extra.
 */
package com.ixlador.emaonline

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixlador.adapter.AdapterSubscriptionPlan
import com.ixlador.asyncTask.LoadPurchase
import com.ixlador.asyncTask.LoadSubscriptionPlan
import com.ixlador.emaonline.databinding.ActivitySubscriptionPlanBinding
import com.ixlador.emaonline.databinding.AlertPaymentBinding
import com.ixlador.fragment.PaymentFragment
import com.ixlador.interfaces.BuyListener
import com.ixlador.interfaces.PlanListener
import com.ixlador.interfaces.PurchaseListener
import com.ixlador.item.ItemSubscriptionPlan
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.Methods
import com.ixlador.utils.Payment
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import javax.inject.Inject

@AndroidEntryPoint
class SubscriptionPlanActivity :
    Hilt_SubscriptionPlanActivity<ActivitySubscriptionPlanBinding>(),
    View.OnClickListener,
    BuyListener {

    @Inject
    lateinit var user: ItemUser

    @Inject
    lateinit var pref: SharedPref

    @Inject
    lateinit var payment: Payment

    @Inject
    lateinit var progressDialog: AlertDialog

    @Inject
    lateinit var methods: Methods

    /**
     * Stays null until a plan list loads, and while it is null the purchase button does nothing.
     */
    var adapter: AdapterSubscriptionPlan? = null
    /**
     * Replaced by a new list on each successful load; updateEmptyState uses its size to decide
     * whether an error view is needed.
     */
    var plans: ArrayList<ItemSubscriptionPlan> = ArrayList()
    /**
     * Holds one of the localized error strings; updateEmptyState compares it against the same
     * resources to pick a layout, so it must be set from those resources to match.
     */
    var statusMessage: String? = null
    /**
     * Set only when purchase verification reports success "1".
     */
    var returnToMain = false
    private var openedAsExtension = false

    override fun getTitleValue(): Any {
        return R.string.subscriptions
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun createBinding(): ActivitySubscriptionPlanBinding {
        return ActivitySubscriptionPlanBinding.inflate(layoutInflater)
    }

    /**
     * Both flags are needed, so a screen opened with "extension" true but with no verified
     * purchase just goes back normally.
     */
    override fun onBackPressed() {
        if (openedAsExtension && returnToMain) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_invite) {
            startActivity(Intent(this, GiftActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read first so onBackPressed has the right value from the start.
        openedAsExtension = intent.getBooleanExtra("extension", false)
        // The content stays hidden until a plan list loads successfully.
        binding.scrollView.visibility = View.GONE
        binding.btnInvite.setOnClickListener(this)

        // When Constant.isRunning is false, the invite and subscription sections are hidden and
        // the payment warning is skipped. Otherwise the warning appears on every visit while
        // pref.paymentAlert is still true.
        if (!Constant.isRunning) {
            binding.btnInvite.visibility = View.GONE
            findViewById<View>(R.id.const_sub).visibility = View.GONE
            findViewById<View>(R.id.card_sub).visibility = View.GONE
        } else if (pref.paymentAlert) {
            showPaymentConfirmDialog()
        }

        binding.btnPurchase.setOnClickListener(View.OnClickListener {
            // A user who is not running is sent to AuthActivity with "from"="app" instead of
            // opening the payment.
            if (!Constant.isRunning) {
                val authIntent = Intent(this, AuthActivity::class.java)
                authIntent.putExtra("from", "app")
                startActivity(authIntent)
                return@OnClickListener
            }
            // Tapping with no plan selected does nothing.
            val selectedPlan = adapter?.selectedPlan ?: return@OnClickListener
            val planName = selectedPlan.name
            val planCode = selectedPlan.code
            // The activity is registered as the purchase listener before the payment fragment
            // opens.
            payment.setPurchaseListener(this)
            // Only commas are stripped, so "1,500" becomes 1500; any other non-digit character,
            // such as a decimal point, makes toInt throw.
            val priceStripped = Regex(",").replace(selectedPlan.price, "")
            val priceValue = priceStripped.toInt()
            // The fragment receives the purchase address built from the plan code with
            // type=subscription, the integer price, the code, the name and the shared progress
            // dialog.
            val paymentFragment = PaymentFragment.newInstance(
                "https://payments.example/purchase.php?plan_id=" + planCode + "&type=subscription",
                "subscription",
                priceValue,
                planCode,
                planName,
                progressDialog
            )
            Util.addFragment(this, paymentFragment, PaymentFragment::class.java.simpleName)
        })

        loadPlans()
        // Runs after loadPlans, so a payment result carried by the launching intent is handled on
        // first creation.
        handleResultIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // When the activity already exists, a payment result arrives here instead of in onCreate.
        handleResultIntent(intent)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Home goes through onBackPressed so the MainActivity jump applies to it as well.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    private fun showPaymentConfirmDialog() {
        val alertBinding = AlertPaymentBinding.inflate(layoutInflater)
        val dialog = MaterialAlertDialogBuilder(this)
            .setCancelable(false)
            .setTitle(R.string.warning)
            .setView(alertBinding.root)
            .setNeutralButton(R.string.confirmation, null)
            .create()
        // getButton returns the button only after show(), and replacing its click handler keeps
        // the dialog from closing by itself.
        dialog.show()
        // The dialog only closes once the confirmation box is checked
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(View.OnClickListener {
            if (!alertBinding.chConfirm.isChecked) {
                alertBinding.chConfirm.error = getString(R.string.confirm_box)
                alertBinding.chConfirm.requestFocus()
                return@OnClickListener
            }
            // Clearing the flag stops the warning from appearing on later visits.
            pref.setPaymentAlert(false)
            dialog.dismiss()
        })
    }

    private fun loadPlans() {
        if (Util.isNetworkConnected()) {
            // Positional arguments for the "plan_list" action, in the order
            // Methods.buildRequestBody expects.
            val body = methods.buildRequestBody(
                "plan_list",
                0,
                "",
                "",
                "",
                "",
                "5",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                null
            )
            // LoadSubscriptionPlan sends the request and reports the parsed result through this
            // PlanListener.
            LoadSubscriptionPlan(object : PlanListener {
                override fun onPlanFailed() {
                    showProgress()
                }

                override fun onPlanLoaded(
                    success: String,
                    status: String,
                    message: String,
                    arrayList: ArrayList<out Any>,
                    invited: Int
                ) {
                    // Success "1" with any status but "-1" shows the plans, and status "-1" raises
                    // the unauthorized-access alert while the content stays hidden. Any other
                    // success value shows the server error view.
                    if (success == "1") {
                        if (status != "-1") {
                            // Keeps only ItemSubscriptionPlan elements and drops anything else in
                            // the list.
                            plans = ArrayList(arrayList.filterIsInstance<ItemSubscriptionPlan>())
                            adapter = AdapterSubscriptionPlan(this@SubscriptionPlanActivity, plans)
                            binding.recyclerView.adapter = adapter
                            // For example, invited 3 shows "3 " followed by the person string.
                            binding.tvInvited.text = invited.toString() + " " + getString(R.string.person)
                            binding.scrollView.visibility = View.VISIBLE
                        } else {
                            methods.showAlert(
                                this@SubscriptionPlanActivity,
                                getString(R.string.error_unauth_access),
                                message
                            )
                        }
                    } else {
                        // If an earlier load already filled plans, updateEmptyState only hides the
                        // error container.
                        statusMessage = getString(R.string.err_server)
                        updateEmptyState()
                    }
                    // Called in every branch of the callback.
                    hideProgress()
                }
            }, body).execute()
        } else {
            // With no network no request is sent; the internet error view is shown straight away.
            statusMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
            hideProgress()
        }
    }

    /**
     * Does nothing when "status" is missing or empty. For any other value it shows the status
     * dialog with success true only for exactly "success", so "failed" shows a failure dialog and
     * skips verification.
     */
    private fun handleResultIntent(intent: Intent?) {
        val status = intent?.getStringExtra("status")
        if (status == null || status.isEmpty()) {
            return
        }
        val referenceCode = intent.getStringExtra("ref")
        Util.showPaymentStatusDialog(this, status == "success", referenceCode)
        if (status == "success") {
            // Verification from a payment result uses method 0 and no transaction id.
            startPurchase(referenceCode, 0)
        }
    }

    fun updateEmptyState() {
        if (plans.size > 0) {
            binding.flEmpty.visibility = View.GONE
            return
        }

        binding.flEmpty.visibility = View.VISIBLE
        // Removes the previous error view so repeated failures do not stack views.
        binding.flEmpty.removeAllViews()
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var emptyLayout: View? = null

        // A statusMessage that matches none of the three strings, null included, leaves
        // emptyLayout null, so no message or retry button is set.
        emptyLayout = when (statusMessage) {
            getString(R.string.err_no_plan_found) -> inflater.inflate(R.layout.layout_err_nodata, null)
            getString(R.string.err_internet_not_conn) -> inflater.inflate(R.layout.layout_err_internet, null)
            getString(R.string.err_server) -> inflater.inflate(R.layout.layout_err_server, null)
            else -> null
        }

        val messageView = emptyLayout?.findViewById<TextView>(R.id.tv_empty_msg)
        messageView?.text = statusMessage

        // Retry hides the error container and runs loadPlans again.
        emptyLayout?.findViewById<View>(R.id.btn_empty_try)?.setOnClickListener(View.OnClickListener {
            binding.flEmpty.visibility = View.GONE
            loadPlans()
        })

        binding.flEmpty.addView(emptyLayout)
    }

    override fun showAmount(plan: ItemSubscriptionPlan) {
        // The amount card is revealed the first time a plan is chosen and then stays visible.
        if (binding.cardAmount.visibility == View.GONE) {
            binding.cardAmount.visibility = View.VISIBLE
        }
        binding.tvTotal.text = getString(R.string.amount) + " " + plan.getPriceAlt()
    }

    /**
     * Sends a "verify_purchase" request with the payment method, a fresh random UUID per call, the
     * reference code and an optional transaction id.
     */
    fun startPurchase(referenceCode: String?, method: Int, transactionId: String? = null) {
        val listener = object : PurchaseListener {
            override fun onPurchaseSuccess(success: String, p1: String, message: String, expiry: String, isSpecial: Boolean) {
                // Only success "1" sets returnToMain, and the saved user gets a new availableAt
                // and isSpecial only when expiry is non-empty.
                if (success == "1") {
                    returnToMain = true
                    if (!TextUtils.isEmpty(expiry)) {
                        user.availableAt = expiry!!
                        user.isSpecial = isSpecial
                        pref.saveUser(user)
                    }
                }
                // The server message is shown whether or not the purchase succeeded.
                if (!message.isNullOrEmpty()) {
                    Toast.makeText(this@SubscriptionPlanActivity, message, Toast.LENGTH_LONG).show()
                }
            }

            override fun onPurchaseFailed() {
            }
        }
        val requestBody = methods.buildRequestBody(
            "verify_purchase",
            method,
            UUID.randomUUID().toString(),
            referenceCode,
            transactionId,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            null
        )
        LoadPurchase(listener, requestBody).execute()
    }
}
