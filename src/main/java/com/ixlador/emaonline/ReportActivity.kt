/*
 * Shows one queued song and lets the user send a written report about it. onCreate reads the song
 * once into song and fills the header views from it. The submit button checks the report text,
 * then routes through Constant.isRunning to either submitReport or methods.handleAuthClick.
 * submitReport sends the report with LoadReport; its listener shows progressDialog in
 * onSuccessFailed and dismisses it in onSuccess.
 */
package com.ixlador.emaonline

import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.ixlador.asyncTask.LoadReport
import com.ixlador.emaonline.databinding.ActivityReportBinding
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemSong
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.Methods
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ReportActivity : Hilt_ReportActivity<ActivityReportBinding>() {

    lateinit var methods: Methods
    lateinit var user: ItemUser
    lateinit var progressDialog: AlertDialog
    private var song: ItemSong? = null

    override fun getTitleValue(): Any = R.string.report_song

    override fun createBinding(): ActivityReportBinding = ActivityReportBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The element at playCount must be an ItemSong, because the as cast throws otherwise.
        song = Constant.queuedSongs[Constant.playCount] as ItemSong

        // A null song or count falls back to 0, so formatCount always receives a value.
        binding.tvReportSongViews.text = methods.formatCount(song?.views?.toDouble() ?: 0)
        binding.tvReportSongDownloads.text = methods.formatCount(song?.downloads?.toDouble() ?: 0)
        binding.tvReportSongName.text = song?.title
        binding.tvReportSongDuration.text = song?.duration
        Glide.with(this).load(song?.imageSmall).placeholder(R.drawable.placeholder_song).into(binding.ivReportSong)

        binding.tvReportSongAvgRate.setTypeface(binding.tvReportSongAvgRate.typeface, Typeface.BOLD)
        binding.tvReportSongAvgRate.text = song?.averageRating
        binding.rbReportSong.rating = song?.averageRating?.toFloat() ?: 0f
        // catName is shown when it is non-null, even if it is empty; only a null catName falls
        // back to artist.
        binding.tvReportSongCat.text = song?.catName ?: song?.artist

        binding.buttonReportSubmit.setOnClickListener { handleReportClick(it) }
    }

    /**
     * Text that is blank after trimming spaces and control characters only toasts. Non-blank text
     * is submitted when Constant.isRunning is true; otherwise methods.handleAuthClick is called
     * and nothing is sent.
     */
    private fun handleReportClick(v: View) {
        when {
            binding.etReport.text.toString().trim { it <= ' ' }.isEmpty() ->
                Toast.makeText(this, getString(R.string.enter_report), Toast.LENGTH_SHORT).show()
            Constant.isRunning -> submitReport()
            else -> methods.handleAuthClick(this)
        }
    }

    /**
     * With no network this only toasts. Otherwise it sends the untrimmed report text with song?.id
     * and user.userId under the action song_report.
     */
    fun submitReport() {
        if (Util.isNetworkConnected()) {
            LoadReport(
                object : SuccessListener {
                    override fun onSuccessFailed() {
                        progressDialog.show()
                    }

                    // Status "1" with isLogged "1" finishes and toasts message. Status "1" with
                    // any other isLogged only dismisses the dialog. Any other status toasts the
                    // server error.
                    override fun onSuccess(status: String, isLogged: String, message: String?) {
                        progressDialog.dismiss()
                        when (status) {
                            "1" -> if (isLogged == "1") {
                                finish()
                                Toast.makeText(this@ReportActivity, message, Toast.LENGTH_SHORT).show()
                            }
                            else -> Toast.makeText(this@ReportActivity,
                                getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                        }
                    }
                },
                methods.buildRequestBody(
                    "song_report", 0, "", song?.id, "", "", "", "", "", "", "", "", "", "", "",
                    user.userId,
                    binding.etReport.text.toString(),
                    null
                )
            ).execute()
        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The home arrow triggers onBackPressed, and super still receives the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
