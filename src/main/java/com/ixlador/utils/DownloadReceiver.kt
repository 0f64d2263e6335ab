/*
 * Reacts to a DownloadManager completion broadcast by reading the finished download's status. A
 * successful download becomes the default ringtone, while a failed one has its file removed and an
 * error toast shown. The receiver unregisters itself after handling any completion broadcast that
 * has extras, whatever the status, so it serves one download per registration.
 */
package com.ixlador.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.widget.Toast

import com.ixlador.emaonline.R

import java.io.File

class DownloadReceiver : BroadcastReceiver() {
    /**
     * Looks for a file named by the bare download id in the Ringtones directory, so it only
     * removes files saved under that name.
     */
    private fun deleteDownloadedFile(context: Context, id: Long) {
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).absolutePath
            + File.separator + id)
        if (file.exists()) {
            file.delete()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
            val extras = intent.extras
            if (extras != null) {
                val query = DownloadManager.Query()
                val id = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID)
                query.setFilterById(id)
                val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val cursor = downloadManager.query(query)
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                    when (cursor.getInt(columnIndex)) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            var uriString = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                            uriString = uriString.replace("file://", "")
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(File(uriString)))
                            cursor.close()
                            Toast.makeText(context, context.getString(R.string.selected_ringtone), Toast.LENGTH_LONG).show()
                        }
                        DownloadManager.STATUS_FAILED -> {
                            deleteDownloadedFile(context, id)
                            Toast.makeText(context, context.getString(R.string.error_download_file), Toast.LENGTH_LONG).show()
                        }
                        else -> {
                        }
                    }
                }
                context.unregisterReceiver(this)
            }
        }
    }
}
