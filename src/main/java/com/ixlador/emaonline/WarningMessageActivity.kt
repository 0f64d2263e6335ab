/*
 * Shows a full-screen warning with no toolbar, using the text in Constant.genreName, and closes
 * when the confirm button is pressed.
 */
package com.ixlador.emaonline

import android.os.Bundle
import android.view.View
import com.ixlador.emaonline.databinding.ActivityWarningMessageBinding
import com.ixlador.utils.Constant

class WarningMessageActivity : PrimaryActivity<ActivityWarningMessageBinding>() {
    override fun getTitleValue(): Any? {
        return R.string.warning_message
    }

    override fun hasToolbar(): Boolean = false

    override fun createBinding(): ActivityWarningMessageBinding {

        return ActivityWarningMessageBinding.inflate(layoutInflater)
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.text.text = Constant.genreName

        // Confirm goes through onBackPressed, so it closes the screen exactly as the Back button
        // does.
        binding.btnConfirm.setOnClickListener(View.OnClickListener {
            onBackClick(it)
        })


    }
    private fun onBackClick(view: View) {
        onBackPressed()
    }

}
