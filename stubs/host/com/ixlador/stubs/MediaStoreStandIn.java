/*
 * Stand-in for the device's media provider (authority "media"), which Robolectric lacks: one
 * in-memory audio table behind MediaStore.Audio.Media.EXTERNAL_CONTENT_URI and its item uris
 * (content://media/external/audio/media/<id>). query, insert, update and delete work with plain
 * SQL selections; openFile opens the row's _data file. A row inserted without _data gets a new
 * file in a temp folder, which openOutputStream(its uri) writes.
 * Tests call install() and then addSong(...) for each device song.
 */
package com.ixlador.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class MediaStoreStandIn extends ContentProvider {

    private static final String TABLE = "audio";
    private static MediaStoreStandIn instance;

    private SQLiteDatabase db;
    private File folder;

    /** Registers a fresh, empty store for MediaStore's authority and returns it. */
    public static MediaStoreStandIn install() {
        instance = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        return instance;
    }

    /** Adds one music row whose file (with the given bytes) exists; returns its item uri. */
    public Uri addSong(String title, String artist, long artistId, String album, long albumId,
                       long durationMs, byte[] data) throws IOException {
        File file = new File(folder, title.replace(' ', '_') + ".mp3");
        java.nio.file.Files.write(file.toPath(), data);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ARTIST_ID, artistId);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        return insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The rows matching selection (all columns), for checks. */
    public Cursor rows(String selection, String[] args) {
        return db.query(TABLE, null, selection, args, null, null, null);
    }

    @Override
    public boolean onCreate() {
        try {
            folder = java.nio.file.Files.createTempDirectory("mediastore").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER,"
                + " _data TEXT, _display_name TEXT, mime_type TEXT, relative_path TEXT,"
                + " is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0,"
                + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
        return true;
    }

    /** The selection narrowed to the item's row when the uri names one. */
    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        String id = "_id = " + ContentUris.parseId(uri);
        return selection == null ? id : "(" + selection + ") AND " + id;
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return db.query(TABLE, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = db.insert(TABLE, null, row);
        Uri item = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        if (!row.containsKey(MediaStore.Audio.Media.DATA)) {
            // A new file: the app writes it through openOutputStream(item).
            File file = new File(folder, id + "_" + row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            ContentValues data = new ContentValues();
            data.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
            db.update(TABLE, data, "_id = " + id, null);
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerOutputStreamSupplier(item, () -> {
                        try {
                            return new FileOutputStream(file);
                        } catch (FileNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    });
        }
        return item;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)),
                    ParcelFileDescriptor.parseMode(mode));
        }
    }
}
