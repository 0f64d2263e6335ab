/*
 * Assigns each of the four injected fields of a FragmentSearchPodcast (dbHelper, exoPlayer,
 * methods and user) through its own static method. The methods are independent plain assignments,
 * so their order does not matter and a null is stored unchecked.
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
public final class FragmentSearchPodcast_MembersInjector {
    public static void injectDBHelper(FragmentSearchPodcast instance, DBHelper dbHelper) {
        instance.dbHelper = dbHelper;
    }

    public static void injectExoPlayer(FragmentSearchPodcast instance, ExoPlayer exoPlayer) {
        instance.exoPlayer = exoPlayer;
    }

    public static void injectMethods(FragmentSearchPodcast instance, Methods methods) {
        instance.methods = methods;
    }

    public static void injectUser(FragmentSearchPodcast instance, ItemUser user) {
        instance.user = user;
    }
}
