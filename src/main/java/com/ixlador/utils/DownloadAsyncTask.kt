/*
 * Downloads one file from the address given to execute into the public Ringtones directory as ema_
 * plus name, then registers it as a ringtone through Util.addAudioToMediaStore. onPreExecute shows
 * a cancelable horizontal progress dialog, and doInBackground streams the bytes and publishes
 * percentages. onProgressUpdate moves the bar, and onPostExecute or onCancelled closes the dialog.
 * Cancelling the dialog cancels the task, which stops the copy loop at its next chunk.
 */
package com.ixlador.utils

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.media.RingtoneManager
import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import android.widget.Toast

import com.ixlador.emaonline.MyApplication
import com.ixlador.emaonline.R

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class DownloadAsyncTask(context: Context, private val name: String) : AsyncTask<String, Int, String>() {

    companion object {
        /**
         * cancel(true) may interrupt the worker thread; the copy loop also checks isCancelled
         * before each write.
         */
        private fun onDialogCancel(downloadAsyncTask: DownloadAsyncTask, dialogInterface: DialogInterface) {
            downloadAsyncTask.cancel(true)
        }
    }

    private var progressDialog: ProgressDialog? = null
    private val contextRef: WeakReference<Context> = WeakReference(context)
    /**
     * Returns the target path on every path, including a non-OK status and caught errors, so later
     * steps judge success by whether the file exists.
     */
    override fun doInBackground(vararg params: String): String? {
        val path = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_RINGTONES
        ).toString()
        val file = File(
            path + File.separator + "ema_" + name
        )
        var connection: HttpURLConnection? = null
        try {
            val url = URL(params[0])
            connection = url.openConnection() as HttpURLConnection
            connection.readTimeout = 5000
            connection.connect()
            val status = connection.responseCode
            if (status == HttpURLConnection.HTTP_OK) {
                val lenghtOfFile = connection.contentLength
                // An existing file at least as long as the reported length is reused without
                // downloading. For example, a 3000-byte file with contentLength 2000 returns at
                // once, while contentLength 4000 deletes it and downloads again. An unknown length
                // of -1 never exceeds the file size, so any existing file is kept.
                if (file.exists()) {
                    if (lenghtOfFile > file.length()) {
                        file.delete()
                    } else {
                        return file.absolutePath
                    }
                } else {
                    File(path).mkdirs()
                }

                // The bytes come from a second request made by url.openStream(); the first
                // connection only supplies the status and length.
                val inputStream = BufferedInputStream(url.openStream(), 8192)
                try {
                    val outputStream = FileOutputStream(file.toString())
                    try {
                        var total: Long = 0
                        val data = ByteArray(1024)
                        var count = 0
                        while ((inputStream.read(data).also { count = it }) != -1) {
                            if (isCancelled) break
                            total += count.toLong()
                            // Example: 512000 bytes read of 2048000 gives 25; -1 marks an
                            // unknown length.
                            publishProgress(if (lenghtOfFile > 0) (total * 100 / lenghtOfFile).toInt() else -1)
                            outputStream.write(data, 0, count)
                        }

                        outputStream.flush()
                    } catch (e: Exception) {
                        // A read or write error removes the partial file before rethrowing to the
                        // outer catch, which logs it; the returned path then points at no file,
                        // and onPostExecute shows the download error.
                        file.delete()
                        throw e
                    } finally {
                        outputStream.close()
                    }
                } finally {
                    inputStream.close()
                }
            }

            return file.absolutePath
        } catch (e: Exception) {
            Log.e("DownloadAsyncTask", "" + e.localizedMessage)
        } finally {
            connection?.disconnect()
        }

        return file.absolutePath
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel; it deletes the file at the
     * returned path, which can be a partly written file or an existing one found before the copy.
     */
    override fun onCancelled(s: String?) {
        super.onCancelled(s)
        if (s != null) {
            val file = File(s)
            if (file.exists()) {
                file.delete()
            }
            progressDialog!!.dismiss()
        }
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        progressDialog!!.dismiss()

        if (result == null) {
            progressDialog!!.dismiss()

        } else {
            // Only an existing file is added to the media store; a missing file falls through to
            // the error toast.
            val file = File(result)
            if (file.exists()) {
                if (Util.addAudioToMediaStore(MyApplication.getInstance()!!, file, RingtoneManager.TYPE_RINGTONE, false)) {
                    Toast.makeText(MyApplication.getInstance(), R.string.set_as_ring, Toast.LENGTH_SHORT).show()
                }

                return
            }
        }

        Toast.makeText(MyApplication.getInstance(), R.string.error_download_file, Toast.LENGTH_SHORT).show()

    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        // A negative value, sent when the length is unknown, switches the bar to indeterminate.
        values[0]?.let { if (it < 0) progressDialog!!.isIndeterminate = true else progressDialog!!.progress = it }
    }

    override fun onPreExecute() {
        progressDialog = ProgressDialog(contextRef.get())
        progressDialog!!.setMessage(MyApplication.getInstance()!!.getString(R.string.downloading_2))
        progressDialog!!.setCancelable(true)
        progressDialog!!.isIndeterminate = false
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog!!.max = 100
        progressDialog!!.setOnCancelListener { dialog -> onDialogCancel(this@DownloadAsyncTask, dialog) }
        progressDialog!!.show()
        super.onPreExecute()
    }

}
