/*
 * When a purchase succeeds, sets the refresh flag in Constant, reloads the bound activity's songs,
 * returns result code 3 with its position, rebuilds its menu and shows the server message; a
 * failed purchase does nothing.
 */
package com.ixlador.emaonline

import android.content.Intent
import android.widget.Toast
import com.ixlador.interfaces.PurchaseListener
import com.ixlador.utils.Constant

class PurchaseLoadListener : PurchaseListener  {

    /**
     * Must be assigned before any callback arrives, or the lateinit access throws.
     */
    lateinit var activity : SongByCatActivity

    override fun onPurchaseSuccess(
        categoryName: String,
        itemName: String,
        message: String,
        bankId: String,
        isVisit: Boolean
    ) {
        Constant.isRefreshing = true
        activity.loadSongs()
        val resultIntent = Intent()
        resultIntent.putExtra("position", activity.position)
        activity.setResult(3, resultIntent)
        activity.invalidateOptionsMenu()
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun onPurchaseFailed() {
    }
}
