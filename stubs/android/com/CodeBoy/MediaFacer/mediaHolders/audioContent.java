/*
 * Stand-in for the MediaFacer library (not served by any registry): one audio file from
 * MediaStore (id, title, artist, duration, file path, content uri, album-art uri).
 */
package com.CodeBoy.MediaFacer.mediaHolders;

import android.net.Uri;

public class audioContent {

    private final long musicID;
    private final String title;
    private final String artist;
    private final long duration;
    private final String filePath;
    private final String assetFileStringUri;
    private final Uri artUri;

    public audioContent(long musicID, String title, String artist, long duration,
                        String filePath, String assetFileStringUri, Uri artUri) {
        this.musicID = musicID;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.filePath = filePath;
        this.assetFileStringUri = assetFileStringUri;
        this.artUri = artUri;
    }

    public long getMusicID() {
        return musicID;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    /** Length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** The file's path on storage (MediaStore DATA column). */
    public String getFilePath() {
        return filePath;
    }

    /** The content:// uri of the file, as a string. */
    public String getAssetFileStringUri() {
        return assetFileStringUri;
    }

    /** The album-art uri of the file's album. */
    public Uri getArtUri() {
        return artUri;
    }
}
