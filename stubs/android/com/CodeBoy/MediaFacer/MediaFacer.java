/*
 * Stand-in for the MediaFacer library (not served by any registry): the entry point that hands
 * out an AudioGet reader for the device's audio (MediaStore).
 */
package com.CodeBoy.MediaFacer;

import android.content.Context;

public final class MediaFacer {

    private MediaFacer() {
    }

    public static AudioGet withAudioContex(Context context) {
        return new AudioGet(context);
    }
}
