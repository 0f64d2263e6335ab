/*
 * Gathers app-wide helpers in one injected instance that shares the Application, DBHelper,
 * SharedPref and a single ItemUser. Dialog, share, ad and download helpers build views or intents
 * directly. The playlist and ad calls to the server go through buildRequestBody, which turns a
 * method name and positional arguments into a multipart form whose data part is base64-encoded
 * JSON. That body goes to an async loader whose callback updates the dialog. The JSON starts from
 * the shared ItemUser's id, so after logout runs clearUserData, later requests send an empty id.
 * Ad rotation and interstitial pacing keep their state in Constant.
 */
package com.ixlador.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.ixlador.adapter.AdapterPlaylistDialog
import com.ixlador.adapter.AdapterPlaylistDialog2
import com.ixlador.asyncTask.LoadClickedAd
import com.ixlador.asyncTask.LoadData
import com.ixlador.asyncTask.LoadInsertPlaylist
import com.ixlador.asyncTask.LoadServerPlaylist
import com.ixlador.emaonline.AuthActivity
import com.ixlador.emaonline.DownloadService
import com.ixlador.emaonline.InterstitialAdActivity
import com.ixlador.emaonline.PlayerService
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.interfaces.PlaylistListener
import com.ixlador.interfaces.ServerPlaylistListener
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemAdvertise
import com.ixlador.item.ItemServerPlayList
import com.ixlador.item.ItemSong
import com.ixlador.item.ItemUser
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.util.Collections
import java.util.Random
import javax.inject.Singleton
import javax.net.ssl.HttpsURLConnection
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Scoped as one instance by the injector, so every caller shares the playlistAdapter field and the
 * ItemUser held here.
 */
@Singleton
class Methods(
    context: Application,
    private val dbHelper: DBHelper,
    private val pref: SharedPref,
    private val user: ItemUser
) {
    /**
     * Used for toasts, services and resources where no caller context is passed; it outlives any
     * dialog or activity these helpers open.
     */
    private val application: Application = context
    /**
     * Set by openPlaylists each time a server list loads, replacing the adapter from any earlier
     * dialog; it stays null until the first successful load.
     */
    var playlistAdapter: AdapterPlaylistDialog? = null
    /**
     * Holds the form-part name under which buildRequestBody and buildFileRequestBody attach the
     * image file.
     */
    @SerializedName("song_image")
    private var song_image = "song_image"
    /**
     * Holds the form-part name under which buildFileRequestBody attaches the audio file.
     */
    @SerializedName("song_file")
    private var song_file = "song_file"
    /**
     * Returns a fresh solid fill with a 10 pixel corner radius; mutate keeps later changes to this
     * drawable from reaching other drawables that share its constant state.
     */
    fun createRoundedBackground(color: Int): GradientDrawable {
        val shape = GradientDrawable()
        shape.setColor(color)
        shape.mutate()
        shape.cornerRadius = 10f
        return shape
    }

    /**
     * Reads the file path held in the MediaStore DATA column for the given URI. The URI, the
     * returned cursor and the column value must all be non-null, since each is unwrapped, and the
     * query needs at least one row; use closes the cursor even when reading throws.
     */
    fun getDataPath(uri: Uri?): String {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? = application.contentResolver.query(uri!!, projection, null, null, null)
        val filePath = cursor!!.use {
            it.moveToFirst()
            val columnIndex = it.getColumnIndexOrThrow(projection[0])
            it.getString(columnIndex)
        }
        return filePath!!
    }

    /**
     * Shows a message box that only its OK button can close, since setCancelable(false) blocks
     * back presses and outside taps; the empty button listener is enough because the dialog
     * dismisses itself on a button press.
     */
    fun showAlert(ctx: Context, title: String?, message: String?) {
        val builder = AlertDialog.Builder(
            ctx,
            R.style.ThemeDialog
        )
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(
            ctx.getString(R.string.ok)
        ) { dialogInterface: DialogInterface?, i: Int -> }
        builder.show()
    }

    /**
     * Signs out in a fixed order: clears the auto-login flag and the token, resets
     * Constant.isRunning and wipes the shared ItemUser. It then starts AuthActivity in a new task
     * that replaces the whole back stack, and finishes the calling activity.
     */
    fun logout(activity: Activity) {
        saveLoginState(false)
        pref.setToken(null)
        Constant.isRunning = false
        clearUserData()
        val intent = Intent(activity, AuthActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Passes an empty from extra, where openLogin passes app.
        intent.putExtra("from", "")
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Opens a dialog listing the locally stored playlists and adds the song to the one tapped. The
     * list is loaded once from DBHelper and shared by the adapter and both click paths; song may
     * be null only if no row is ever selected, since onItemSelected unwraps it.
     */
    fun showPlaylistDialog(ctx: Context, song: ItemSong?) {
        val dialog = Dialog(ctx)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_dialog_playlist)
        // The returned list must be mutable, because the add button clears and refills it in
        // place.
        val playlists = dbHelper.getPlaylists(false)
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        val progress = dialog.findViewById<CircularProgressBar>(R.id.progress)
        val button_close_dialog = dialog.findViewById<Button>(R.id.button_close_dialog)
        val empty_tv = dialog.findViewById<TextView>(R.id.tv_empty_dialog_pl)
        val rv_playlist = dialog.findViewById<RecyclerView>(R.id.rv_dialog_playlist)
        val ll_add_playlist = dialog.findViewById<LinearLayout>(R.id.ll_add_playlist)
        val button_add = dialog.findViewById<MaterialButton>(R.id.button_add)
        val button_add_playlist = dialog.findViewById<MaterialButton>(R.id.button_dialog_addplaylist)
        val et_playlist_name = dialog.findViewById<EditText>(R.id.et_playlist_name)
        // The local list is read synchronously, so the spinner stays hidden here.
        progress.visibility = View.GONE
        rv_playlist.layoutManager = LinearLayoutManager(ctx)
        rv_playlist.itemAnimator = DefaultItemAnimator()
        val adapter =
            AdapterPlaylistDialog2(
                playlists,
                object : ClickListenerPlayList() {
                    override fun onItemSelected(position: Int) {
                        // Inserts the song under the tapped playlist's id, then closes the dialog,
                        // so one playlist can be chosen per opening.
                        dbHelper.insertPlaylistSong(song!!, playlists[position].id, false)
                        Toast.makeText(
                            ctx,
                            ctx.getString(com.ixlador.emaonline.R.string.song_add_to_playlist) + playlists[position].name,
                            Toast.LENGTH_SHORT
                        ).show()
                        dialog.dismiss()
                    }

                    // A play-all tap from the adapter switches the dialog to its empty message
                    // instead of playing anything.
                    override fun onPlayAllClicked() {
                        empty_tv.visibility = View.VISIBLE
                        rv_playlist.visibility = View.GONE
                    }
                }
            )
        rv_playlist.adapter = adapter
        // With no stored playlists, the empty message replaces the list until one is created
        // below.
        if (playlists.size == 0) {
            empty_tv.visibility = View.VISIBLE
            rv_playlist.visibility = View.GONE
        }
        iv_close.setOnClickListener {
            dialog.dismiss()
        }
        button_close_dialog.setOnClickListener {
            dialog.dismiss()
        }
        // Reveals the name form and hides the button that revealed it, so the form opens once per
        // dialog.
        button_add_playlist.setOnClickListener {
            ll_add_playlist.visibility = View.VISIBLE
            button_add_playlist.visibility = View.GONE
        }
        button_add.setOnClickListener {
            // value is the typed text when it holds any character above a space, otherwise empty;
            // for example, two spaces give an empty value and the warning toast, while " Rock" is
            // kept with its leading space.
            val value = if (et_playlist_name.text.toString().trim { it <= ' ' }
                    .length > 0) et_playlist_name.text.toString() else ""
            if (value.trim { it <= ' ' }.length > 0) {
                // The list is refilled in place rather than reassigned, because the adapter and
                // the click callback both read this same list object. notifyDataSetChanged then
                // redraws it.
                playlists.clear()
                // Whatever list createPlaylist returns becomes the whole content, not just the new
                // playlist.
                playlists.addAll(dbHelper.createPlaylist(et_playlist_name.text.toString(), false))
                adapter.notifyDataSetChanged()
                // Leaves the empty state that was set when no playlists existed at opening.
                empty_tv.visibility = View.GONE
                rv_playlist.visibility = View.VISIBLE
                Toast.makeText(
                    ctx,
                    ctx.getString(com.ixlador.emaonline.R.string.playlist_added),
                    Toast.LENGTH_SHORT
                ).show()
                // Clearing the field keeps the form open for another name.
                et_playlist_name.setText("")
            } else {
                Toast.makeText(
                    ctx,
                    ctx.getString(com.ixlador.emaonline.R.string.enter_playlist_name),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Copies the window's current attributes, then makes the dialog screen-wide with its
        // height following the content.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        if (dialog.window != null) {
            dialog.window!!.attributes = lp
        }
        if (dialog.window != null) {
            // Removes the default window background so only the layout's own drawing shows.
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        if (dialog.window != null) {
            dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        }
        dialog.show()
    }

    /**
     * Opens the same dialog layout as showPlaylistDialog but backed by the server. It requests the
     * user's playlists, adds the song to a tapped row through addToPlaylist, and creates playlists
     * with add_playlist requests. The list, the progress dialog pd and the views are captured by
     * callbacks that run when each async loader reports back.
     */
    fun openPlaylists(ctx: Context, song: ItemSong?, isDow: Boolean?) {
        val pd = ProgressDialog(ctx)
        val dialog = Dialog(ctx)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_dialog_playlist)
        val iv_close = dialog.findViewById<ImageView>(R.id.iv_close)
        // Starts empty and is filled only by a successful load; the add callback appends to this
        // same list, so the adapter sees new rows.
        val playlists = ArrayList<ItemServerPlayList>()
        val progress = dialog.findViewById<CircularProgressBar>(R.id.progress)
        val button_close_dialog = dialog.findViewById<Button>(R.id.button_close_dialog)
        val empty_tv = dialog.findViewById<TextView>(R.id.tv_empty_dialog_pl)
        val rv_playlist = dialog.findViewById<RecyclerView>(R.id.rv_dialog_playlist)
        val ll_add_playlist = dialog.findViewById<LinearLayout>(R.id.ll_add_playlist)
        val button_add = dialog.findViewById<MaterialButton>(R.id.button_add)
        val button_add_playlist = dialog.findViewById<MaterialButton>(R.id.button_dialog_addplaylist)
        val et_playlist_name = dialog.findViewById<EditText>(R.id.et_playlist_name)
        rv_playlist.layoutManager = LinearLayoutManager(ctx)
        rv_playlist.itemAnimator = DefaultItemAnimator()
        val listener: ServerPlaylistListener = object : ServerPlaylistListener {
            override fun onServerPlaylistFailed() {
                progress.visibility = View.VISIBLE
            }

            // Only a str of 1 with str2 other than -1 fills the list; a str of 1 with str2 of -1
            // leaves the dialog unchanged, and any other str shows the server-error toast.
            override fun onServerPlaylistLoaded(str: String, str2: String, str3: String, arrayList: ArrayList<out Any>) {
                progress.visibility = View.GONE
                if (str == "1") {
                    if (str2 != "-1") {
                        // The loader hands back an untyped list; the cast assumes it holds
                        // ItemServerPlayList rows.
                        playlists.addAll(arrayList as ArrayList<ItemServerPlayList>)
                        // Kept in the shared playlistAdapter field, so opening another dialog
                        // replaces it.
                        playlistAdapter = AdapterPlaylistDialog(
                            playlists,
                            object : ClickListenerPlayList() {
                                override fun onItemSelected(position: Int) {
                                    // Reads the row by position from the same list the adapter
                                    // shows, so positions stay aligned.
                                    val item: ItemServerPlayList = playlists[position]
                                    // A null song sends a null song id.
                                    addToPlaylist(pd, item, song?.id)
                                    dialog.dismiss()
                                }

                                override fun onPlayAllClicked() {
                                    empty_tv.visibility = View.VISIBLE
                                    rv_playlist.visibility = View.GONE
                                    rv_playlist.adapter = playlistAdapter
                                }
                            }
                        )
                        rv_playlist.adapter = playlistAdapter
                        if (playlists.size == 0) {
                            empty_tv.visibility = View.VISIBLE
                            rv_playlist.visibility = View.GONE
                        }
                    }
                } else {
                    Toast.makeText(ctx, ctx.getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Requests page 0 of the current user's playlists; for my_playlist, name and playlist_id
        // go out as empty songs and playlist_id fields, and user.userId becomes user_id.
        val requestBody = buildRequestBody(
            "my_playlist",
            0,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            user.userId,
            "",
            null
        )
        // LoadServerPlaylist reports through listener; the string argument is handed to its
        // execute as given.
        LoadServerPlaylist(listener, requestBody).execute("0")
        button_close_dialog.setOnClickListener { dialog.dismiss() }
        button_add_playlist.setOnClickListener {
            ll_add_playlist.visibility = View.VISIBLE
            button_add_playlist.visibility = View.GONE
        }
        // Each tap sends add_playlist with the field's text at tap time; the reply listener then
        // rereads the field to build the new row.
        button_add.setOnClickListener {
            val listener2: PlaylistListener = object : PlaylistListener {
                override fun onPlaylistFailed() {
                    pd.show()
                }

                override fun onPlaylistLoaded(
                    str: String,
                    str2: String,
                    str3: String,
                    playlistId: String
                ) {
                    pd.dismiss()
                    // On success the server message str3 is shown first, then the name is checked.
                    // A field left blank at reply time shows the enter-name toast and adds no row,
                    // although the request was already sent.
                    if (str == "1") {
                        Toast.makeText(ctx, str3, Toast.LENGTH_SHORT).show()
                        val value =
                            if (et_playlist_name.text.toString().trim { it <= '\u0020' }.isNotEmpty()) {
                                et_playlist_name.text.toString()
                            } else {
                                ""
                            }
                        if (value.trim { it <= '\u0020' }.isNotEmpty()) {
                            // The new row takes the id returned by the server and is appended
                            // last, so notifyItemInserted gets size minus one; with 3 rows, the
                            // new one is at position 3.
                            playlists.add(
                                ItemServerPlayList(
                                    playlistId!!,
                                    et_playlist_name.text.toString(),
                                    ArrayList<ItemSong>()
                                )
                            )
                            // If the first load never set an adapter, rv_playlist.adapter is null
                            // and only the list changes.
                            rv_playlist.adapter?.notifyItemInserted(playlists.size - 1)
                            if (playlists.size > 0) {
                                empty_tv.visibility = View.GONE
                                rv_playlist.visibility = View.VISIBLE
                            }
                            et_playlist_name.setText("")
                            return
                        }
                        Toast.makeText(
                            ctx,
                            ctx.getString(R.string.enter_playlist_name),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    Toast.makeText(ctx, ctx.getString(R.string.err_server), Toast.LENGTH_SHORT)
                        .show()
                }
            }
            LoadInsertPlaylist(
                listener2,
                buildRequestBody(
                    "add_playlist",
                    0,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    et_playlist_name.text.toString(),
                    "",
                    user.userId,
                    "",
                    null
                )
            ).execute()
        }
        iv_close.setOnClickListener { dialog.dismiss() }
        // Same window setup as showPlaylistDialog: screen width, content height, transparent
        // background and the dialog animation style.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.show()
    }

    /**
     * Starts a DownloadAsyncTask for uri only when Util.requestAudioPermission returns true. The
     * file name joins the display name FileUtils reads for the URI with the extension it takes
     * from the string.
     */
    fun openUrl(context: Context, uri: String?) {
        if (Util.requestAudioPermission(context)) {
            DownloadAsyncTask(
                context,
                FileUtils.getDisplayName(
                    context,
                    Uri.parse(uri)
                ) + FileUtils.getFileExtension(uri)
            ).execute(uri)
        }
    }

    /**
     * Sends an add_to_playlist request linking songId to the server playlist item; without a
     * network it only shows a toast. Replies use the Application context, since the dialog that
     * calls this is dismissed right after the call.
     */
    private fun addToPlaylist(
        pd: ProgressDialog,
        item: ItemServerPlayList,
        songId: String?
    ) {
        if (Util.isNetworkConnected()) {
            val listener: SuccessListener = object : SuccessListener {
                override fun onSuccessFailed() {
                    pd.show()
                }

                override fun onSuccess(str: String, str2: String, str3: String?) {
                    pd.dismiss()
                    // A confirmation appears only when both str and str2 are 1; a str of 1 with
                    // any other str2 shows nothing, and any other str shows the server error.
                    if (str == "1") {
                        if (str2 == "1") {
                            Toast.makeText(
                                application,
                                (application.getString(com.ixlador.emaonline.R.string.song_add_to_playlist) + item.name),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            application,
                            application.getString(com.ixlador.emaonline.R.string.err_server),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            // By position, songId becomes song_id, item.id becomes parent_id, the empty name
            // becomes remove and user.userId becomes user_id.
            val requestBody = buildRequestBody(
                "add_to_playlist",
                0,
                "",
                songId,
                "",
                "",
                "",
                "",
                "",
                item.id,
                "",
                "",
                "",
                "",
                "",
                user.userId,
                "",
                null
            )
            LoadData(listener, requestBody).execute()
        } else {
            Toast.makeText(
                application,
                application.getString(com.ixlador.emaonline.R.string.err_internet_not_conn),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Shares a song through the system chooser. With isReport, a text message and a subject are
     * sent; otherwise the song's URL is attached as an audio stream alongside the same kind of
     * text. The message joins the listening string, title, artist and app name between fixed
     * literals.
     */
    fun shareSong(ctx: Context, itemSong: ItemSong, isReport: Boolean) {
        if (isReport) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.setType("text/plain")
            sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                ctx.resources.getString(R.string.share_song)
            )
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                ctx.resources.getString(R.string.listening) + "  " + itemSong.title + " \u0627\u0632 " +
                        itemSong.artist +
                        "\n\n\u0627\u0632 \u0637\u0631\u06cc\u0642 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 " +
                        application.resources.getString(R.string.app_name) +
                        "\n\n\u0628\u0627 \u062f\u0627\u0646\u0644\u0648\u062f \u0646\u0648\u0627\u060c\u06af\u0646\u062c\u06cc\u0646\u0647 \u0645\u0648\u0633\u06cc\u0642\u06cc \u0642\u0634\u0642\u0627\u06cc\u06cc \u0631\u0627 \u0647\u0645\u0631\u0627\u0647 \u062e\u0648\u062f \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u06cc\u062f - https://music.example/app/music.apk"
            )
            ctx.startActivity(
                Intent.createChooser(
                    sharingIntent,
                    ctx.resources.getString(R.string.share_song)
                )
            )
            return
        }
        // Only the stream share is wrapped; any exception while building or starting it is printed
        // and the share is dropped.
        try {
            val share = Intent(Intent.ACTION_SEND)
            share.setType("audio/mp3")
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(itemSong.url))
            share.putExtra(
                Intent.EXTRA_TEXT,
                application.resources.getString(R.string.listening) + "  " + itemSong.title + " \u0627\u0632 " +
                        itemSong.artist +
                        "\n\n\u0627\u0632 \u0637\u0631\u06cc\u0642 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 " +
                        application.resources.getString(R.string.app_name) +
                        "\n\n\u0628\u0627 \u062f\u0627\u0646\u0644\u0648\u062f \u0646\u0648\u0627\u060c\u06af\u0646\u062c\u06cc\u0646\u0647 \u0645\u0648\u0633\u06cc\u0642\u06cc \u0642\u0634\u0642\u0627\u06cc\u06cc \u0631\u0627 \u0647\u0645\u0631\u0627\u0647 \u062e\u0648\u062f \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u06cc\u062f - https://music.example/app/music.apk"
            )
            ctx.startActivity(
                Intent.createChooser(
                    share,
                    ctx.resources.getString(R.string.share_song)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When there is a network, Constant.isSyncEnabled is set and Constant.recentSongs is
     * non-empty, adds one banner image to linearLayout, picked as the least-shown entry. Each call
     * adds another ImageView and replaces the container's click listener.
     */
    fun showBannerAd(context: Context?, linearLayout: LinearLayout) {
        if (Util.isNetworkConnected() && Constant.isSyncEnabled && Constant.recentSongs.size > 0) {
            // Collections.sort is stable, so the shuffle only decides the order among ads with the
            // same show count. The least-shown ad always comes first, and ties are broken at
            // random.
            Collections.shuffle(Constant.recentSongs)
            Collections.sort(Constant.recentSongs) { lhs: ItemAdvertise, rhs: ItemAdvertise -> lhs.show - rhs.show }
            val item: ItemAdvertise = Constant.recentSongs[0]
            val adView = ImageView(context)
            // A stored height of 0 lets the view wrap the loaded image; any other value is used as
            // a pixel height, so 150 gives a 150 pixel banner.
            adView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (item.height != 0) item.height else ViewGroup.LayoutParams.WRAP_CONTENT
            )
            adView.adjustViewBounds = true
            adView.scaleType = ImageView.ScaleType.FIT_XY
            // context must be non-null here; Glide loads item.file into the view asynchronously.
            Glide.with(context!!).load(item.file).into(adView)
            // Raising the count steers the next call's sort elsewhere; with counts 2, 2 and 5, one
            // of the 2s is shown and becomes 3.
            item.show = item.show + 1
            Constant.recentSongs[0] = item
            linearLayout.addView(adView)
            // The listener sits on the whole container, not just the image.
            linearLayout.setOnClickListener {
                // An ad without a link does nothing on tap, and no click is reported.
                if (item.link == null || item.link!!.length == 0) {
                    return@setOnClickListener
                }

                // Playback is stopped through the service's stop action before the browser tab
                // opens.
                if (PlayerService.isPlaying()) {
                    val intent =
                        Intent(application, PlayerService::class.java)
                    intent.setAction("action.ACTION_STOP")
                    application.startService(intent)
                }

                CustomTabs.openUrlInCustomTab(context, item.link)
                // Reports the click with the ad id in the deviceID slot, which buildRequestBody
                // sends as advertise_id; both reply callbacks are empty.
                LoadClickedAd(object : SuccessListener {
                    override fun onSuccessFailed() {}
                    override fun onSuccess(str: String, str2: String, str3: String?) {}
                },
                    buildRequestBody(
                        "advertise_click",
                        0,
                        item.id,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        null
                    )
                ).execute()
            }
        }
    }

    /**
     * Runs action, except that while Constant.favoriteSongs is non-empty each call raises
     * Constant.volumeLevel. Whenever the new value is a multiple of Constant.retryCount, it opens
     * InterstitialAdActivity instead of running action. With retryCount 3, calls one and two run
     * action and call three opens the ad. retryCount must not be 0, since the remainder would
     * throw.
     */
    fun showInterstitialOrRun(
        context: Context,
        i: Int,
        s: String?,
        action: (() -> Unit)?
    ) {
        if (Constant.favoriteSongs.size > 0) {
            Constant.volumeLevel = Constant.volumeLevel + 1
            if (Constant.volumeLevel % Constant.retryCount == 0) {
                context.startActivity(
                    Intent(
                        context,
                        InterstitialAdActivity::class.java
                    )
                )
                return
            }
            action?.invoke()
            return
        }
        action?.invoke()
    }

    /**
     * Spins the view one full turn in 300 ms with acceleration, then scales both axes together
     * from 0.2 to full in another 300 ms with an overshoot, so the effect lasts 600 ms.
     */
    fun animateHeartButton(buttonFav: View) {
        val animatorSet = AnimatorSet()
        val rotationAnim = ObjectAnimator.ofFloat(buttonFav, "rotation", 0f, 360f)
        rotationAnim.setDuration(300)
        rotationAnim.interpolator = AccelerateInterpolator()
        val bounceAnimX = ObjectAnimator.ofFloat(buttonFav, "scaleX", 0.2f, 1f)
        bounceAnimX.setDuration(300)
        bounceAnimX.interpolator = OvershootInterpolator()
        val bounceAnimY = ObjectAnimator.ofFloat(buttonFav, "scaleY", 0.2f, 1f)
        bounceAnimY.setDuration(300)
        bounceAnimY.interpolator = OvershootInterpolator()
        bounceAnimY.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
        })

        // ترکیب انیمیشن‌ها (بازگشت بعد از چرخش)
        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim)
        animatorSet.start()
    }
    /**
     * Persists the auto-login flag in SharedPref; logout passes false.
     */
    fun saveLoginState(isSuccess: Boolean) {
        pref.setAutologin(isSuccess)
    }

    /**
     * Works as a toggle: when Constant.isRunning is set it logs out, which needs ctx to be an
     * Activity or the cast throws; otherwise it opens the login screen.
     */
    fun handleAuthClick(ctx: Context) {
        if (Constant.isRunning) {
            logout(ctx as Activity)
            Toast.makeText(ctx, ctx.getString(R.string.logout_success), Toast.LENGTH_SHORT).show()
        } else {
            openLogin(ctx)
        }
    }

    /**
     * Opens the auth screen from a feature that needs a login.
     */
    fun openLogin(ctx: Context) {
        // No task flags are set, unlike logout, so the caller stays beneath the auth screen.
        val intent = Intent(ctx, AuthActivity::class.java)
        intent.putExtra("from", "app")
        ctx.startActivity(intent)
    }
    /**
     * Builds an id from a random number below 999999 followed by five digits of the current time
     * in milliseconds, the sixth through second from the end. For a time string ending in 123456
     * and a random 42, the result is 4212345; the prefix is not padded, so lengths vary.
     */
    fun generateRandomId(): String {
        val current = System.currentTimeMillis()
        val currentN = current.toString()
        val prefixx = Random().nextInt(999999)
        val suffix = currentN.substring(currentN.length - 6, currentN.length - 1)
        return prefixx.toString() + suffix
    }

    /**
     * Blanks every field of the injected ItemUser in place. The same instance feeds user_id to
     * buildRequestBody, so later requests carry an empty id until it is filled again.
     */
    fun clearUserData() {
        user.userId=("")
        user.name=("")
        user.email=("")
        user.mobile=("")
        user.availableAt=("")
        user.isSpecial=(false)
        user.token=("")
        user.referralCode=("")
    }

    /**
     * Queues a song with DownloadService unless there is no network or DBHelper already marks its
     * id as downloaded; either case only shows a toast.
     */
    fun downloadSong(itemSong: ItemSong) {
        if (!Util.isNetworkConnected()) {
            Toast.makeText(
                application,
                application.getResources().getString(R.string.err_internet_not_conn),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val downloadDir = application.getExternalFilesDir("songs")
        // A song without a tempName gets a fresh id from generateRandomId for this request's file
        // name; it is not written back to itemSong.
        var tmpName = itemSong.tempName
        if (tmpName == null) {
            tmpName = generateRandomId()
        }
        // The file sits in the app's external songs folder as the temp name plus .mp3; only its
        // name and the folder path are sent to the service.
        val outputFile = File(
            downloadDir,
            tmpName + ".mp3"
        )
        if (!dbHelper.isDownloaded(itemSong.id)) {
            val downloadUrl = itemSong.url
            val service = DownloadService.instance()
            val downloadIntent: Intent
            // ADD is sent when no instance exists or the existing one reports it is running; START
            // is used only for an instance that exists but is not running.
            if (service == null || service.isRunning()) {
                downloadIntent = Intent(application, DownloadService::class.java)
                downloadIntent.setAction("com.mydownload.action.ADD")
            } else {
                downloadIntent = Intent(application, DownloadService::class.java)
                downloadIntent.setAction("com.mydownload.action.START")
            }
            downloadIntent.putExtra("downloadUrl", downloadUrl)
            downloadIntent.putExtra("file_path", downloadDir.toString())
            downloadIntent.putExtra("file_name", outputFile.getName())
            // The whole item travels as an extra alongside the url.
            downloadIntent.putExtra("item", itemSong)
            application.startService(downloadIntent)
            return
        }
        Toast.makeText(
            application,
            application.getResources().getString(R.string.already_download),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only ever switches to RTL; any isRTL string other than true leaves the window's current
     * direction.
     */
    fun setRtlLayout(window: Window) {
        if (application.getResources().getString(R.string.isRTL) == "true") {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
    }

    /**
     * Formats a count for display. Below 1000, and for any negative number, it prints the whole
     * value with grouping. Otherwise it divides by the largest power of 1000 not above the value
     * and appends k, M, B, T, P or E with one decimal: 999 gives 999, 1500 gives 1.5k and 2500000
     * gives 2.5M.
     */
    fun formatCount(number: Number): String {
        val value = number.toLong()
        var exp = 0
        return if (value < 1000) {
            DecimalFormat("#,##0").format(value)
        } else {
            val suffixes = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
            // exp is the digit count minus one, and exp / 3 * 3 rounds it down to a multiple of
            // three, whose quotient by 3 indexes suffixes; 12345 has exp 4, is divided by 10^3 and
            // gives 12.3k.
            exp = Math.floor(Math.log10(value.toDouble())).toInt()
            val truncated = value / Math.pow(10.0, (exp / 3 * 3).toDouble())
            if (exp / 3 < 1 || exp / 3 > 6) {
                DecimalFormat("#,##0").format(value)
            } else {
                DecimalFormat("#0.0").format(truncated) + suffixes[exp / 3]
            }
        }
    }

    /**
     * Turns a server method name and positional arguments into a multipart form. The JSON is
     * seeded from a serialized API instance plus the method name, package name, a fixed
     * version_code and flavor, the SharedPref token when present and the shared user id. The when
     * block then copies only the arguments that method uses, often under keys unrelated to the
     * parameter name. Methods not listed send only the common fields.
     */
    fun buildRequestBody(
        method: String,
        page: Int,
        deviceID: String,
        song_id: String?,
        search_txt: String?,
        search_type: String?,
        where: String?,
        order: String?,
        artist_name: String?,
        playlist_id: String?,
        rate: String?,
        email: String?,
        password: String?,
        name: String?,
        phone: String?,
        user_id: String?,
        report: String?,
        filePath: File?
    ): RequestBody {
        val beat = Gson().toJsonTree(API())
        val requestObject = beat as JsonObject
        requestObject.addProperty("method_name", method)
        requestObject.addProperty("package_name", application.getPackageName())
        requestObject.addProperty("version_code", 70)
        requestObject.addProperty("flavor", "Zarinpal")
        if (pref.token != null) {
            requestObject.addProperty("token", pref.token)
        }
        // Branches that add user_id again replace this value, since adding an existing key
        // overwrites it; they send the user_id argument instead, which may differ or be null.
        requestObject.addProperty("user_id", user.userId)
        when (method) {
            "all_songs" -> {
                requestObject.addProperty("where", search_txt)
                requestObject.addProperty("order", search_type)
                requestObject.addProperty("page", page.toString())
            }

            "playlist" -> requestObject.addProperty("page", page.toString())
            "post_list" -> {
                requestObject.addProperty("search_text", search_txt)
                requestObject.addProperty("type", deviceID)
                requestObject.addProperty("page", page.toString())
            }

            "all_society", "all_podcast", "all_special" -> requestObject.addProperty(
                "page",
                page.toString()
            )

            "latest" -> requestObject.addProperty("page", page.toString())
            "cat_songs" -> {
                requestObject.addProperty("cat_id", where)
                requestObject.addProperty("page", page.toString())
            }

            "cat_list" -> requestObject.addProperty("page", page.toString())
            "album_list" -> {
                requestObject.addProperty("type", deviceID)
                requestObject.addProperty("page", page.toString())
            }

            "album_songs" -> {
                requestObject.addProperty("album_id", order)
                requestObject.addProperty("page", page.toString())
            }

            "artist_album_list" -> {
                requestObject.addProperty("artist_id", song_id)
                // page goes out as a number here and in both price fields below, while the other
                // branches send it as a string.
                requestObject.addProperty("page", page)
            }

            "official_album_list" -> {
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("page", page.toString())
            }

            "single_song" -> {
                requestObject.addProperty("song_id", song_id)
                requestObject.addProperty("device_id", deviceID)
            }

            "add_view_post" -> requestObject.addProperty("id", song_id)
            "playlist_songs" -> {
                requestObject.addProperty("playlist_id", playlist_id)
                requestObject.addProperty("page", page.toString())
            }

            "artist_name_songs" -> {
                requestObject.addProperty("artist_name", artist_name)
                requestObject.addProperty("page", page.toString())
            }

            "artist_list" -> requestObject.addProperty("page", page.toString())
            "song_rating" -> {
                requestObject.addProperty("post_id", song_id)
                requestObject.addProperty("device_id", deviceID)
                requestObject.addProperty("rate", rate)
            }

            "song_report" -> {
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("song_id", song_id)
                requestObject.addProperty("report", report)
            }

            "song_suggest" -> {
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("song_title", name)
                requestObject.addProperty("message", report)
            }

            "notice" -> {
                requestObject.addProperty("page", page.toString())
                // deviceID picks the type: 0 gives all, 1 gives notice, and any other value,
                // including an empty one, gives offer.
                when (deviceID) {
                    "0" -> requestObject.addProperty("type", "all")
                    "1" -> requestObject.addProperty("type", "notice")
                    else -> requestObject.addProperty("type", "offer")
                }
            }

            "home" -> requestObject.addProperty("user_id", user_id)
            "add_playlist" -> {
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("playlist_name", name)
            }

            "add_to_playlist" -> {
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("song_id", song_id)
                requestObject.addProperty("parent_id", playlist_id)
                // name carries the remove flag; addToPlaylist passes an empty string.
                requestObject.addProperty("remove", name)
            }

            "remove_playlist" -> {
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("parent_id", playlist_id)
            }

            "my_playlist" -> {
                requestObject.addProperty("songs", name)
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("playlist_id", playlist_id)
                requestObject.addProperty("page", page.toString())
            }

            "song_download" -> {
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("song_id", song_id)
                requestObject.addProperty("tmp_name", name)
            }

            "remove_download" -> {
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("song_id", song_id)
                requestObject.addProperty("tmp_name", name)
            }

            "download" -> {
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("page", page.toString())
            }

            "song_search" -> {
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("page", page.toString())
                requestObject.addProperty("search_text", search_txt)
                requestObject.addProperty("search_type", search_type)
                requestObject.addProperty("where", where)
                requestObject.addProperty("order", order)
            }

            "list_changes" -> requestObject.addProperty("name", name)
            "forgot_pass" -> requestObject.addProperty("user_email", email)
            "user_login" -> {
                requestObject.addProperty("email", email)
                requestObject.addProperty("password", password)
            }

            "user_verification" -> {
                requestObject.addProperty("phone", phone)
                requestObject.addProperty("password", password)
            }

            "user_profile_update" -> {
                requestObject.addProperty("user_id", user_id)
                requestObject.addProperty("name", name)
                requestObject.addProperty("email", email)
                requestObject.addProperty("password", password)
                requestObject.addProperty("phone", phone)
            }

            "user_profile" -> requestObject.addProperty("user_id", user_id)
            "verify_purchase" -> requestObject.addProperty("user_id", user.userId)
            "user_register" -> {
                requestObject.addProperty("name", name)
                requestObject.addProperty("email", email)
                requestObject.addProperty("password", password)
                requestObject.addProperty("phone", phone)
                // The referral id is sent only when deviceID is non-empty, so registering without
                // a code leaves the key out.
                if (!TextUtils.isEmpty(deviceID)) {
                    requestObject.addProperty("referral_id", deviceID)
                }
            }

            "user_send_code" -> requestObject.addProperty("phone", phone)
            "user_change_pass" -> {
                requestObject.addProperty("phone", phone)
                requestObject.addProperty("password", password)
            }

            "plan_list" -> {}
            "user_purchase" -> {
                requestObject.addProperty("price", page)
                requestObject.addProperty("res_number", deviceID)
                requestObject.addProperty("ref_number", song_id)
                requestObject.addProperty("code", search_txt)
                // A discount code stored in SharedPref is attached only when it is non-empty.
                if (!TextUtils.isEmpty(pref.discount)) {
                    requestObject.addProperty("discount_code", pref.discount)
                }
                requestObject.addProperty("user_id", user.userId)
            }

            "purchase_album" -> {
                requestObject.addProperty("album_id", order)
                requestObject.addProperty("name", name)
                requestObject.addProperty("price", page)
                requestObject.addProperty("res_number", deviceID)
                requestObject.addProperty("ref_number", song_id)
                requestObject.addProperty("code", search_txt)
                if (!TextUtils.isEmpty(pref.discount)) {
                    requestObject.addProperty("discount_code", pref.discount)
                }
                requestObject.addProperty("user_id", user.userId)
            }

            "advertise_click" -> requestObject.addProperty("advertise_id", deviceID)
            "request_payment" -> {
                requestObject.addProperty("plan_id", deviceID)
                requestObject.addProperty("amount", song_id)
                requestObject.addProperty("type", search_txt)
                requestObject.addProperty("description", search_type)
            }

            "discount_check" -> {
                requestObject.addProperty("code", deviceID)
                requestObject.addProperty("amount", song_id)
                requestObject.addProperty("type", search_txt)
            }

            "referral_check" -> requestObject.addProperty("referral_code", deviceID)
            "payment_log" -> requestObject.addProperty("page", page.toString())
        }
        val builder: MultipartBody.Builder
        // For song_suggest, filePath must be non-null since it is unwrapped; the file goes into
        // the part named by song_image with the wildcard image type.
        builder = if (method == "song_suggest") {
            val fileType = "image/*".toMediaTypeOrNull()
            MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(song_image, filePath!!.name, filePath.asRequestBody(fileType))
        } else {
            MultipartBody.Builder()
                .setType(MultipartBody.FORM)
        }
        // API.base64Encode turns the JSON string into the data part, the only form field that
        // carries request values.
        return builder.addFormDataPart(
            "data", API.base64Encode(
                requestObject.toString()
            )
        ).build()
    }

    /**
     * Builds a two-file upload: an image under the song_image part, an audio file under the
     * song_file part, and the same base64 data part as buildRequestBody. Its JSON has no
     * version_code, flavor or default user_id, and only song_suggest adds fields beyond method,
     * package and token.
     */
    fun buildFileRequestBody(
        method: String,
        page: Int,
        device_id: String?,
        song_id: String?,
        search_txt: String?,
        search_type: String?,
        where: String?,
        order: String?,
        artist_name: String?,
        playlist_id: String?,
        rate: String?,
        email: String?,
        password: String?,
        name: String?,
        phone: String?,
        user_id: String?,
        report: String?,
        file: File,
        fil2: File
    ): RequestBody {
        val beat = Gson().toJsonTree(API())
        val saveObj = beat as JsonObject
        saveObj.addProperty("method_name", method)
        saveObj.addProperty("package_name", application.packageName)
        if (pref.token != null) {
            saveObj.addProperty("token", pref.token)
        }
        if (method == "song_suggest") {
            saveObj.addProperty(
                "user_id",
                user_id
            )
            saveObj.addProperty("song_title", name)
            saveObj.addProperty("message", report)
        }
        val imgType = "image/*".toMediaTypeOrNull()
        val audioType = "audio/*".toMediaTypeOrNull()
        val builder: MultipartBody.Builder =
            MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    song_image,
                    file.name,
                    file.asRequestBody(imgType)
                )
                .addFormDataPart(
                    song_file,
                    fil2.name,
                    fil2.asRequestBody(audioType)
                )
        return builder.addFormDataPart(
            "data", API.base64Encode(saveObj.toString())
        ).build()
    }

    /**
     * Downloads and decodes an image from url on the calling thread, so it must not run on the
     * main thread, where Android rejects network access. An IOException is printed and gives null,
     * as does a stream BitmapFactory cannot decode; a connection, once opened, is disconnected in
     * finally.
     */
    fun loadBitmap(url: String?): Bitmap? {
        var bmImg: Bitmap? = null
        var conn: HttpURLConnection? = null
        try {
            val myFileUrl = URL(url)
            val `is`: InputStream
            if ("http://panel.example".contains("https://")) {
                conn = myFileUrl.openConnection() as HttpsURLConnection
                conn.setDoInput(true)
                conn.connect()
                `is` = conn.inputStream
            } else {
                conn = myFileUrl.openConnection() as HttpURLConnection
                conn.setDoInput(true)
                conn.connect()
                `is` = conn.inputStream
            }
            // use closes the input stream after decoding, even if decoding throws.
            bmImg = `is`.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            conn?.disconnect()
        }
        return bmImg
    }

    /**
     * Returns a linear gradient with 15 pixel corners, running from startColor at the bottom to
     * endColor at the top.
     */
    fun createGradientDrawable(startColor: Int, endColor: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setCornerRadius(15f)
        drawable.setColors(intArrayOf(startColor, endColor))
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
        drawable.orientation = GradientDrawable.Orientation.BOTTOM_TOP
        drawable.mutate()
        return drawable
    }

    /**
     * Resolves a picked image URI to a file path. It first treats the URI as a document, takes the
     * id after the colon and looks it up among external MediaStore images, returning an empty
     * string when no row matches. Any exception falls back to querying the URI itself, then to its
     * path when that query gives no cursor; a null URI gives null.
     */
    fun getRealPathFromUri(uri: Uri?): String? {
        try {
            var path = ""
            // A document id of image:42 gives 42 for the lookup; an id without a colon throws on
            // the index and lands in the catch.
            val wholeID = DocumentsContract.getDocumentId(uri)!!

            // Split at colon, use second item in the array
            val id = wholeID.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[1]
            val column = arrayOf(MediaStore.Images.Media.DATA)

            // where id is equal to
            val sel = MediaStore.Images.Media._ID + "=?"
            val cursor = application.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel,
                arrayOf(id), null
            )
            // A null cursor throws here and is handled by the fallback in catch.
            val columnIndex = cursor!!.getColumnIndexOrThrow(column[0])
            if (cursor.moveToFirst()) {
                path = cursor.getString(columnIndex)
            }
            cursor.close()
            return path
        } catch (e: Exception) {
            e.printStackTrace()
            if (uri == null) {
                return null
            }
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cursor1 = application.contentResolver.query(uri, proj, null, null, null)
            if (cursor1 != null) {
                // use closes the fallback cursor; this path reads the first row without checking
                // that one exists.
                return cursor1.use {
                    val column_index = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    it.moveToFirst()
                    it.getString(column_index)
                }
            }
            return uri.path
        }
    }
}
