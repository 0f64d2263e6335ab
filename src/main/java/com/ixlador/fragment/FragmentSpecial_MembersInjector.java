/*
 * Sets the dbHelper, exoPlayer, methods and user fields of a FragmentSpecial, one static method
 * per field. Each is a direct assignment with no validation, so a null argument is kept and the
 * four calls may come in any order.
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
public final class FragmentSpecial_MembersInjector {
    public static void injectDBHelper(FragmentSpecial instance, DBHelper dbHelper) {
        instance.dbHelper = dbHelper;
    }

    public static void injectExoPlayer(FragmentSpecial instance, ExoPlayer exoPlayer) {
        instance.exoPlayer = exoPlayer;
    }

    public static void injectMethods(FragmentSpecial instance, Methods methods) {
        instance.methods = methods;
    }

    public static void injectUser(FragmentSpecial instance, ItemUser user) {
        instance.user = user;
    }
}
