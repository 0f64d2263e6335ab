/*
 * Base activity for screens built on view binding. onCreate asks the subclass for its binding,
 * sets the binding's root as content, then wires the optional progress bar and toolbar according
 * to the open hooks. Titles come from getTitleValue as a String or a string resource id. The
 * binding is lateinit, so subclasses must call super.onCreate before touching it.
 */
package com.ixlador.emaonline

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.ixlador.emaonline.databinding.ProgressbarBinding
import com.ixlador.item.ItemUser
import fr.castorflex.android.circularprogressbar.CircularProgressBar

abstract class PrimaryActivity<VDB : ViewBinding> : AppCompatActivity() {

    /**
     * Null unless hasProgressBar found it or setProgressBar supplied one; showProgress and
     * hideProgress do nothing while it is null.
     */
    private var progressBar: CircularProgressBar? = null
    private var emptyView: FrameLayout? = null
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VDB
    /**
     * Only assigned when hasToolbar is true.
     */
    lateinit var toolbar: Toolbar
    lateinit var myUser: ItemUser

    private fun initViews() {
        if (hasProgressBar()) {
            progressBar = findViewById(R.id.progressbar)
            emptyView = findViewById(R.id.fl_empty)
        }
        if (hasToolbar()) {
            setupToolbar(findViewById(R.id.toolbar))
            // A String is used as is, an Int other than 0 is resolved with getString, and 0 gives
            // no title; any other value, including null, leaves the toolbar's own title. For
            // example, R.string.profile shows that resource's text.
            when (val titleValue = getTitleValue()) {
                is String -> setActionBarTitle(titleValue)
                is Int -> setActionBarTitle(if (titleValue != 0) getString(titleValue) else null)
            }
        }
    }

    /**
     * After setupToolbar the support action bar wraps the toolbar, so the first branch is the
     * usual one; the toolbar itself is set only when there is no action bar.
     */
    private fun setActionBarTitle(title: String?) {
        supportActionBar?.run {
            this.title = title
        } ?: kotlin.run {
            toolbar.title = title
        }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        this.toolbar = toolbar
        setSupportActionBar(this.toolbar)
        // Shows the up arrow, whose clicks arrive as android.R.id.home in subclasses.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    protected fun getActivity(): AppCompatActivity {
        return this
    }

    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    abstract fun createBinding(): VDB

    protected abstract fun getTitleValue(): Any?

    open fun hasProgressBar(): Boolean {
        return false
    }

    open fun hasToolbar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist and be set as content before initViews, because its findViewById
        // lookups search the content view.
        binding = createBinding()
        setContentView(binding.root)
        initViews()
    }

    /**
     * Lets a subclass replace the progress bar with one from an included layout binding.
     */
    open fun setProgressBar(progressBinding: ProgressbarBinding) {
        progressBar = progressBinding.progressBar
    }

    open fun hideProgress() {
        if (progressBar != null) {
            progressBar?.visibility = View.GONE
        }
    }

    open fun showProgress() {
        if (progressBar != null) {
            progressBar?.visibility = View.VISIBLE
        }
    }

    /**
     * Routes resource titles through the same action bar or toolbar path as getTitleValue.
     */
    override fun setTitle(titleId: Int) {
        setActionBarTitle(getString(titleId))
    }
}
