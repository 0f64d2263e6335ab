/*
 * Shows a confirmation bottom sheet whose title, content and button labels come from string
 * resource ids set by create or createWithItem. The yes action depends on actionType.
 * onViewCreated fills in the texts. When an item id is present and the host is SongByCatActivity,
 * it reduces the sheet to one OK button. In onClick, yes opens SubscriptionPlanActivity for type
 * 2, opens SongByCatActivity for the stored item for type 3, and finishes the host activity for
 * any other type. No only dismisses.
 */
package com.ixlador.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByCatActivity
import com.ixlador.emaonline.SubscriptionPlanActivity

class ExitFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * These four ids are passed straight to setText, so they must be valid string resources before
     * onViewCreated runs.
     */
    var titleRes: Int = 0
    var contentRes: Int = 0
    var yesTextRes: Int = 0;
    var noTextRes: Int = 0
    /**
     * 2 means subscription, 3 means open the item's songs, and any other value closes the host
     * activity.
     */
    var actionType: Int = 0
    private var isSongScreen: Boolean = false
    var itemId: String? = null
    var itemName: String? = null
    var yesButton: MaterialButton? = null;
    var noButton: MaterialButton? = null;

    companion object {

        /**
         * Leaves itemId and itemName null, so the OK-only layout never applies, and type 3 would
         * send null extras.
         */
        fun create(actionType: Int, titleRes: Int, contentRes: Int, yesTextRes: Int, noTextRes: Int): ExitFragment {
            val fragment = ExitFragment()
            fragment.titleRes = titleRes
            fragment.contentRes = contentRes
            fragment.yesTextRes = yesTextRes
            fragment.noTextRes = noTextRes
            fragment.actionType = actionType
            return fragment
        }
        /**
         * Also stores the item id and name, which type 3 passes on and which the song-screen check
         * tests.
         */
        fun createWithItem(actionType: Int, titleRes: Int, contentRes: Int, yesTextRes: Int, noTextRes: Int,itemId:String?,itemName:String?): ExitFragment {
            val fragment = ExitFragment()
            fragment.titleRes = titleRes
            fragment.contentRes = contentRes
            fragment.yesTextRes = yesTextRes
            fragment.noTextRes = noTextRes
            fragment.actionType = actionType
            fragment.itemId=itemId
            fragment.itemName=itemName
            return fragment
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the update prompt, this sheet stays cancelable.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleView: TextView = view.findViewById(R.id.tvTitle)
        val contentView: TextView = view.findViewById(R.id.tvContent)
        yesButton = view.findViewById(R.id.btnYes)
        noButton = view.findViewById(R.id.btnNo)
        titleView.setText(titleRes)
        contentView.setText(contentRes)
        yesButton?.setText(yesTextRes)
        noButton?.setText(noTextRes)
        yesButton?.setOnClickListener(this)
        noButton?.setOnClickListener(this)
        // Computed once here and reused by onClick to decide whether type 3 should navigate.
        isSongScreen = activity is SongByCatActivity
        // For example, createWithItem with an id, shown over SongByCatActivity, makes yes read OK
        // and hides no. With type 3, tapping OK then just dismisses.
        if (itemId != null && isSongScreen) {
            yesButton?.setText(R.string.txt_ok)
            noButton?.visibility = View.GONE
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnYes -> {
                val intent: Intent
                if (actionType == 2) {
                    intent = Intent(activity, SubscriptionPlanActivity::class.java)
                    startActivity(intent)
                } else if (actionType == 3) {
                    if (isSongScreen) {
                        dismiss()
                        return
                    }
                    intent = Intent(activity, SongByCatActivity::class.java)
                    intent.putExtra("id", itemId)
                    intent.putExtra("name", itemName)
                    // Position is always 1, and type is always the official_albums string.
                    intent.putExtra("position", 1)
                    intent.putExtra("type", getString(R.string.official_albums))
                    startActivity(intent)
                } else {
                    // Any other type finishes the host and returns without dismissing, so the
                    // sheet closes together with the activity.
                    activity?.finish()
                    return
                }

                // Types 2 and 3 reach this point after starting their activity.
                dismiss()
            }

            R.id.btnNo -> {
                dismiss()
            }

            else -> {
                // Clicks from any other view are ignored.
                return
            }
        }
    }

}
