package com.ixlador.utils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream

/**
 * File names and paths for Uris picked or downloaded by the app.
 */
object FileUtils {

    /**
     * The file name of uri without its extension: the provider's display name for a content Uri,
     * otherwise the last path segment.
     */
    fun getDisplayName(context: Context, uri: Uri): String {
        val fileName = fileName(context, uri)
        val dot = fileName.lastIndexOf('.')
        return if (dot > 0) fileName.substring(0, dot) else fileName
    }

    /**
     * The extension of the file a path or URL names, with its dot (".mp3"), or "" when it has
     * none.
     */
    fun getFileExtension(path: String?): String {
        if (path == null) {
            return ""
        }
        val fileName = path.substringBefore('?').substringBefore('#').substringAfterLast('/')
        val dot = fileName.lastIndexOf('.')
        return if (dot >= 0) fileName.substring(dot) else ""
    }

    /**
     * A readable file path for uri: its own path for a file Uri, the media store's path for a
     * media or audio document Uri, or else a copy of its content in the cache directory.
     */
    fun resolveUriString(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        var path: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val parts = DocumentsContract.getDocumentId(uri).split(":")
            if (parts.size == 2 && parts[0] == "audio") {
                path = queryDataColumn(
                    context,
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, parts[1].toLong())
                )
            }
        } else if (MediaStore.AUTHORITY == uri.authority) {
            path = queryDataColumn(context, uri)
        }
        if (path != null && File(path).canRead()) {
            return path
        }
        return copyToCache(context, uri)
    }

    private fun queryDataColumn(context: Context, uri: Uri): String? {
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun copyToCache(context: Context, uri: Uri): String? {
        try {
            val file = File(context.cacheDir, File(fileName(context, uri)).name)
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source ->
                FileOutputStream(file).use { target -> source.copyTo(target) }
            }
            return file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun fileName(context: Context, uri: Uri): String {
        var name: String? = null
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0)
                }
            }
        }
        return name ?: uri.lastPathSegment ?: ""
    }
}
