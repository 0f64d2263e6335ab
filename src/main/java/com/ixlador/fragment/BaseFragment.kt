/*
 * Base for fragments that build their view from a ViewBinding inflater function and can look up a
 * progress bar. onCreateView calls bindingInflater only when it has been set, keeps the result in
 * binding and returns its root. It returns null when no binding exists.
 */
package com.ixlador.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ixlador.emaonline.R

abstract class BaseFragment<VDB : ViewBinding> : Fragment() {
    private lateinit var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VDB?
    lateinit var binding: VDB
    private var progressBar: ProgressBar? = null
    private var inflatedBinding: VDB? = null

    fun bindProgressBar(view: View) {
        // Subclasses opt in by overriding hasProgressBar; otherwise progressBar stays null.
        if (hasProgressBar())
            progressBar = view.findViewById(R.id.progress)
    }

    open fun hasProgressBar(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The new binding replaces binding only when inflation produced one, so an earlier value
        // is kept otherwise.
        inflatedBinding = if (::bindingInflater.isInitialized) bindingInflater.invoke(inflater, container, false) else null
        inflatedBinding?.let { binding = it }
        // No view when no binding has been set
        if (!::binding.isInitialized) return null
        bindProgressBar(binding.root)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Only inflatedBinding is cleared here; binding keeps its last value.
        inflatedBinding = null
    }

}
