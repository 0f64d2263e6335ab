/*
 * Bottom sheet that shows the change notes for version "4.2.0". After its view is created it sets
 * the version label text but keeps it hidden, then loadChanges posts a "list_changes" request for
 * that version. The reply's message fills the content view, hides the spinner and reveals the
 * label; offline only a toast is shown and the sheet keeps its spinner.
 */
package com.ixlador.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlador.asyncTask.LoadListChange
import com.ixlador.emaonline.R
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import fr.castorflex.android.circularprogressbar.CircularProgressBar

import javax.inject.Inject

@AndroidEntryPoint
class ListChangeFragment : Hilt_ListChangeFragment(), View.OnClickListener {
    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var user: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper
    var contentView: TextView? = null
    var versionView: TextView? = null
    private var progressBar: CircularProgressBar? = null

    override fun onClick(v: View) {
        val id = v.id
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the bottom-sheet style takes effect.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_list, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        versionView = root.findViewById(R.id.tvVersion)
        progressBar = root.findViewById(R.id.progress)
        contentView = root.findViewById(R.id.tvContent)

        // Stays hidden until a reply arrives, so the label never shows without its notes.
        versionView?.visibility = View.GONE

        // The same "4.2.0" is sent in the request body; both must stay equal for the label to
        // match the notes.
        val version = getString(R.string.version_change) + " 4.2.0"
        versionView?.text = version
        loadChanges()
    }

    fun loadChanges() {
        if (Util.isNetworkConnected()) {
            val loadListChange = LoadListChange(object : SuccessListener {
                override fun onSuccess(success: String, verify_status: String, message: String?) {
                    progressBar!!.visibility = View.GONE
                    versionView!!.visibility = View.VISIBLE
                    contentView!!.text = message
                }

                // On failure nothing changes: the spinner keeps turning and the label stays
                // hidden.
                override fun onSuccessFailed() {
                }
            }, methods.buildRequestBody("list_changes", 0, "", "", "", "", "", "", "", "", "", "", "", "4.2.0", "", "", "", null))
            loadListChange.execute()
        } else {
            Toast.makeText(activity, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }
}
