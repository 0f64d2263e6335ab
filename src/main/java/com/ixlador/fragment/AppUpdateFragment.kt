/*
 * Shows a prompt that cannot be cancelled and offers two buttons: one opens an external page in a
 * custom tab, and the other moves on into the app. onViewCreated looks up the views and sends both
 * button clicks to onClick, which acts on the view id. Choosing later dismisses the prompt, then
 * openNextScreen picks IntroActivity or MainActivity from Constant.isHapticEnabled and
 * sharedPref.firstOpen. It starts that activity and finishes the host, so the host is left behind.
 */
package com.ixlador.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.ixlador.emaonline.IntroActivity
import com.ixlador.emaonline.MainActivity
import com.ixlador.emaonline.R
import com.ixlador.utils.Constant
import com.ixlador.utils.CustomTabs
import com.ixlador.utils.SharedPref
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AppUpdateFragment : Hilt_AppUpdateFragment(), View.OnClickListener {
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var getUpdateButton: MaterialButton? = null
    private var laterUpdateButton: MaterialButton? = null
    private var imageView: ImageView? = null
    private var hideLaterButton = false

    @Inject
    lateinit var sharedPref: SharedPref
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
        // Back presses and taps outside do not close the prompt, so the user has to pick one of
        // the buttons.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_app_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView = view.findViewById(R.id.image)
        titleView = view.findViewById(R.id.tvTitle)
        messageView = view.findViewById(R.id.tvMessage)
        getUpdateButton = view.findViewById(R.id.btnGetUpdate)
        laterUpdateButton = view.findViewById(R.id.btnLaterUpdate)
        getUpdateButton?.setOnClickListener(this)
        laterUpdateButton?.setOnClickListener(this)
        // When set, the later button is removed, and the update link is the only button left.
        if (hideLaterButton) {
            laterUpdateButton?.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnGetUpdate -> {
                // requireContext throws if the fragment is detached, so the click is skipped when
                // there is no activity.
                if (activity != null) {
                    CustomTabs.openUrlInCustomTab(requireContext(), "http://panel.musicapp.example")
                }
            }

            R.id.btnLaterUpdate -> {
                // Closes the prompt first, then carries on into the app as if no update were
                // pending.
                dismiss()
                openNextScreen()
            }
        }
    }

    private fun openNextScreen() {
        val intent: Intent
        // For example, if both flags are true, IntroActivity opens with CLEAR_TOP and an empty
        // "from" extra. Otherwise the stored version code is set to 1 and MainActivity opens.
        if (Constant.isHapticEnabled && sharedPref.firstOpen) {
            intent = Intent(activity, IntroActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("from", "")
        } else {
            sharedPref.setVersionCode(1)
            intent = Intent(activity, MainActivity::class.java)
        }
        startActivity(intent)
        // Finishing the host means back from the next screen does not return to this prompt.
        if (activity != null) {
            requireActivity().finish()
        }
    }

    companion object {
    }
}
