/*
 * One static method per injected field of a FragmentSearchSociety: dbHelper, exoPlayer, methods
 * and user. Each writes its argument directly into the non-private field, with no null check and
 * no dependence on the others, so any call order gives the same result.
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
public final class FragmentSearchSociety_MembersInjector {
    public static void injectDBHelper(FragmentSearchSociety instance, DBHelper dbHelper) {
        instance.dbHelper = dbHelper;
    }

    public static void injectExoPlayer(FragmentSearchSociety instance, ExoPlayer exoPlayer) {
        instance.exoPlayer = exoPlayer;
    }

    public static void injectMethods(FragmentSearchSociety instance, Methods methods) {
        instance.methods = methods;
    }

    public static void injectUser(FragmentSearchSociety instance, ItemUser user) {
        instance.user = user;
    }
}
