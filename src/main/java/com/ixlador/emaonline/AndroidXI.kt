/*
 * Deletes a content URI through the stored context's ContentResolver and, when the delete is
 * refused with a SecurityException, asks the user for consent by launching a system PendingIntent
 * through the caller's launcher. setContext must be called before deleting, because the resolver
 * comes from that context.
 */
package com.ixlador.emaonline

import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

class AndroidXI {

	private var context: Context? = null

	companion object {
		/**
		 * Returns a new instance on each call, so a context set on one instance is not seen by
		 * another.
		 */
		fun getInstance() = AndroidXI()
	}

	fun setContext(context: Context?): AndroidXI {
		this.context = context
		return this
	}

	fun deleteWithPermission(launcher: ActivityResultLauncher<IntentSenderRequest>?, uri: Uri) {
		// checkNotNull throws IllegalStateException if no non-null context was set.
		val contentResolver: ContentResolver = checkNotNull(context).contentResolver
		try {
			contentResolver.delete(uri, null, null)
		} catch (e: SecurityException) {
			var intentSender: PendingIntent? = null
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				val collection = arrayListOf(uri)
				intentSender = MediaStore.createDeleteRequest(contentResolver, collection)
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				if (e is RecoverableSecurityException) {
					intentSender = e.userAction.actionIntent
				}
			}
			// Nothing further happens if no sender was obtained (below Q, or a non-recoverable
			// exception on Q) or the launcher is null.
			intentSender?.let { sender ->
				if (launcher != null) {
					launcher.launch(IntentSenderRequest.Builder(sender.intentSender).build())
				}
			}
		}
	}
}
