/*
 * Runs a started service that works through queued download intents one at a time. Each ADD or
 * START intent goes into a shared pending list. startNext takes the oldest intent, downloads it on
 * a worker thread, then posts back to the main thread to toast any failure and take the next one.
 * When the list is empty the service stops itself. The companion's service field holds the live
 * instance from onCreate until onDestroy, so other code can reach it through instance() and
 * isRunning().
 */
package com.ixlador.emaonline

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast

import com.ixlador.item.ItemSong
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.JsonUtils
import com.ixlador.utils.Methods

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import javax.inject.Inject

/**
 * Downloads the songs Methods.downloadSong sends, one at a time in arrival order, to
 * file_path/file_name (the songs folder FragmentDownloads reads). The cover goes to the images
 * folder as <tempName>.jpg, the song is stored with dbHelper.insertDownload and reported to the
 * server as song_download.
 */
@AndroidEntryPoint
class DownloadService : Hilt_DownloadService() {

    @Inject
    lateinit var dbHelper: DBHelper

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var itemUser: ItemUser

    /**
     * Completion is posted to the main looper, so the toast and startNext always run on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * First in, first out: startNext takes index 0.
     */
    private val pending = ArrayList<Intent>()
    /**
     * True from the first startNext until the queue is found empty; it is only written on the main
     * thread.
     */
    private var running = false

    override fun onCreate() {
        super.onCreate()
        service = this
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // ADD queues behind a running download; START comes only when this instance is idle. Both
        // end with the queue being worked through.
        when (intent?.action) {
            ACTION_ADD, ACTION_START -> {
                synchronized(pending) { pending.add(intent) }
                // When a download is in progress, the intent just waits; the worker's completion
                // calls startNext, which picks it up.
                if (!running) startNext()
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing the
        // process, so queued intents are lost then.
        return START_NOT_STICKY
    }

    fun isRunning(): Boolean {
        return running
    }

    private fun startNext() {
        val next = synchronized(pending) { if (pending.isEmpty()) null else pending.removeAt(0) }
        if (next == null) {
            running = false
            // An empty queue stops the service, and onDestroy then clears the static instance.
            stopSelf()
            return
        }
        running = true
        // One thread per download, and the next one starts only after this one posts back, so two
        // downloads never overlap.
        Thread {
            val success = download(next)
            mainHandler.post {
                if (!success) {
                    // A failure only shows a toast; the queue carries on with the next intent.
                    Toast.makeText(applicationContext, getString(R.string.error_download_file), Toast.LENGTH_SHORT).show()
                }
                startNext()
            }
        }.start()
    }

    private fun download(intent: Intent): Boolean {
        val downloadUrl = intent.getStringExtra("downloadUrl")
        val filePath = intent.getStringExtra("file_path")
        val fileName = intent.getStringExtra("file_name")
        val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("item", ItemSong::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("item") as? ItemSong
        }
        // Missing extras count as a failure and lead to the toast without touching the disk.
        if (downloadUrl.isNullOrEmpty() || filePath == null || fileName == null || item == null) return false
        val file = File(filePath, fileName)
        if (!fetch(downloadUrl, file)) {
            // A failed or partial song file is removed so it is not taken for a finished download.
            file.delete()
            return false
        }
        // FragmentDownloads finds the file as <tempName>.mp3 and the cover as <tempName>.jpg.
        val tempName = fileName.removeSuffix(".mp3")
        item.tempName = tempName
        val imageUrl = item.imageBig ?: item.imageSmall
        val imagesDir = getExternalFilesDir("images")
        // The cover is optional: its fetch result is ignored, and a missing URL or images folder
        // does not fail the download.
        if (!imageUrl.isNullOrEmpty() && imagesDir != null) {
            fetch(imageUrl, File(imagesDir, "$tempName.jpg"))
        }
        dbHelper.insertDownload(item)
        // Runs on the worker thread after the database insert, reporting the song id, tempName and
        // user id.
        JsonUtils.postRequest(
            "https://panel.example/api.php",
            methods.buildRequestBody(
                "song_download", 0, "", item.id, "", "", "", "", "", "", "", "", "",
                tempName, "", itemUser.userId, "", null
            )
        )
        return true
    }

    private fun fetch(url: String, file: File): Boolean {
        return try {
            file.parentFile?.mkdirs()
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connect()
            // Any status other than 200 counts as failure, and nothing is written to the file.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect()
                return false
            }
            connection.inputStream.use { input ->
                FileOutputStream(file).use { output -> input.copyTo(output) }
            }
            connection.disconnect()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onDestroy() {
        // Clears the static reference only if it still points at this instance.
        if (service === this) service = null
        super.onDestroy()
    }

    companion object {
        const val ACTION_ADD = "com.mydownload.action.ADD"
        const val ACTION_START = "com.mydownload.action.START"

        private var service: DownloadService? = null

        fun instance(): DownloadService? {
            return service
        }
    }
}
