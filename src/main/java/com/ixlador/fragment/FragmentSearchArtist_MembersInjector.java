/*
 * Static helpers that copy each dependency straight into the non-private dbHelper, methods and
 * itemUser fields of a FragmentSearchArtist. Each is a plain assignment with no check, so a null
 * argument is stored as given.
 */
package com.ixlador.fragment;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FragmentSearchArtist_MembersInjector {
    public static void injectDBHelper(FragmentSearchArtist instance, DBHelper dbHelper) {
        instance.dbHelper = dbHelper;
    }

    public static void injectMethods(FragmentSearchArtist instance, Methods methods) {
        instance.methods = methods;
    }

    public static void injectItemUser(FragmentSearchArtist instance, ItemUser itemUser) {
        instance.itemUser = itemUser;
    }
}
