/*
 * Static setters for the dbHelper, exoPlayer, methods and user fields of a FragmentSearchSpecial,
 * which must be visible from this package. Every method is a single unchecked assignment, so a
 * null argument is stored and the calls may come in any order.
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
public final class FragmentSearchSpecial_MembersInjector {
    public static void injectDBHelper(FragmentSearchSpecial instance, DBHelper dbHelper) {
        instance.dbHelper = dbHelper;
    }

    public static void injectExoPlayer(FragmentSearchSpecial instance, ExoPlayer exoPlayer) {
        instance.exoPlayer = exoPlayer;
    }

    public static void injectMethods(FragmentSearchSpecial instance, Methods methods) {
        instance.methods = methods;
    }

    public static void injectUser(FragmentSearchSpecial instance, ItemUser user) {
        instance.user = user;
    }
}
