/*
 * Confirms the purchase of a subscription or an album, optionally applies a discount code, then
 * starts payment. newInstance copies price, item, type, reference code and a caller-owned progress
 * dialog onto the new instance. onViewCreated binds the views and shows the formatted price.
 * onClick handles four buttons: yes runs a network check and then calls Payment.purchase, no
 * dismisses, discount switches to the code-entry panel, and continue checks the code through
 * LoadDiscount. A successful check stores discountAmount, which lowers both the shown price and
 * the amount passed to purchase, and restores the purchase panel through resetToPurchase.
 */
package com.ixlador.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.button.MaterialButton
import com.ixlador.asyncTask.LoadDiscount
import com.ixlador.emaonline.R
import com.ixlador.interfaces.DiscountListener
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.JsonUtils
import com.ixlador.utils.Methods
import com.ixlador.utils.Payment
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

@AndroidEntryPoint
class PaymentFragment : Hilt_PaymentFragment(), View.OnClickListener {
    /**
     * Base price before any discount. With price 50000 and discountAmount 10000, the screen shows
     * 40000 and purchase receives 40000.
     */
    var price = 0
    var itemId: String? = null
    var itemTitle: String? = null
    var purchaseType: String? = null
    var referenceCode: String? = null
    /**
     * Stays 0 until a discount check succeeds, so without a code the full price is charged.
     */
    var discountAmount = 0
    private var toolbar: Toolbar? = null
    var priceText: TextView? = null
    var oldPriceText: TextView? = null
    private var purchaseLayout: LinearLayout? = null
    private var discountLayout: LinearLayout? = null
    private var titleText: TextView? = null
    private var discountInput: EditText? = null
    var discountSuccessText: TextView? = null
    private var contentLayout: ConstraintLayout? = null
    private var contentText: TextView? = null
    var discountButton: MaterialButton? = null
    /**
     * Raw text of the last code submitted. On success it is also saved to SharedPref.
     */
    var discountCode: String? = null
    lateinit var dbHelper: DBHelper
    lateinit var user: ItemUser
    lateinit var methods: Methods
    lateinit var pref: SharedPref
    private var divider: View? = null
    /**
     * Supplied by the caller through newInstance. It is shown on yes and dismissed by the
     * network-check and discount callbacks.
     */
    lateinit var progressDialog: AlertDialog
    lateinit var payment: Payment
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar_item)
        toolbar?.setNavigationOnClickListener { view1: View -> onNavigationClick(view1) }
        priceText = view.findViewById(R.id.tvPrice)
        oldPriceText = view.findViewById(R.id.tvPrice2)
        divider = view.findViewById(R.id.divider)
        purchaseLayout = view.findViewById(R.id.llPurchase)
        contentLayout = view.findViewById(R.id.llContent)
        discountLayout = view.findViewById(R.id.llDiscount)
        titleText = view.findViewById(R.id.tvTitle)
        // Any purchaseType other than "subscription", including null, gets the album title.
        titleText?.setText(if (purchaseType == "subscription") R.string.purchase_sub else R.string.purchase_album)
        discountInput = view.findViewById(R.id.etDiscount)
        discountSuccessText = view.findViewById(R.id.tvDiscountSuccess)
        contentText = view.findViewById(R.id.tvContent)
        val yesBtn = view.findViewById<MaterialButton>(R.id.btnYes)
        val noBtn = view.findViewById<MaterialButton>(R.id.btnNo)
        discountButton = view.findViewById(R.id.btnDiscount)
        val continuesBtn = view.findViewById<MaterialButton>(R.id.btnContinues)
        // The full price is shown first. applyDiscount replaces it after a successful code check.
        priceText?.text = Util.formatToman(price)
        if (purchaseType == "subscription") {
            contentText?.text = getString(R.string.purchase_sub) + " " + itemTitle
        } else {
            contentText?.text = getString(R.string.purchase_album) + " " + itemTitle
        }
        yesBtn.setOnClickListener(this)
        noBtn.setOnClickListener(this)
        discountButton?.setOnClickListener(this)
        continuesBtn.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnYes -> {
                dismiss()
                progressDialog.show()
                // The activity is captured before the async request so the callbacks can still use
                // it after dismiss() has closed this fragment.
                val activity: FragmentActivity = requireActivity()
                // Payment only proceeds when the IP check succeeds; otherwise a VPN warning is shown
                JsonUtils.sendRequest("http://panel.store.example/ip-checker.php", object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        // use() closes the response and returns isSuccessful, so any non-2xx
                        // status takes the warning path.
                        if (response.use { it.isSuccessful }) {
                            // The amount charged is price minus discountAmount. A null
                            // purchaseType is passed as an empty string.
                            payment.purchase(
                                activity,
                                price - discountAmount,
                                itemId.toString(),
                                purchaseType ?: "",
                                "",
                                referenceCode,
                                itemTitle,
                                user.mobile,
                                ""
                            )
                        } else {
                            progressDialog.dismiss()
                            // OkHttp runs callbacks on a background thread, so the toast is posted
                            // to the UI thread.
                            activity.runOnUiThread {
                                Toast.makeText(activity, activity.getString(R.string.error_vpn), Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                    // A transport failure gets the same VPN warning as a rejected check.
                    override fun onFailure(call: Call, e: IOException) {
                        progressDialog.dismiss()
                        activity.runOnUiThread {
                            Toast.makeText(activity, activity.getString(R.string.error_vpn), Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }
            R.id.btnNo -> {
                dismiss()
            }
            R.id.btnDiscount -> {
                // Switching to the discount panel sets a navigation icon. Clicking it goes through
                // onNavigationClick back to the purchase panel.
                toolbar?.setNavigationIcon(R.drawable.ic_baseline_arrow_forward)
                discountLayout?.visibility = View.VISIBLE
                purchaseLayout?.visibility = View.GONE
                discountButton?.visibility = View.GONE
                contentLayout?.visibility = View.GONE
            }
            R.id.btnContinues -> {
                applyDiscount()
            }
        }
    }

    private fun applyDiscount() {
        discountCode = discountInput?.text.toString()
        // Trimming with it <= ' ' strips spaces and control characters, so a blank code only shows
        // a toast and sends no request.
        if (discountCode!!.trim { it <= ' ' }.isEmpty()) {
            Toast.makeText(activity, R.string.insert_discount_code, Toast.LENGTH_SHORT).show()
        } else {
            if (Util.isNetworkConnected()) {
                LoadDiscount(object : DiscountListener {
                    override fun onDiscountFailed() {
                        progressDialog.show()
                    }

                    // In this callback verifyStatus comes before success, the reverse of the
                    // notice listener's order.
                    override fun onDiscountLoaded(
                        verifyStatus: String,
                        success: String,
                        message: String,
                        discount: Int,
                        productCode: String?
                    ) {
                        progressDialog.dismiss()
                        if (success == "1") {
                            // A later valid code replaces the earlier amount rather than adding to
                            // it, and it is always subtracted from the original price.
                            discountAmount = discount
                            pref.setDiscount(discountCode)
                            // resetToPurchase brings back the purchase panel. The discount button
                            // is then hidden so a second code can't be entered from that screen.
                            resetToPurchase()
                            discountSuccessText?.visibility = View.VISIBLE
                            discountButton?.visibility = View.GONE
                            priceText?.text = Util.formatToman(price - discountAmount)
                            oldPriceText?.visibility = View.VISIBLE
                            oldPriceText?.text =
                                Html.fromHtml("<del>" + Util.formatToman(price) + "</del>")
                        } else {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, methods.buildRequestBody(
                    "discount_check",
                    0,
                    discountCode.toString(),
                    price.toString(),
                    purchaseType,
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
                )).execute()
            } else {
                Toast.makeText(activity, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    private fun onNavigationClick(view: View) {
        // Going back from the code panel shows the discount button again, because resetToPurchase
        // leaves it alone.
        resetToPurchase()
        discountButton?.visibility = View.VISIBLE
    }

    /**
     * Shared by back navigation and discount success. It clears the navigation icon, hides the
     * code panel, shows the purchase views and restores the type-based title.
     */
    fun resetToPurchase() {
        toolbar?.navigationIcon = null
        discountLayout?.visibility = View.GONE
        purchaseLayout?.visibility = View.VISIBLE
        contentLayout?.visibility = View.VISIBLE
        divider?.visibility = View.VISIBLE
        titleText?.setText(if (purchaseType == "subscription") R.string.purchase_sub else R.string.purchase_album)
    }

    companion object {
        /**
         * Values are set directly on the new instance's fields rather than stored in its
         * arguments.
         */
        fun newInstance(
            referCode: String?,
            purType: String?,
            pPrice: Int,
            pItemId: String?,
            pTitle: String?,
            progressDialog: AlertDialog
        ): PaymentFragment {
            val args = PaymentFragment()
            args.referenceCode = referCode
            args.price = pPrice
            args.itemId = pItemId
            args.itemTitle = pTitle
            args.purchaseType = purType
            args.progressDialog = progressDialog
            return args
        }
    }
}
