/*
 * Writes the four dependencies of a FragmentSearchSong (dbHelper, exoPlayer, methods and user)
 * into its fields, one static method each. The assignments are unchecked and independent of one
 * another, so a null is kept as is and order is free.
 */
package com.ixlador.fragment;

import androidx.media3.exoplayer.ExoPlayer;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FragmentSearchSong_MembersInjector {
    public static void injectDBHelper(FragmentSearchSong instance, DBHelper dbHelper) {
        instance.dbHelper = dbHelper;
    }

    public static void injectExoPlayer(FragmentSearchSong instance, ExoPlayer exoPlayer) {
        instance.exoPlayer = exoPlayer;
    }

    public static void injectMethods(FragmentSearchSong instance, Methods methods) {
        instance.methods = methods;
    }

    public static void injectUser(FragmentSearchSong instance, ItemUser user) {
        instance.user = user;
    }
}
