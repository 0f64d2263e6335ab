/*
 * Stand-in for the MediaFacer library (not served by any registry): reads the device's music
 * from MediaStore through the ContentResolver and groups it into songs, albums and artists.
 * A missing provider or an empty store gives empty lists.
 */
package com.CodeBoy.MediaFacer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.CodeBoy.MediaFacer.mediaHolders.audioAlbumContent;
import com.CodeBoy.MediaFacer.mediaHolders.audioArtistContent;
import com.CodeBoy.MediaFacer.mediaHolders.audioContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AudioGet {

    /** Music on shared (external) storage. */
    public static final Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    private static final String MUSIC_ONLY = MediaStore.Audio.Media.IS_MUSIC + " != 0";

    private final Context context;

    AudioGet(Context context) {
        this.context = context;
    }

    /** One row of the audio table, with the album and artist keys used for grouping. */
    private static final class Track {
        audioContent content;
        long albumId;
        String album;
        String artistId;
        String artist;
    }

    /** Every song, by title. */
    public ArrayList<audioContent> getAllAudioContent(Uri contentLocation) {
        return contents(query(contentLocation, MUSIC_ONLY, null, MediaStore.Audio.Media.TITLE + " ASC"));
    }

    /** The songs of the album with this name, by title. */
    public ArrayList<audioContent> getAllAudioContentByAlbum(String albumName) {
        return contents(query(externalContentUri, MUSIC_ONLY + " AND " + MediaStore.Audio.Media.ALBUM + " = ?",
                new String[]{albumName}, MediaStore.Audio.Media.TITLE + " ASC"));
    }

    /** The songs of the artist with this name, by title. */
    public ArrayList<audioContent> getAllAudioContentByArtist(String artistName) {
        return contents(query(externalContentUri, MUSIC_ONLY + " AND " + MediaStore.Audio.Media.ARTIST + " = ?",
                new String[]{artistName}, MediaStore.Audio.Media.TITLE + " ASC"));
    }

    /** Every album that holds music, by album name. */
    public ArrayList<audioAlbumContent> getAllAlbums(Uri contentLocation) {
        return albums(query(contentLocation, MUSIC_ONLY, null, MediaStore.Audio.Media.ALBUM + " ASC"));
    }

    /** The id of every artist that has music, each once, by artist name. */
    public ArrayList<String> getAllArtistIds(Uri contentLocation) {
        ArrayList<String> ids = new ArrayList<>();
        for (Track track : query(contentLocation, MUSIC_ONLY, null, MediaStore.Audio.Media.ARTIST + " ASC")) {
            if (track.artistId != null && !ids.contains(track.artistId)) {
                ids.add(track.artistId);
            }
        }
        return ids;
    }

    /** One entry per artist id that still has music, with that artist's albums. */
    public ArrayList<audioArtistContent> getAllArtists(ArrayList<String> artistIds, Uri contentLocation) {
        ArrayList<audioArtistContent> artists = new ArrayList<>();
        for (String artistId : artistIds) {
            ArrayList<Track> tracks = query(contentLocation,
                    MUSIC_ONLY + " AND " + MediaStore.Audio.Media.ARTIST_ID + " = ?",
                    new String[]{artistId}, MediaStore.Audio.Media.ALBUM + " ASC");
            if (tracks.isEmpty()) {
                continue;
            }
            audioArtistContent artist = new audioArtistContent(tracks.get(0).artist);
            artist.getAlbums().addAll(albums(tracks));
            artists.add(artist);
        }
        return artists;
    }

    private static ArrayList<audioContent> contents(ArrayList<Track> tracks) {
        ArrayList<audioContent> list = new ArrayList<>();
        for (Track track : tracks) {
            list.add(track.content);
        }
        return list;
    }

    /** Groups tracks by album id, keeping the order in which each album first appears. */
    private static ArrayList<audioAlbumContent> albums(ArrayList<Track> tracks) {
        Map<Long, audioAlbumContent> byId = new LinkedHashMap<>();
        for (Track track : tracks) {
            if (!byId.containsKey(track.albumId)) {
                byId.put(track.albumId, new audioAlbumContent(track.albumId, track.album, track.artist,
                        ContentUris.withAppendedId(ALBUM_ART_URI, track.albumId)));
            }
        }
        return new ArrayList<>(byId.values());
    }

    private ArrayList<Track> query(Uri uri, String selection, String[] args, String order) {
        ArrayList<Track> tracks = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, null, selection, args, order);
        if (cursor == null) {
            return tracks;
        }
        try {
            int idCol = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int titleCol = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int artistCol = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int artistIdCol = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
            int albumCol = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            int albumIdCol = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            int durationCol = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            int dataCol = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            while (cursor.moveToNext()) {
                Track track = new Track();
                long id = idCol < 0 ? 0 : cursor.getLong(idCol);
                track.albumId = albumIdCol < 0 ? 0 : cursor.getLong(albumIdCol);
                track.album = albumCol < 0 ? null : cursor.getString(albumCol);
                track.artistId = artistIdCol < 0 ? null : cursor.getString(artistIdCol);
                track.artist = artistCol < 0 ? null : cursor.getString(artistCol);
                track.content = new audioContent(
                        id,
                        titleCol < 0 ? null : cursor.getString(titleCol),
                        track.artist,
                        durationCol < 0 ? 0 : cursor.getLong(durationCol),
                        dataCol < 0 ? null : cursor.getString(dataCol),
                        ContentUris.withAppendedId(uri, id).toString(),
                        ContentUris.withAppendedId(ALBUM_ART_URI, track.albumId));
                tracks.add(track);
            }
        } finally {
            cursor.close();
        }
        return tracks;
    }
}
