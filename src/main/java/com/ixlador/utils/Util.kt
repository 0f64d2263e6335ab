/*
 * Holds app-wide helpers that screens call directly: registering an audio file with MediaStore and
 * making it the default ringtone, notification or alarm sound; AES-encrypting a stream to a file;
 * turning device audio into ItemSong lists; and building dialogs, showcase hints, share, Instagram
 * and WhatsApp intents. Several helpers read or write shared fields on Constant, so their results
 * depend on call order. applyCustomContent clears and sets Constant fields, and formatDuration
 * reads Constant.queuedSongs and may reset Constant.playCount. loadAudioSongs feeds toItemSongs,
 * which formats each length with formatDuration, which in turn parses the current queued song's
 * duration with parseDurationMillis. Screen sizes are read once, when the object is first used.
 */
package com.ixlador.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Toast

import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.AesCipherDataSink
import androidx.media3.datasource.DataSink
import androidx.media3.datasource.DataSpec
import androidx.palette.graphics.Palette

import com.CodeBoy.MediaFacer.AudioGet
import com.CodeBoy.MediaFacer.MediaFacer
import com.CodeBoy.MediaFacer.mediaHolders.audioContent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixlador.emaonline.AuthActivity
import com.ixlador.emaonline.BaseActivity
import com.ixlador.emaonline.MyApplication
import com.ixlador.emaonline.R
import com.ixlador.emaonline.databinding.DialogPaymentSuccessBinding
import com.ixlador.item.ItemSong

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.NumberFormat
import java.util.Collections
import java.util.StringTokenizer

import org.json.JSONObject

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/**
 * The opt-in covers the media3 AesCipherDataSink and util calls used by encryptFile, which belong
 * to media3's unstable API.
 */
@OptIn(UnstableApi::class)
object Util {
    /**
     * Both sizes are read from the system resources when the object is initialised and are never
     * refreshed, so later rotation or window changes do not reach getScreenWidth, getScreenHeight
     * or calculateColumnWidth.
     */
    private val screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels
    private val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels
    private val decelerateInterpolator = DecelerateInterpolator()
    private val accelerateInterpolator = AccelerateInterpolator()
    private val overshootInterpolator = OvershootInterpolator(4f)

    /**
     * Built as a fixed two-character prefix followed by one digit per Build field, each digit
     * being that field's string length modulo 10, with thirteen fields in all, so the result is 15
     * characters. For example, a BRAND of "google" contributes 6. The value is the same on every
     * call for a given build, and devices whose fields have equal lengths produce the same id.
     */
    val deviceId : String
        @SuppressLint("HardwareIds")
        get() = "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +
                Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                Build.ID.length % 10 + Build.MANUFACTURER.length % 10 +
                Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +
                Build.TAGS.length % 10 + Build.TYPE.length % 10 +
                Build.USER.length % 10

    /**
     * Returns the dialog without showing it; because it is not cancelable, the caller must dismiss
     * it itself.
     */
    fun createProgressDialog(context: Context): AlertDialog {
        return MaterialAlertDialogBuilder(context)
            .setView(R.layout.progress_dialog)
            .setCancelable(false)
            .create()
    }

    /**
     * Shortcut for addAudioToMediaStore with keepFile set to true, so the source file stays in
     * place after being registered.
     */
    fun addAudioKeepingFile(context: Context, file: File, type: Int): Boolean {
        return addAudioToMediaStore(context, file, type, true)
    }

    /**
     * Registers the file as an audio row, copies its bytes or points at its path, and makes it the
     * system default for the given RingtoneManager type. It returns false only when the Android Q+
     * copy fails; the older path returns true whenever it finishes without throwing.
     */
    fun addAudioToMediaStore(
        context: Context,
        file: File,
        type: Int,
        keepFile: Boolean
    ): Boolean {
        val values = ContentValues().apply {
            // replace removes every occurrence of "ema_" from the name, so "ema_song.mp3" is
            // stored as "song.mp3"; TITLE gets the same value, extension included.
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name.replace("ema_", ""))
            put(MediaStore.MediaColumns.TITLE, file.name.replace("ema_", ""))
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            // A type other than the three RingtoneManager constants gets no IS_ flag here and no
            // RELATIVE_PATH below.
            when (type) {
                RingtoneManager.TYPE_RINGTONE -> put(MediaStore.Audio.Media.IS_RINGTONE, true)
                RingtoneManager.TYPE_NOTIFICATION -> put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
                RingtoneManager.TYPE_ALARM -> put(MediaStore.Audio.Media.IS_ALARM, true)
            }
        }
        // From Android Q the file's bytes are written into a new MediaStore entry through a
        // content URI, placed under the standard Ringtones, Notifications or Alarms folder;
        // earlier versions register the existing file path through the DATA column instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            when (type) {
                RingtoneManager.TYPE_RINGTONE -> values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES
                )

                RingtoneManager.TYPE_NOTIFICATION -> values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_NOTIFICATIONS
                )

                RingtoneManager.TYPE_ALARM -> values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_ALARMS
                )
            }
            // insert may return null; the uri!! below sits inside the try, so a null URI ends in
            // the catch and returns false.
            val uri =
                context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
            try {
                context.contentResolver.openOutputStream(uri!!).use { out ->
                    val bytes = ByteArray(file.length().toInt())
                    BufferedInputStream(FileInputStream(file)).use { buf ->
                        buf.read(bytes, 0, bytes.size)
                    }
                    out!!.write(bytes)
                    out.flush()
                }
            } catch (ex: Exception) {
                return false
            }
            // Runs only after a successful copy, so a failed copy leaves the default sound
            // unchanged and the source file in place.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri)
            // With keepFile false, the source is deleted only after both the copy and the default
            // have been set.
            if (!keepFile) if (file.exists()) file.delete()
            return true
        } else {
            values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
            val contentUri = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
            // Removes any row already pointing at this path, so the insert below leaves one fresh
            // entry for it.
            context.contentResolver.delete(
                contentUri!!,
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf(file.absolutePath)
            )
            // The inserted row's URI becomes the default directly; the update that follows
            // rewrites the same values on rows matching the path.
            RingtoneManager.setActualDefaultRingtoneUri(
                context, type,
                context.contentResolver.insert(contentUri, values)
            )
            val contentUri2 = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
            context.contentResolver.update(
                contentUri2!!, values,
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf(file.absolutePath)
            )
            return true
        }
    }

    fun copyToClipboard(context: Context, stringToCopy: String?) {
// Gets a handle to the clipboard service.
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

// Creates a new text clip to put on the clipboard
        val clip = ClipData.newPlainText(context.getString(R.string.copy), stringToCopy)

// Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Reads a content JSON and records at most one target in Constant. The first non-empty,
     * non-"0" id among cat_id, blog_id, artist_id and album_id, checked in that order, wins and
     * returns. Only when none matches and useCustomTabs is false is external_link opened in a
     * custom tab, which needs a non-null context. Any JSON error is printed and swallowed, which
     * can leave a field set without its companion: a cat_id with no cat_name sets totalDuration
     * but leaves categoryName unchanged.
     */
    fun applyCustomContent(context: Context?, customContent: JSONObject, useCustomTabs: Boolean) {
        // a new content replaces the targets of any earlier one
        Constant.totalDuration = "0"
        Constant.bufferedPosition = "0"
        Constant.lastPlayed = "0"
        Constant.downloadProgress = "0"
        Constant.currentPosition = "0"
        try {
            if (customContent.has("cat_id") && customContent.getString("cat_id").isNotEmpty() && customContent.getString(
                    "cat_id"
                ) != "0"
            ) {
                Constant.totalDuration = customContent.getString("cat_id")
                Constant.categoryName = customContent.getString("cat_name")
                Constant.repeatMode = customContent.getInt("cat_type")
                return
            }
            if (customContent.has("blog_id") && customContent.getString("blog_id").isNotEmpty() && customContent.getString(
                    "blog_id"
                ) != "0"
            ) {
                Constant.bufferedPosition = customContent.getString("blog_id")
                return
            }
            // For example {"cat_id":"0","artist_id":"12","artist_name":…} skips the category
            // because its id is "0", then sets lastPlayed to "12" and lastArtist from artist_name.
            if (customContent.has("artist_id") && customContent.getString("artist_id").isNotEmpty() && customContent.getString(
                    "artist_id"
                ) != "0"
            ) {
                Constant.lastPlayed = customContent.getString("artist_id")
                Constant.lastArtist = customContent.getString("artist_name")
                return
            }
            if (customContent.has("album_id") && customContent.getString("album_id").isNotEmpty() && customContent.getString(
                    "album_id"
                ) != "0"
            ) {
                Constant.downloadProgress = customContent.getString("album_id")
                Constant.errorMessage = customContent.getString("album_name")
                return
            }
            if (!useCustomTabs && customContent.has("external_link") && customContent.getString(
                    "external_link"
                ).isNotEmpty()
            ) CustomTabs.openUrlInCustomTab(context!!, customContent.getString("external_link"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps a plain-text send in a chooser; when no app can receive it, a long toast is shown
     * instead.
     */
    fun shareText(context: Context, link: String?) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link)
        try {
            context.startActivity(Intent.createChooser(sharingIntent, "بفرست با ..."))
        } catch (e: android.content.ActivityNotFoundException) {
            Toast.makeText(context, "نرم افزاری برای فرستادن موجود نیست.", Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * The context must be an AppCompatActivity and the fragment non-null. The fragment is added
     * without a container view, and commit() schedules the transaction rather than running it at
     * once.
     */
    fun addFragment(context: Context, fragment: Fragment?, tag: String?) {
        val fragmentManager = (context as AppCompatActivity).supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(fragment!!, tag)
        fragmentTransaction.commit()
    }

    /**
     * Converts "h.m.s", "m.s", "h:m:s" or "m:s" to milliseconds, trying the dot form first and the
     * colon form when that throws. For example, "03:25" is a single token under "." and fails to
     * parse as a number; the retry gives 3 minutes and 25 seconds, so the result is 205000.
     * "1.02.03" gives 3723 seconds, or 3723000. A string that fails both ways throws from the
     * catch block.
     */
    fun parseDurationMillis(duration: String?): Int {
        var hours = 0
        var minutes = 0
        var seconds: Int
        try {
            val st: StringTokenizer? = StringTokenizer(duration, ".")
            if (st!!.countTokens() == 3) hours = st.nextToken().toInt()
            minutes = st.nextToken().toInt()
            seconds = st.nextToken().toInt()
        } catch (e: Exception) {
            val st: StringTokenizer? = StringTokenizer(duration, ":")
            if (st!!.countTokens() == 3) hours = st.nextToken().toInt()
            minutes = st.nextToken().toInt()
            seconds = st.nextToken().toInt()
        }
        val totalSeconds = hours * 3600 + minutes * 60 + seconds
        return totalSeconds * 1000
    }

    /**
     * Returns true only when the app may both write system settings and read audio. Otherwise it
     * starts one request and returns false, so the caller must call again after the user responds.
     * Write-settings is checked first: if it is missing, the settings screen for this package
     * opens (or the generic screen, if that launch throws), and read access is not requested on
     * this call. Below Android M it returns true without checking.
     */
    fun requestAudioPermission(context: Context): Boolean {
        var permission: String? = null
        permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                try {
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse(String.format("package:%s", context.packageName))
                    context.startActivity(intent)
                } catch (e: Exception) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_MANAGE_WRITE_SETTINGS
                    context.startActivity(intent)
                }
                return false
            }
            // Asks for READ_MEDIA_AUDIO from Android 13, or READ_EXTERNAL_STORAGE before that,
            // with request code 2; the context must be a BaseActivity here or the cast throws.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                (context as BaseActivity).requestPermissions(arrayOf(permission), 2)
                return false
            }
            return true
        } else {
            return true
        }
    }

    /**
     * Divides by densityDpi/160, the pixels per dp; for example, 300 px at 480 dpi gives 100 dp.
     */
    fun pxToDp(px: Float, context: Context): Float {
        return px / (context.resources.displayMetrics.densityDpi / 160f)
    }

    /**
     * The dismissOnTouch argument is passed as the content text resource. This variant uses a
     * rectangle and also dismisses on touch, unlike showShowcaseSimple and showShowcaseWithText.
     * All three join the package name and id into the singleUse key, so the same id always gives
     * the same key, and all three need a non-null activity for the mask colour.
     */
    fun createShowcase(
        activity: Activity?,
        view: View?,
        dismissOnTouch: Int,
        id: Int
    ): MaterialShowcaseView {
        return MaterialShowcaseView.Builder(activity)
            .setTarget(view)
            .setContentText(dismissOnTouch)
            .renderOverNavigationBar()
            .withRectangleShape()
            .setDismissOnTouch(true)
            .setDismissText(R.string.go_it)
            .setMaskColour(
                ContextCompat.getColor(activity!!,
                    R.color.orange
                )
            )
            .setDelay(100)
            .singleUse("com.ixlador.emaonline$id")
            .show()
    }

    /**
     * Like createShowcase, but with the library's default shape and no dismiss-on-touch setting.
     */
    fun showShowcaseSimple(
        activity: Activity?,
        view: View?,
        dismissOnTouch: Int,
        id: Int
    ): MaterialShowcaseView {
        return MaterialShowcaseView.Builder(activity)
            .setTarget(view)
            .setContentText(dismissOnTouch)
            .renderOverNavigationBar()
            .setDismissText(R.string.go_it)
            .setMaskColour(
                ContextCompat.getColor(activity!!,
                    R.color.orange
                )
            )
            .setDelay(100)
            .singleUse("com.ixlador.emaonline$id")
            .show()
    }

    /**
     * Same as showShowcaseSimple, except that texts sets the string resource of the dismiss
     * button.
     */
    fun showShowcaseWithText(
        activity: Activity?,
        view: View?,
        dismissOnTouch: Int,
        id: Int,
        texts: Int
    ): MaterialShowcaseView {
        return MaterialShowcaseView.Builder(activity)
            .setTarget(view)
            .setContentText(dismissOnTouch)
            .renderOverNavigationBar()
            .setDismissText(texts)
            .setMaskColour(
                ContextCompat.getColor(activity!!,
                    R.color.orange
                )
            )
            .setDelay(100)
            .singleUse("com.ixlador.emaonline$id")
            .show()
    }

    /**
     * Groups digits with the default locale's NumberFormat and appends the Toman suffix, so 25000
     * becomes "25,000" plus the suffix in an English locale.
     */
    fun formatToman(amount: Int): String {
        return NumberFormat.getInstance().format(amount) + " تومان"
    }

    /**
     * Multiplies by density and truncates, so 10 dp at density 2.75 gives 27 px.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    /**
     * Reads the whole stream into memory, closes it, and writes it AES-encrypted to outputFilePath
     * through media3's AesCipherDataSink, using the UTF-8 bytes of key as the secret. It returns
     * the output file, or null if an IOException occurs; key must be non-null.
     */
    fun encryptFile(
        inputStream: InputStream,
        outputFilePath: String?,
        key: String?
    ): File? {
        try {
            val encryptedFile = File(outputFilePath)
            val decrypted: ByteArray = androidx.media3.common.util.Util.toByteArray(inputStream)
            inputStream.close()
            val secret: ByteArray = androidx.media3.common.util.Util.getUtf8Bytes(key!!)
            val cipherDataSink =
                AesCipherDataSink(secret, object : DataSink {
                    private var outputStream: FileOutputStream? = null
                    override fun open(dataSpec: DataSpec) {
                        outputStream = FileOutputStream(encryptedFile)
                    }

                    override fun write(buffer: ByteArray, offset: Int, length: Int) {
                        this.outputStream!!.write(buffer, offset, length)
                    }

                    override fun close() {
                        this.outputStream!!.close()
                    }
                })
            cipherDataSink.open(DataSpec(Uri.fromFile(encryptedFile)))
            try {
                cipherDataSink.write(decrypted, 0, decrypted.size)
            } finally {
                // Closing in finally releases the file stream even when writing throws.
                cipherDataSink.close()
            }
            return encryptedFile
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Queries all external audio through MediaFacer and maps it to ItemSong entries; the query
     * result must be non-null.
     */
    fun loadAudioSongs(ctx: Context): ArrayList<ItemSong?> {
        val audioContents = MediaFacer.withAudioContex(ctx).getAllAudioContent(AudioGet.externalContentUri)
        return toItemSongs(ctx, audioContents!!)
    }

    /**
     * Takes the first swatch present in this order: vibrant, muted, dark vibrant, dark muted,
     * light vibrant, light muted. If none exists it takes the swatch with the largest population.
     * It returns defaultColor when the palette is null or has no swatches.
     */
    fun getPaletteColor(palette: Palette?, defaultColor: Int): Int {
        if (palette != null) {
            return palette.vibrantSwatch?.rgb
                ?: palette.mutedSwatch?.rgb
                ?: palette.darkVibrantSwatch?.rgb
                ?: palette.darkMutedSwatch?.rgb
                ?: palette.lightVibrantSwatch?.rgb
                ?: palette.lightMutedSwatch?.rgb
                ?: if (palette.swatches.isEmpty()) defaultColor else Collections.max(
                    palette.swatches,
                    SwatchComparator.getInstance()
                ).rgb
        }
        return defaultColor
    }

    /**
     * Splits the screen width into columnCount columns, with a gap on both outer edges and between
     * each pair, so columnCount + 1 gaps in all. For example, 1080 px wide, 3 columns and 8 dp at
     * density 2.75 (22 px) gives (1080 − 88) / 3 = 330 after truncation.
     */
    fun calculateColumnWidth(columnCount: Int, verticalGapDp: Int): Int {
        val gapSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                verticalGapDp.toFloat(),
                Resources.getSystem().displayMetrics
            )
        return ((screenWidth - (columnCount + 1) * gapSize) / columnCount).toInt()
    }

    fun getScreenHeight(): Int {
        return screenHeight
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    private fun dismissDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Returns an app deep link when the main or lite Instagram package is installed, otherwise a
     * web profile URL; the intent is not started here.
     */
    fun getInstagramIntent(context: Context, instaId: String) =
        try {
            context.packageManager.getPackageInfo("com.instagram.android", 0)
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("instagram://user?username=${instaId}")
            )

        } catch (e: PackageManager.NameNotFoundException) {
            try {
                context.packageManager.getPackageInfo("com.instagram.lite", 0)
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("instagram://user?username=${instaId}")
                )
            } catch (e: PackageManager.NameNotFoundException) {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://instagram.com/$instaId")
                )
            }
        }

    /**
     * Returns false when the application instance, the connectivity service or the active network
     * is missing.
     */
    fun isNetworkConnected(): Boolean {
        val cm: ConnectivityManager? = MyApplication.getInstance()?.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager?
        val activeNetwork: NetworkInfo? = cm?.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * Each ItemSong gets the media id, the artist, a playable string (the asset URI from Android
     * N, the file path before that), the art URI in two positions, the title, a formatted
     * duration, and a description joining the title and artist labels with "</br>". The remaining
     * arguments are fixed defaults.
     */
    fun toItemSongs(ctx: Context, audioContents: ArrayList<audioContent>): ArrayList<ItemSong?> {
        val itemSongs: ArrayList<ItemSong?> = ArrayList()
        for (c in audioContents) {
            val desc = ctx.getString(R.string.title) + " - " + c.getTitle() + "</br>" + ctx.getString(
                R.string.artist
            ) +
                    " - " + c.getArtist()

            // The duration text comes from formatDuration, so whether it shows hours depends on
            // the current play queue as well as on this song.
            val song = ItemSong(
                c.getMusicID().toString(), "", "",
                c.getArtist(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) c.getAssetFileStringUri() else c.getFilePath(),
                c.getArtUri().toString(),
                c.getArtUri().toString(), c.getTitle(),
                formatDuration(c.getDuration()), desc,
                "0", "0", "0", "0", "", null, "0", "", null, null, false, false, false, false, 0, 0
            )
            itemSongs.add(song)
        }
        return itemSongs
    }

    /**
     * Minutes come from the remainder after whole hours, and the hour part is printed only when
     * the reference length reaches an hour. So 3723000 ms prints "1:02:03" against a reference of
     * an hour or more, and "02:03" against a shorter one. A queued entry whose duration
     * parseDurationMillis cannot read makes this throw.
     */
    @SuppressLint("DefaultLocale")
    fun formatDuration(millis: Long): String {
        val hours = (millis / 3600000).toInt()
        val minutes = (millis % 3600000).toInt() / 60000
        val seconds = (millis % 60000 / 1000).toInt()
        var string = ""
        if (Constant.queuedSongs.size <= Constant.playCount) Constant.playCount = 0
        // The current queued song sets the format for every call (playCount past the end of the
        // queue is reset to 0); with an empty queue the song's own length does.
        val maxDuration = if (Constant.queuedSongs.isEmpty()) millis else parseDurationMillis((Constant.queuedSongs[Constant.playCount] as ItemSong).duration).toLong()
        if ((maxDuration /3600000).toInt() != 0) {
            string = "$hours:"
        }
        string += if (minutes < 10) {
            "0$minutes"
        } else {
            "" + minutes
        }
        string += ":"
        if (seconds < 10) string += "0"
        string += seconds
        return string
    }

    /**
     * Opens the WhatsApp send link in the WhatsApp app when its package is installed, otherwise as
     * a plain view intent for any handler; toNumber is placed into the URL unchanged.
     */
    fun openWhatsApp(context: Context, toNumber: String) {
        val url = "https://api.whatsapp.com/send?phone=$toNumber"
        try {
            context.packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            i.setPackage("com.whatsapp")
            context.startActivity(i)
        } catch (e: PackageManager.NameNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * Turns off auto login, clears the stored token and Constant.isRunning, then starts
     * AuthActivity. CLEAR_TASK with NEW_TASK removes the existing back stack, so earlier screens
     * cannot be returned to, and it also lets a non-activity context start the activity.
     */
    fun logout(ctx: Context) {
        val pref = SharedPref(ctx)

        pref.setAutologin(false)
        pref.setToken(null)
        Constant.isRunning = false
        val intent = Intent(ctx, AuthActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("from", "")
        ctx.startActivity(intent)
    }

    /**
     * Only UI_MODE_NIGHT_YES counts as dark; undefined or any other value is treated as light.
     */
    fun isDarkMode(context: Context): Boolean {

        when (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> return true
            Configuration.UI_MODE_NIGHT_NO -> return false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> return false
            else -> return false
        }
    }

    /**
     * Builds a non-cancelable dialog that shows the success text by default, and the reference
     * line only when refNumber is non-empty. A checkmark or error GIF is loaded into the image. On
     * failure the image also gets a red background and the message switches to the error text. The
     * back button dismisses it, since it cannot be cancelled.
     */
    fun showPaymentStatusDialog(
        context: Context,
        success: Boolean,
        refNumber: String?
    ) {
        val binding = DialogPaymentSuccessBinding.inflate(LayoutInflater.from(context))
        val alertDialog = MaterialAlertDialogBuilder(context)
            .setView(binding.root)
            .setCancelable(false)
            .create()

        binding.txtMessage.setText(R.string.payment_success)
        if (refNumber.isNullOrEmpty().not()) binding.txtRef.apply {
            text = context.getString(R.string.ref_number, refNumber)
            Extension.show(this)
        }
        binding.btnBack.setOnClickListener { dismissDialog(alertDialog, it) }

        Glide.with(context)
            .asGif()
            .load(if (success) R.raw.checkmark else R.raw.error)
            .listener(object : RequestListener<GifDrawable?> {
                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any,
                    target: Target<GifDrawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // play the animation only once
                    resource.setLoopCount(1)
                    // Returning false lets Glide go on to place the GIF into the image view as
                    // usual.
                    return false
                }

                // Returning false here too leaves Glide's default failure handling in place.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable?>,
                    isFirstResource: Boolean
                ): Boolean = false
            })
            .into(binding.image)

        if (!success) {
            binding.image.setBackgroundColor(ContextCompat.getColor(context, R.color.red_700))
            binding.txtMessage.setText(R.string.payment_error)
        }
        alertDialog.show()
    }

    /**
     * Orders swatches by ascending population, so Collections.max in getPaletteColor returns the
     * most common one; getInstance creates one instance lazily and reuses it.
     */
    private class SwatchComparator : java.util.Comparator<Palette.Swatch> {
        override fun compare(lhs: Palette.Swatch, rhs: Palette.Swatch): Int {
            return lhs.population - rhs.population
        }

        companion object {
            private var sharedInstance: SwatchComparator? = null
            fun getInstance(): SwatchComparator? {
                if (sharedInstance == null) {
                    sharedInstance =
                        SwatchComparator()
                }
                return sharedInstance
            }
        }
    }
}
