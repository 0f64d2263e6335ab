/*
 * Stand-in for the MediaFacer library (not served by any registry): one artist of the device's
 * audio, with the albums that hold their songs.
 */
package com.CodeBoy.MediaFacer.mediaHolders;

import java.util.ArrayList;

public class audioArtistContent {

    private final String artistName;
    private final ArrayList<audioAlbumContent> albums = new ArrayList<>();

    public audioArtistContent(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistName() {
        return artistName;
    }

    public ArrayList<audioAlbumContent> getAlbums() {
        return albums;
    }
}
