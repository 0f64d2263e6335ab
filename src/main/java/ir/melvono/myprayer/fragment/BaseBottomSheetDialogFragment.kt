/*
 * Base bottom sheet that builds its view from a ViewBinding factory passed in by the subclass
 * constructor. onCreateView inflates without attaching to the container and keeps the result in
 * binding. It looks up the R.id.progress view only when a subclass overrides hasProgressBar to
 * return true.
 */
package ir.melvono.myprayer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlador.emaonline.R

abstract class BaseBottomSheetDialogFragment<VDB : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VDB?
) : BottomSheetDialogFragment() {
    
    lateinit var binding: VDB
    
    private var currentBinding: VDB? = null
    
    private var progressBar: ProgressBar? = null
    
    fun setupProggresbar(view:View){
        if(hasProgressBar())
            progressBar = view.findViewById(R.id.progress)
    }
    
    open fun hasProgressBar():Boolean{
        return false
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        currentBinding = bindingInflater(inflater,container,false);
        if (currentBinding != null)
            binding = currentBinding!!
        // If the factory returned null and no earlier binding exists, no view is created.
        if (!::binding.isInitialized)
            return null;
        
        val view = binding.root
        setupProggresbar(view)
        return binding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Only currentBinding is cleared; binding still points at the last inflated view.
        currentBinding = null
    }
    
}
