/*
 * Stores the app's local music data in an SQLite database: saved songs, downloads, two recent
 * lists, two sets of playlists with their songs, and one row of about data. Most methods pick a
 * table, often through an isOnline flag that selects the online table or its _offline or _off
 * twin, and read or write through the one writable handle opened when the helper is constructed.
 * Writers turn an ItemSong into ContentValues, store quotes in title and category as %27, and pass
 * image and url strings through sharedPref.encrypt2. Readers reverse both steps and rebuild
 * ItemSong objects, adding album purchase data only when album_official is "1". Raising
 * DATABASE_VERSION makes onUpgrade drop and rebuild every table, so stored data does not survive a
 * version bump.
 */
package com.ixlador.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Environment
import android.text.TextUtils
import com.ixlador.emaonline.R
import com.ixlador.item.ItemAbout
import com.ixlador.item.ItemMyPlayList
import com.ixlador.item.ItemSong
import java.io.File
import java.util.Collections

@Suppress("SpellCheckingInspection")
class DBHelper(private val context: Context, private val sharedPref: SharedPref) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Opened in the constructor, so creating a DBHelper creates or upgrades the database file at
     * once, running onCreate or onUpgrade on the calling thread. Every method below shares this
     * single handle, and none of them closes it.
     */
    private val database: SQLiteDatabase = this.writableDatabase
    /**
     * Deletes every song row tied to playlist pid in the playlist-song table that isOnline picks;
     * deletePlaylist calls it so that no song rows point at a removed playlist.
     */
    private fun removePlaylistSongs(pid: String, isOnline: Boolean) {
        val table = if (isOnline) "playlistsong" else "playlistsong_offline"
        database.delete(table, "pid=?", arrayOf(pid))
    }

    /**
     * True when any row in the chosen playlist-song table has this sid, whatever its pid. A null
     * sid becomes the text "null" through toString, so it only matches a row that stored that
     * text.
     */
    private fun existsInPlaylist(sid: String?, isOnline: Boolean): Boolean {
        val table = if (isOnline) "playlistsong" else "playlistsong_offline"
        // Only the row count matters here, so the projection chosen does not change the result.
        val cursor = database.query(table, playlistsong_offline, "sid=?", arrayOf(sid.toString()), null, null, null)
        val exist = cursor != null && cursor.count > 0
        cursor?.close()
        return exist
    }

    /**
     * Same lookup as existsInPlaylist, but against recent or recent_off; insertRecent uses it to
     * drop an older copy before adding the song again.
     */
    private fun existsInRecent(sid: String?, isOnline: Boolean): Boolean {
        val table = if (isOnline) "recent" else "recent_off"
        val cursor = database.query(table, song, "sid=?", arrayOf(sid.toString()), null, null, null)
        val exist = cursor != null && cursor.count > 0
        cursor?.close()
        return exist
    }

    /**
     * Empties the download table in one statement; this method only touches rows, not the audio
     * files named by tempid.
     */
    fun clearDownloads() {
        database.execSQL("DELETE FROM download")
    }

    /**
     * Deletes every download row with this sid, so duplicate rows for one song go together.
     */
    fun deleteDownload(sid: String) {
        database.delete("download", "sid=?", arrayOf(sid))
    }

    /**
     * insertSong does not check for an existing sid, so two inserts leave two rows; this delete
     * removes both of them.
     */
    fun deleteSong(sid: String) {
        database.delete("song", "sid=?", arrayOf(sid))
    }

    /**
     * Removes this sid from every playlist in the chosen table, not from one pid only.
     */
    fun deletePlaylistSong(sid: String, isOnline: Boolean) {
        val table = if (isOnline) "playlistsong" else "playlistsong_offline"
        database.delete(table, "sid=?", arrayOf(sid))
    }

    /**
     * Deletes the playlist row first and then its songs through removePlaylistSongs; the pid
     * string is compared with the integer id column.
     */
    fun deletePlaylist(pid: String, isOnline: Boolean) {
        val table = if (isOnline) "playlist" else "playlist_offline"
        database.delete(table, "id=?", arrayOf(pid))
        removePlaylistSongs(pid, isOnline)
    }

    /**
     * Inserts a playlist with only a name and lets AUTOINCREMENT assign its id, then returns the
     * refreshed list from getPlaylists, sorted by name. Names are not unique: creating Rock twice
     * gives two playlists with different ids.
     */
    fun createPlaylist(name: String?, isOnline: Boolean): ArrayList<ItemMyPlayList> {
        val table = if (isOnline) "playlist" else "playlist_offline"
        val values = ContentValues()
        values.put("name", name)
        database.insert(table, null, values)
        return getPlaylists(isOnline)
    }

    fun insertDownload(song: ItemSong) {
        // Skips songs that isDownloaded reports as present. That check needs the file on disk, so
        // a stored row whose file is gone does not block a second row for the same sid.
        if (isDownloaded(song.id)) return
        // sqlEscapeString wraps the text in single quotes and doubles the inner ones, and the
        // readers return the column as stored: the description it's is written and read back as
        // 'it''s'.
        val desc = DatabaseUtils.sqlEscapeString(song.description)
        // Quotes in title and category become %27, and every reader turns %27 back into a quote:
        // Don't is stored as Don%27t. The ?. calls let a null title or category be stored as null
        // here, unlike in insertSong.
        val title = song.title?.replace("'", "%27")
        val catName = song.catName?.replace("'", "%27")
        // Image and url strings go through sharedPref.encrypt2 before storage, and the readers
        // call decrypt2 on these columns. Spaces in the image URLs are not turned into %20 here,
        // unlike in the other writers.
        val imageBig = sharedPref.encrypt2(song.imageBig)
        val imageSmall = sharedPref.encrypt2(song.imageSmall)
        val url = sharedPref.encrypt2(song.url)
        val values = ContentValues()
        values.put("sid", song.id)
        values.put("title", title)
        values.put("desc", desc)
        values.put("artist", song.artist)
        values.put("duration", song.duration)
        values.put("url", url)
        values.put("image", imageBig)
        values.put("image_small", imageSmall)
        values.put("cid", song.catId)
        values.put("cname", catName)
        values.put("total_rate", song.totalRate)
        values.put("avg_rate", song.averageRating)
        values.put("views", song.views)
        values.put("downloads", song.downloads)
        values.put("type", song.type)
        // tempid ties the row to its audio file; isDownloaded and the downloads getter both build
        // file paths from it.
        values.put("tempid", song.tempName)
        values.put("album_id", song.albumId)
        values.put("album_name", song.albumName)
        // Booleans are stored as the text "1" or "0", and every reader compares the column with
        // "1".
        values.put("album_official", if (song.isAlbumOfficial) "1" else "0")
        values.put("album_price", song.albumPrice)
        values.put("album_purchase", if (song.isAlbumPurchase) "1" else "0")
        values.put("album_purchase_code", song.albumPurchaseCode)
        values.put("new", if (song.isRecent) "1" else "0")
        database.insert("download", null, values)
    }

    /**
     * Writes the same columns as insertDownload, minus tempid, into the song table. title,
     * catName, imageBig and imageSmall must be non-null, or !! throws NullPointerException before
     * anything is written.
     */
    fun insertSong(song: ItemSong) {
        val desc = DatabaseUtils.sqlEscapeString(song.description)
        val title = song.title!!.replace("'", "%27")
        val catName = song.catName!!.replace("'", "%27")
        // Spaces become %20 before encryption, so an image URL with a space comes back from
        // decrypt2 holding %20 in its place.
        val imageBig = sharedPref.encrypt2(song.imageBig!!.replace(" ", "%20"))
        val imageSmall = sharedPref.encrypt2(song.imageSmall!!.replace(" ", "%20"))
        val url = sharedPref.encrypt2(song.url)
        val values = ContentValues()
        values.put("sid", song.id)
        values.put("title", title)
        values.put("desc", desc)
        values.put("artist", song.artist)
        values.put("duration", song.duration)
        values.put("url", url)
        values.put("image", imageBig)
        values.put("image_small", imageSmall)
        values.put("cid", song.catId)
        values.put("cname", catName)
        values.put("total_rate", song.totalRate)
        values.put("avg_rate", song.averageRating)
        values.put("views", song.views)
        values.put("downloads", song.downloads)
        values.put("type", song.type)
        values.put("album_id", song.albumId)
        values.put("album_name", song.albumName)
        values.put("album_official", if (song.isAlbumOfficial) "1" else "0")
        values.put("album_price", song.albumPrice)
        values.put("album_purchase", if (song.isAlbumPurchase) "1" else "0")
        values.put("album_purchase_code", song.albumPurchaseCode)
        values.put("new", if (song.isRecent) "1" else "0")
        database.insert("song", null, values)
    }

    /**
     * Adds the song to playlist pid in the table that isOnline picks. Only the basic song fields
     * are stored, the description goes to the descr column, and type and album data are not kept,
     * since these tables have no such columns.
     */
    fun insertPlaylistSong(song: ItemSong, pid: String?, isOnline: Boolean) {
        val table = if (isOnline) "playlistsong" else "playlistsong_offline"
        // Because existsInPlaylist ignores pid, this delete removes the sid from every playlist in
        // the table before the new row is added, so each table holds a given song in at most one
        // playlist.
        if (existsInPlaylist(song.id, isOnline)) database.delete(table, "sid=?", arrayOf(song.id.toString()))
        val desc = DatabaseUtils.sqlEscapeString(song.description)
        val title = song.title!!.replace("'", "%27")
        val catName = song.catName!!.replace("'", "%27")
        val imageBig = sharedPref.encrypt2(song.imageBig!!.replace(" ", "%20"))
        val imageSmall = sharedPref.encrypt2(song.imageSmall!!.replace(" ", "%20"))
        val url = sharedPref.encrypt2(song.url)
        val values = ContentValues()
        values.put("sid", song.id)
        values.put("pid", pid)
        values.put("title", title)
        values.put("descr", desc)
        values.put("artist", song.artist)
        values.put("duration", song.duration)
        values.put("url", url)
        values.put("image", imageBig)
        values.put("image_small", imageSmall)
        values.put("cid", song.catId)
        values.put("cname", catName)
        values.put("total_rate", song.totalRate)
        values.put("avg_rate", song.averageRating)
        values.put("views", song.views)
        values.put("downloads", song.downloads)
        database.insert(table, null, values)
    }

    /**
     * Keeps a bounded recent list in recent or recent_off. It trims one row when the table holds
     * more than 20, removes an older copy of the same sid, then appends the song. The new row gets
     * the highest id, so getRecent, which orders by id DESC, lists it first.
     */
    fun insertRecent(song: ItemSong, isOnline: Boolean) {
        val table = if (isOnline) "recent" else "recent_off"
        // Qualified as DBHelper.song because the parameter named song shadows the companion
        // projection array.
        val cursor = database.query(table, DBHelper.song, null, null, null, null, null)
        // Trimming reads the table that isOnline picks. Only one row is removed per call. With 21
        // rows, the first one is deleted and the new song is inserted, so the table stays at 21
        // rows, or 20 when the sid was already present.
        if (cursor != null && cursor.count > 20) {
            cursor.moveToFirst()
            val sid: String? = cursor.getString(cursor.getColumnIndexOrThrow("sid"))
            database.delete(table, "sid=?", arrayOf(sid.toString()))
        }
        // !! throws if the query returned null; otherwise the cursor is closed before the deletes
        // and the insert that follow.
        cursor!!.close()
        // Dropping the old copy before inserting moves a replayed song to the top of the list
        // instead of listing it twice.
        if (existsInRecent(song.id, isOnline)) database.delete(table, "sid=?", arrayOf(song.id.toString()))
        val imageBig = sharedPref.encrypt2(song.imageBig!!.replace(" ", "%20"))
        val imageSmall = sharedPref.encrypt2(song.imageSmall!!.replace(" ", "%20"))
        val url = sharedPref.encrypt2(song.url)
        val desc = DatabaseUtils.sqlEscapeString(song.description)
        val title = song.title!!.replace("'", "%27")
        val catName = song.catName!!.replace("'", "%27")
        val values = ContentValues()
        values.put("sid", song.id)
        values.put("title", title)
        values.put("desc", desc)
        values.put("artist", song.artist)
        values.put("duration", song.duration)
        values.put("url", url)
        values.put("image", imageBig)
        values.put("image_small", imageSmall)
        values.put("cid", song.catId)
        values.put("cname", catName)
        values.put("total_rate", song.totalRate)
        values.put("avg_rate", song.averageRating)
        values.put("views", song.views)
        values.put("downloads", song.downloads)
        values.put("type", song.type)
        values.put("album_id", song.albumId)
        values.put("album_name", song.albumName)
        values.put("album_official", if (song.isAlbumOfficial) "1" else "0")
        values.put("album_price", song.albumPrice)
        values.put("album_purchase", if (song.isAlbumPurchase) "1" else "0")
        values.put("album_purchase_code", song.albumPurchaseCode)
        values.put("new", if (song.isRecent) "1" else "0")
        database.insert(table, null, values)
    }

    /**
     * Replaces the single about row by deleting all rows and inserting one. Besides the ItemAbout
     * fields it stores three Constant values: isSyncEnabled and isLocked as the text "true" or
     * "false", and retryCount in click. getAbout writes them back into Constant. Any exception is
     * printed and swallowed, so an insert that fails after the delete leaves the table empty.
     */
    fun saveAbout(about: ItemAbout) {
        try {
            database.delete("about", null, null)
            val values = ContentValues()
            values.put("name", about.appName)
            values.put("logo", about.appLogo)
            values.put("version", about.appVersion)
            values.put("author", about.author)
            values.put("contact", about.contact)
            values.put("email", about.email)
            values.put("website", about.website)
            values.put("desc", about.appDesc)
            values.put("developed", about.developedby)
            values.put("privacy", about.privacy)
            values.put("isbanner", Constant.isSyncEnabled.toString())
            values.put("click", Constant.retryCount)
            values.put("isdownload", Constant.isLocked.toString())
            database.insert("about", null, values)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True only when a download row exists for sid and its file is on disk; a row alone is not
     * enough. Only the first matching row is checked.
     */
    fun isDownloaded(sid: String?): Boolean {
        val temp: String?
        var song = false
        // A null sid is queried as the text "null".
        val cursor = database.query("download", download, "sid=?", arrayOf(sid.toString()), null, null, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            val file: File
            temp = cursor.getString(cursor.getColumnIndexOrThrow("tempid"))
            // The file is <external files dir>/songs/<tempid>.mp3, as DownloadService saves it.
            // With an empty tempid the File is the songs directory itself, so exists() is true
            // whenever that directory exists.
            file = File(
                context.getExternalFilesDir("songs"),
                if (TextUtils.isEmpty(temp)) "" else "$temp.mp3"
            )
            song = file.exists()
        }
        cursor?.close()
        return song
    }

    /**
     * True when the song table holds at least one row whose sid equals id; the cursor is closed
     * before returning.
     */
    fun isSongSaved(id: String): Boolean {
        val cursor = database.query("song", song, "sid=?", arrayOf(id), null, null, null)
        val exists = cursor != null && cursor.count > 0
        cursor?.close()
        return exists
    }

    /**
     * Returns null when the about table is empty. Otherwise it builds an ItemAbout from the stored
     * row and, as a side effect, restores Constant.isSyncEnabled, retryCount and isLocked from the
     * text that saveAbout saved.
     */
    fun getAbout(): ItemAbout? {
        var itemAbout: ItemAbout? = null
        val cursor = database.query("about", about, null, null, null, null, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            val count = cursor.count
            // saveAbout keeps at most one row, so the ItemAbout and the Constant values come from
            // that row.
            for (a in 0 until count) {
                val app_name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                val app_logo = cursor.getString(cursor.getColumnIndexOrThrow("logo"))
                val app_desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"))
                val app_version = cursor.getString(cursor.getColumnIndexOrThrow("version"))
                val author = cursor.getString(cursor.getColumnIndexOrThrow("author"))
                val contact = cursor.getString(cursor.getColumnIndexOrThrow("contact"))
                val email = cursor.getString(cursor.getColumnIndexOrThrow("email"))
                val website = cursor.getString(cursor.getColumnIndexOrThrow("website"))
                val privacy = cursor.getString(cursor.getColumnIndexOrThrow("privacy"))
                val developedby = cursor.getString(cursor.getColumnIndexOrThrow("developed"))
                // parseBoolean yields true only for "true" in any letter case; any other text, and
                // null, give false.
                Constant.isSyncEnabled =
                    java.lang.Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("isbanner")))
                // click must hold a whole number: toInt throws NumberFormatException on other
                // text, and a null value throws as well. Nothing in this method catches it.
                Constant.retryCount =
                    cursor.getString(cursor.getColumnIndexOrThrow("click")).toInt()
                Constant.isLocked =
                    java.lang.Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("isdownload")))
                // Every field must be non-null; a null column makes !! throw NullPointerException,
                // which is not caught here.
                itemAbout = ItemAbout(
                    app_name!!,
                    app_logo!!,
                    app_desc!!,
                    app_version!!,
                    author!!,
                    contact!!,
                    email!!,
                    website!!,
                    privacy!!,
                    developedby!!
                )
            }
        }
        cursor?.close()
        return itemAbout
    }

    /**
     * Lists every download row as an ItemSong, in the order the query returns, with no sort given.
     * The url is not taken from the stored column but rebuilt as a local path, and tempName is set
     * from tempid so the song keeps the key to its file.
     */
    val downloads: ArrayList<ItemSong>
        get() {
            val songs = ArrayList<ItemSong>()
            // The download projection includes tempid, which is needed below for the path and for
            // tempName.
            val cursor = database.query("download", download, null, null, null, null, "")
            if (cursor.moveToFirst()) {
                do {
                    val sid = cursor.getString(cursor.getColumnIndexOrThrow("sid"))
                    val cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"))
                    // cname and title must be non-null, because replace is called directly on the
                    // cursor value to turn %27 back into a quote.
                    val cname = cursor.getString(cursor.getColumnIndexOrThrow("cname")).replace(
                        "%27",
                        "'"
                    )
                    val artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"))
                    val title = cursor.getString(cursor.getColumnIndexOrThrow("title")).replace(
                        "%27",
                        "'"
                    )
                    val desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"))
                    val type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
                    val duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"))
                    // image and image_small are decrypted; the encrypted url column is read by
                    // none of the code in this getter.
                    val image = sharedPref.decrypt2(cursor.getString(cursor.getColumnIndexOrThrow("image")))
                    val image_small = sharedPref.decrypt2(
                        cursor.getString(cursor.getColumnIndexOrThrow("image_small"))
                    )
                    val total_rate = cursor.getString(cursor.getColumnIndexOrThrow("total_rate"))
                    val avg_rate = cursor.getString(cursor.getColumnIndexOrThrow("avg_rate"))
                    val views = cursor.getString(cursor.getColumnIndexOrThrow("views"))
                    val downloads = cursor.getString(cursor.getColumnIndexOrThrow("downloads"))
                    val aid = cursor.getString(cursor.getColumnIndexOrThrow("album_id"))
                    val tempid = cursor.getString(cursor.getColumnIndexOrThrow("tempid"))
                    val aname = cursor.getString(cursor.getColumnIndexOrThrow("album_name"))
                    // Built from the external storage root, the app_name string and tempid: a
                    // tempid of abc gives <storage root>/<app_name>/temp/abc.
                    val url =
                        Environment.getExternalStorageDirectory().absolutePath + File.separator + context.getString(
                            R.string.app_name
                        ) + File.separator + "temp/" + tempid
                    val album_official =
                        cursor.getString(cursor.getColumnIndexOrThrow("album_official")) == "1"
                    val isNew = cursor.getString(cursor.getColumnIndexOrThrow("new")) == "1"
                    // Arguments are positional. The null, false and empty values fill ItemSong
                    // fields that this table does not store, and the album price, code and
                    // purchase flag are added below for official albums only.
                    val itemSong = ItemSong(
                        sid,
                        cid,
                        cname,
                        artist,
                        url,
                        image,
                        image_small,
                        title,
                        duration,
                        desc,
                        total_rate,
                        avg_rate!!,
                        views,
                        downloads,
                        "",
                        null,
                        aid,
                        aname,
                        null,
                        null,
                        false,
                        false,
                        false,
                        isNew,
                        type
                    )
                    // Album price and purchase data are read only for official albums; other songs
                    // keep the values ItemSong was built with.
                    if (album_official) {
                        itemSong.albumPrice =
                            cursor.getInt(cursor.getColumnIndexOrThrow("album_price"))
                        itemSong.albumPurchaseCode =
                            cursor.getString(cursor.getColumnIndexOrThrow("album_purchase_code"))
                        itemSong.isAlbumPurchase =
                            cursor.getString(cursor.getColumnIndexOrThrow("album_purchase")) == "1"
                        itemSong.isAlbumOfficial = true
                    }
                    // Keeps tempid on the returned song, since the url above is derived from it.
                    itemSong.tempName = tempid
                    songs.add(itemSong)
                } while (cursor.moveToNext())
            }
            cursor.close()
            return songs
        }

    /**
     * Returns the songs of playlist pid from the table that isOnline picks, in query order. url,
     * image and image_small are decrypted, and the description comes from the descr column.
     */
    fun getPlaylistSongs(pid: String, isOnline: Boolean): ArrayList<ItemSong> {
        val table = if (isOnline) "playlistsong" else "playlistsong_offline"
        val songs = ArrayList<ItemSong>()
        // The same projection serves both playlist-song tables, since they share one column
        // layout.
        val cursor = database.query(table, playlistsong_offline, "pid=?", arrayOf(pid), null, null, "")
        // moveToFirst is false on an empty result, so a playlist with no songs returns an empty
        // list.
        if (cursor.moveToFirst()) {
            do {
                val sid = cursor.getString(cursor.getColumnIndexOrThrow("sid"))
                val cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"))
                val cname = cursor.getString(cursor.getColumnIndexOrThrow("cname")).replace(
                    "%27",
                    "'"
                )
                val artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"))
                val title = cursor.getString(cursor.getColumnIndexOrThrow("title")).replace(
                    "%27",
                    "'"
                )
                val desc = cursor.getString(cursor.getColumnIndexOrThrow("descr"))
                val duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"))
                val songurl = sharedPref.decrypt2(cursor.getString(cursor.getColumnIndexOrThrow("url")))
                val image = sharedPref.decrypt2(cursor.getString(cursor.getColumnIndexOrThrow("image")))
                val image_small = sharedPref.decrypt2(
                    cursor.getString(cursor.getColumnIndexOrThrow("image_small"))
                )
                val total_rate = cursor.getString(cursor.getColumnIndexOrThrow("total_rate"))
                val avg_rate = cursor.getString(cursor.getColumnIndexOrThrow("avg_rate"))
                val views = cursor.getString(cursor.getColumnIndexOrThrow("views"))
                val downloads = cursor.getString(cursor.getColumnIndexOrThrow("downloads"))
                // Album id and name start empty, type starts at 0 and the recent flag starts
                // false; the block below can overwrite them.
                val itemSong = ItemSong(
                    sid,
                    cid,
                    cname,
                    artist,
                    songurl,
                    image,
                    image_small,
                    title,
                    duration,
                    desc,
                    total_rate,
                    avg_rate!!,
                    views,
                    downloads,
                    "",
                    null,
                    "",
                    "",
                    null,
                    null,
                    false,
                    false,
                    false,
                    false,
                    0
                )
                // getColumnIndex returns -1 for a column the cursor lacks, so this check keeps the
                // getColumnIndexOrThrow calls below from throwing.
                if (isOnline && cursor.getColumnIndex("type") >= 0) {
                    val type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
                    val aid = cursor.getString(cursor.getColumnIndexOrThrow("album_id"))
                    val aname = cursor.getString(cursor.getColumnIndexOrThrow("album_name"))
                    val isNew = cursor.getString(cursor.getColumnIndexOrThrow("new")) == "1"
                    val album_official =
                        cursor.getString(cursor.getColumnIndexOrThrow("album_official")) == "1"
                    itemSong.albumId = aid
                    itemSong.albumName = aname
                    itemSong.isRecent = isNew
                    itemSong.type = type
                    if (album_official) {
                        itemSong.albumPrice =
                            cursor.getInt(cursor.getColumnIndexOrThrow("album_price"))
                        itemSong.albumPurchaseCode =
                            cursor.getString(cursor.getColumnIndexOrThrow("album_purchase_code"))
                        itemSong.isAlbumPurchase =
                            cursor.getString(cursor.getColumnIndexOrThrow("album_purchase")) == "1"
                        itemSong.isAlbumOfficial = true
                    }
                }
                songs.add(itemSong)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return songs
    }

    /**
     * Returns recent songs newest first, ordered by id. limit is passed as the SQL LIMIT text,
     * such as "10", and only for the online table, so recent_off always returns all of its rows. A
     * null limit means no LIMIT clause.
     */
    fun getRecent(isOnline: Boolean, limit: String?): ArrayList<ItemSong> {
        val songs = ArrayList<ItemSong>()
        val table = if (isOnline) "recent" else "recent_off"
        val cursor = if (isOnline) database.query(
            table,
            song,
            null,
            null,
            null,
            null,
            "id DESC",
            limit
        ) else database.query(table, song, null, null, null, null, "id DESC")
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            val count = cursor.count
            // Reads count rows, moving the cursor forward at the end of each pass.
            for (a in 0 until count) {
                val sid = cursor.getString(cursor.getColumnIndexOrThrow("sid"))
                val cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"))
                val cname = cursor.getString(cursor.getColumnIndexOrThrow("cname")).replace(
                    "%27",
                    "'"
                )
                val artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"))
                val title = cursor.getString(cursor.getColumnIndexOrThrow("title")).replace(
                    "%27",
                    "'"
                )
                val desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"))
                // type is a TEXT column but is read with getInt, and SQLite converts the stored
                // text to a number.
                val type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
                val duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"))
                val songurl = sharedPref.decrypt2(cursor.getString(cursor.getColumnIndexOrThrow("url")))
                val image = sharedPref.decrypt2(cursor.getString(cursor.getColumnIndexOrThrow("image")))
                val image_small = sharedPref.decrypt2(
                    cursor.getString(cursor.getColumnIndexOrThrow("image_small"))
                )
                val total_rate = cursor.getString(cursor.getColumnIndexOrThrow("total_rate"))
                val avg_rate = cursor.getString(cursor.getColumnIndexOrThrow("avg_rate"))
                val views = cursor.getString(cursor.getColumnIndexOrThrow("views"))
                val downloads = cursor.getString(cursor.getColumnIndexOrThrow("downloads"))
                val aid = cursor.getString(cursor.getColumnIndexOrThrow("album_id"))
                val aname = cursor.getString(cursor.getColumnIndexOrThrow("album_name"))
                val album_official =
                    cursor.getString(cursor.getColumnIndexOrThrow("album_official")) == "1"
                val isNew = cursor.getString(cursor.getColumnIndexOrThrow("new")) == "1"
                val itemSong = ItemSong(
                    sid,
                    cid,
                    cname,
                    artist,
                    songurl,
                    image,
                    image_small,
                    title,
                    duration,
                    desc,
                    total_rate,
                    avg_rate!!,
                    views,
                    downloads,
                    "",
                    null,
                    aid,
                    aname,
                    null,
                    null,
                    false,
                    false,
                    false,
                    isNew,
                    type
                )
                // Album purchase data is read only for official albums, as in the downloads
                // getter.
                if (album_official) {
                    itemSong.albumPrice = cursor.getInt(cursor.getColumnIndexOrThrow("album_price"))
                    itemSong.albumPurchaseCode =
                        cursor.getString(cursor.getColumnIndexOrThrow("album_purchase_code"))
                    itemSong.isAlbumPurchase =
                        cursor.getString(cursor.getColumnIndexOrThrow("album_purchase")) == "1"
                    itemSong.isAlbumOfficial = true
                }
                songs.add(itemSong)
                cursor.moveToNext()
            }
        }
        cursor?.close()
        return songs
    }

    /**
     * Returns every saved song in query order. Errors are printed and swallowed, so the list then
     * holds the rows read before the failure; finally closes the cursor either way.
     */
    val songs: ArrayList<ItemSong>
        get() {
            val songs = ArrayList<ItemSong>()
            var cursor: Cursor? = null
            try {
                cursor = database.query("song", song, null, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val count = cursor.count
                    for (a in 0 until count) {
                        // url, image and image_small are decrypted from the current row before the
                        // plain columns are read.
                        val songurl = sharedPref.decrypt2(cursor.getString(cursor.getColumnIndexOrThrow("url")))
                        val image = sharedPref.decrypt2(cursor.getString(cursor.getColumnIndexOrThrow("image")))
                        val image_small = sharedPref.decrypt2(
                            cursor.getString(cursor.getColumnIndexOrThrow("image_small"))
                        )
                        val sid = cursor.getString(cursor.getColumnIndexOrThrow("sid"))
                        val cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"))
                        val cname = cursor.getString(cursor.getColumnIndexOrThrow("cname")).replace(
                            "%27",
                            "'"
                        )
                        val artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"))
                        val title = cursor.getString(cursor.getColumnIndexOrThrow("title")).replace(
                            "%27",
                            "'"
                        )
                        val desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"))
                        val type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
                        val duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"))
                        val total_rate = cursor.getString(cursor.getColumnIndexOrThrow("total_rate"))
                        val avg_rate = cursor.getString(cursor.getColumnIndexOrThrow("avg_rate"))
                        val views = cursor.getString(cursor.getColumnIndexOrThrow("views"))
                        val downloads = cursor.getString(cursor.getColumnIndexOrThrow("downloads"))
                        val aid = cursor.getString(cursor.getColumnIndexOrThrow("album_id"))
                        val aname = cursor.getString(cursor.getColumnIndexOrThrow("album_name"))
                        val album_official =
                            cursor.getString(cursor.getColumnIndexOrThrow("album_official")) == "1"
                        val isNew = cursor.getString(cursor.getColumnIndexOrThrow("new")) == "1"
                        val itemSong = ItemSong(
                            sid,
                            cid,
                            cname,
                            artist,
                            songurl,
                            image,
                            image_small,
                            title,
                            duration,
                            desc,
                            total_rate,
                            avg_rate!!,
                            views,
                            downloads,
                            "",
                            null,
                            aid,
                            aname,
                            null,
                            null,
                            false,
                            false,
                            false,
                            isNew,
                            type
                        )
                        if (album_official) {
                            itemSong.albumPrice =
                                cursor.getInt(cursor.getColumnIndexOrThrow("album_price"))
                            itemSong.albumPurchaseCode =
                                cursor.getString(cursor.getColumnIndexOrThrow("album_purchase_code"))
                            itemSong.isAlbumPurchase =
                                cursor.getString(cursor.getColumnIndexOrThrow("album_purchase")) == "1"
                            itemSong.isAlbumOfficial = true
                        }
                        songs.add(itemSong)
                        cursor.moveToNext()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return songs
        }

    /**
     * Lists the playlists in the chosen table by name, A to Z, each with four thumbnails from
     * getPlaylistThumbnails, so one extra query runs for each playlist. On an exception the list
     * read so far is returned.
     */
    fun getPlaylists(isOnline: Boolean): ArrayList<ItemMyPlayList> {
        val playLists = ArrayList<ItemMyPlayList>()
        val table = if (isOnline) "playlist" else "playlist_offline"
        var cursor: Cursor? = null
        try {
            cursor = database.query(table, playlist_offline, null, null, null, null, "name ASC")
            if (cursor != null && cursor.moveToFirst()) {
                val count = cursor.count
                for (a in 0 until count) {
                    // !! requires a non-null id and name. A playlist created with
                    // createPlaylist(null) has a null name, throws here, and the catch ends the
                    // listing at that playlist.
                    val id = cursor.getString(cursor.getColumnIndexOrThrow("id"))!!
                    val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))!!
                    val thumbnails = getPlaylistThumbnails(id, isOnline)
                    playLists.add(ItemMyPlayList(id, name, thumbnails))
                    cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return playLists
    }

    /**
     * Returns exactly four decrypted image_small values for playlist pid. With rows A and B: A,
     * then B, then reading past the end throws, the catch adds A and leaves the cursor on A, and
     * the last pass adds A. That gives A, B, A, A, reversed to A, A, B, A. One row gives four A;
     * beyond four rows only the first four are used.
     */
    fun getPlaylistThumbnails(pid: String, isOnline: Boolean): ArrayList<String?> {
        var cursor: Cursor?
        val table = if (isOnline) "playlistsong" else "playlistsong_offline"
        val array = ArrayList<String?>()
        // Only image_small is projected, since thumbnails need nothing else.
        cursor = database.query(table, arrayOf("image_small"), "pid=?", arrayOf(pid), null, null, "")
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            // Always four thumbnails; once past the last row, repeat the first one
            for (a in 0..3) {
                try {
                    array.add(sharedPref.decrypt2(cursor.getString(cursor.getColumnIndexOrThrow("image_small"))))
                    cursor.moveToNext()
                } catch (e: Exception) {
                    cursor.moveToFirst()
                    array.add(sharedPref.decrypt2(cursor.getString(cursor.getColumnIndexOrThrow("image_small"))))
                }
            }
            // Reversal puts the last collected value first: with rows A, B and C, the list A, B,
            // C, A becomes A, C, B, A.
            Collections.reverse(array)
        } else {
            // An empty playlist gets the text "1" four times, which keeps the list size at four.
            array.add("1")
            array.add("1")
            array.add("1")
            array.add("1")
        }
        cursor?.close()
        return array
    }

    /**
     * Creates all nine tables. Every table except about has an AUTOINCREMENT integer id, and all
     * other columns are TEXT, so numbers and flags are stored as text. The playlist-song tables
     * use descr where the others use desc, and add pid. Any SQL error is printed and swallowed,
     * leaving only the tables created before it.
     */
    override fun onCreate(db: SQLiteDatabase) {
        try {
            db.execSQL("create table about(name TEXT, logo TEXT, version TEXT, author TEXT, contact TEXT, email TEXT, website TEXT, desc TEXT, developed TEXT, privacy TEXT, ad_pub TEXT, ad_banner TEXT, ad_inter TEXT, isbanner TEXT, isinter TEXT, click TEXT, isdownload TEXT);")
            db.execSQL("create table download" + "(id integer PRIMARY KEY AUTOINCREMENT," + "sid TEXT," + "title TEXT," + "desc TEXT," + "artist TEXT," + "duration TEXT," + "url TEXT," + "image TEXT," + "image_small TEXT," + "cid TEXT," + "cname TEXT," + "total_rate TEXT," + "avg_rate TEXT," + "views TEXT," + "downloads TEXT," + "type TEXT," + "new TEXT," + "album_id TEXT," + "album_name TEXT," + "album_price TEXT," + "album_purchase_code TEXT," + "album_official TEXT," + "album_purchase TEXT," + "tempid TEXT);")
            db.execSQL("create table song" + "(id integer PRIMARY KEY AUTOINCREMENT," + "sid TEXT," + "title TEXT," + "desc TEXT," + "artist TEXT," + "duration TEXT," + "url TEXT," + "image TEXT," + "image_small TEXT," + "cid TEXT," + "cname TEXT," + "total_rate TEXT," + "avg_rate TEXT," + "views TEXT," + "downloads TEXT," + "album_id TEXT," + "album_name TEXT," + "album_price TEXT," + "album_purchase_code TEXT," + "album_official TEXT," + "album_purchase TEXT," + "new TEXT," + "type TEXT);")
            db.execSQL("create table recent" + "(id integer PRIMARY KEY AUTOINCREMENT," + "sid TEXT," + "title TEXT," + "desc TEXT," + "artist TEXT," + "duration TEXT," + "url TEXT," + "image TEXT," + "image_small TEXT," + "cid TEXT," + "cname TEXT," + "total_rate TEXT," + "avg_rate TEXT," + "views TEXT," + "downloads TEXT," + "album_id TEXT," + "album_name TEXT," + "album_price TEXT," + "album_purchase_code TEXT," + "album_official TEXT," + "album_purchase TEXT," + "new TEXT," + "type TEXT);")
            db.execSQL("create table recent_off" + "(id integer PRIMARY KEY AUTOINCREMENT," + "sid TEXT," + "title TEXT," + "desc TEXT," + "artist TEXT," + "duration TEXT," + "url TEXT," + "image TEXT," + "image_small TEXT," + "cid TEXT," + "cname TEXT," + "total_rate TEXT," + "avg_rate TEXT," + "views TEXT," + "downloads TEXT," + "album_id TEXT," + "album_name TEXT," + "album_price TEXT," + "album_purchase_code TEXT," + "album_official TEXT," + "album_purchase TEXT," + "new TEXT," + "type TEXT);")
            db.execSQL("create table playlist(id integer PRIMARY KEY AUTOINCREMENT, name TEXT);")
            db.execSQL("create table playlist_offline(id integer PRIMARY KEY AUTOINCREMENT, name TEXT);")
            db.execSQL("create table playlistsong" + "(id integer PRIMARY KEY AUTOINCREMENT," + "sid TEXT," + "title TEXT," + "descr TEXT," + "artist TEXT," + "duration TEXT," + "url TEXT," + "image TEXT," + "image_small TEXT," + "cid TEXT," + "cname TEXT," + "pid TEXT," + "total_rate TEXT," + "avg_rate TEXT," + "views TEXT," + "downloads TEXT);")
            db.execSQL("create table playlistsong_offline" + "(id integer PRIMARY KEY AUTOINCREMENT," + "sid TEXT," + "title TEXT," + "descr TEXT," + "artist TEXT," + "duration TEXT," + "url TEXT," + "image TEXT," + "image_small TEXT," + "cid TEXT," + "cname TEXT," + "pid TEXT," + "total_rate TEXT," + "avg_rate TEXT," + "views TEXT," + "downloads TEXT);")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drops all nine tables whatever oldVersion and newVersion are, then rebuilds them through
     * onCreate. Saved songs, downloads, recents, playlists and the about row are all lost.
     * onCreate still runs if a drop throws, because the catch only prints the error.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        try {
            db.execSQL("DROP TABLE IF EXISTS about")
            db.execSQL("DROP TABLE IF EXISTS song")
            db.execSQL("DROP TABLE IF EXISTS download")
            db.execSQL("DROP TABLE IF EXISTS recent")
            db.execSQL("DROP TABLE IF EXISTS recent_off")
            db.execSQL("DROP TABLE IF EXISTS playlist")
            db.execSQL("DROP TABLE IF EXISTS playlist_offline")
            db.execSQL("DROP TABLE IF EXISTS playlistsong")
            db.execSQL("DROP TABLE IF EXISTS playlistsong_offline")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        onCreate(db)
    }

    companion object {
        /**
         * Raising this number makes onUpgrade run on an existing database, which wipes every
         * table.
         */
        private const val DATABASE_VERSION = 17
        private const val DATABASE_NAME = "mp3.db"
        /**
         * Projection for the song, recent and recent_off tables. Methods with a parameter named
         * song must qualify it as DBHelper.song.
         */
        private val song = arrayOf("id", "sid", "title", "desc", "artist", "duration", "url", "image", "image_small", "cid", "cname", "total_rate", "avg_rate", "views", "downloads", "type", "album_id", "album_name", "album_purchase", "album_official", "album_purchase_code", "album_price", "new")
        /**
         * Projection for both playlist-song tables; it has no pid and no type column.
         */
        private val playlistsong_offline = arrayOf("id", "sid", "title", "descr", "artist", "duration", "url", "image", "image_small", "cid", "cname", "total_rate", "avg_rate", "views", "downloads")
        /**
         * Projection for the download table: the song columns plus tempid.
         */
        private val download = arrayOf("id", "sid", "title", "desc", "artist", "duration", "url", "image", "image_small", "cid", "cname", "total_rate", "avg_rate", "views", "type", "downloads", "tempid", "album_id", "album_name", "album_purchase", "album_official", "album_purchase_code", "album_price", "new")
        private val playlist_offline = arrayOf("id", "name")
        /**
         * Projection for getAbout, naming each of the 17 columns that onCreate gives the about
         * table.
         */
        private val about = arrayOf("name", "logo", "version", "author", "contact", "email", "website", "desc", "developed", "privacy", "ad_pub", "ad_banner", "ad_inter", "isbanner", "isinter", "click", "isdownload")
    }
}
