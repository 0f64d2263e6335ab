/*
 * Stand-in for the MediaFacer library (not served by any registry): one album of the device's
 * audio.
 */
package com.CodeBoy.MediaFacer.mediaHolders;

import android.net.Uri;

public class audioAlbumContent {

    private final long albumId;
    private final String albumName;
    private final String albumArtist;
    private final Uri albumArtUri;

    public audioAlbumContent(long albumId, String albumName, String albumArtist, Uri albumArtUri) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumArtist = albumArtist;
        this.albumArtUri = albumArtUri;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumArtist() {
        return albumArtist;
    }

    public Uri getAlbumArtUri() {
        return albumArtUri;
    }
}
