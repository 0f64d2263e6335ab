/*
 * Shows a web page, whose URL comes from the intent, inside a WebView. The progress bar stays up
 * until the page reports full progress. At that point the WebView is revealed and one view report
 * for the post id is sent. It fills in the base activity's hooks for title, progress bar and
 * binding. The base onCreate inflates the binding and finds the progress bar before this onCreate
 * configures the WebView, so super.onCreate must come first.
 */
package com.ixlador.emaonline

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.ixlador.asyncTask.LoadReport
import com.ixlador.emaonline.databinding.ActivityPostBinding
import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.Methods
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PostActivity : Hilt_PostActivity<ActivityPostBinding>() {

    /**
     * Read from the "id" extra in onCreate and null when that extra is missing; it is passed as
     * the fourth argument of the view report's request body.
     */
    private var postId: String? = null
    /**
     * Guards the completion block so the WebView is revealed and the view reported only once, even
     * if progress reaches 100 again on later loads in the same view.
     */
    var pageLoaded = false

    @Inject
    lateinit var methods: Methods

    /**
     * A String title, so the base sets it directly; a missing "title" extra gives an empty title.
     */
    override fun getTitleValue(): Any = intent.getStringExtra("title") ?: ""

    /**
     * Returning true makes the base look up the progressbar view, which hideProgress later hides.
     */
    override fun hasProgressBar(): Boolean = true

    override fun createBinding(): ActivityPostBinding = ActivityPostBinding.inflate(layoutInflater)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        postId = intent.getStringExtra("id")
        // A missing "url" extra becomes an empty string and is still passed to loadUrl.
        val url = intent.getStringExtra("url") ?: ""

        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, i: Int) {
                // Reports the view only once, when the page has fully loaded
                if (!pageLoaded && i == 100) {
                    pageLoaded = true
                    hideProgress()
                    binding.webView.visibility = View.VISIBLE
                    addView()
                }
            }
        }
        val settings = binding.webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // With LOAD_NO_CACHE, each load fetches from the network instead of the WebView cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.loadUrl(url)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The up arrow enabled by the base toolbar setup acts as back; the event is still passed
        // on to super.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    private fun addView() {
        // When offline, no view is reported and nothing is retried.
        if (Util.isNetworkConnected()) {
            // Sends "add_view_post" with postId, and both callbacks are empty, so the outcome does
            // not change the screen.
            LoadReport(
                object : SuccessListener {
                    override fun onSuccess(status: String, login: String, message: String?) {}
                    override fun onSuccessFailed() {}
                },
                methods.buildRequestBody("add_view_post", 0, "", postId, "", "", "", "", "", "", "", "", "", "", "", "", "", null)
            ).execute()
        }
    }
}
