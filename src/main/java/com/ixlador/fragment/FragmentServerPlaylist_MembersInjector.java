/*
 * Copies dbHelper, methods and itemUser into the matching non-private fields of a
 * FragmentServerPlaylist, one static method per field. Each is a bare assignment without a null
 * check, and the three are independent of one another.
 */
package com.ixlador.fragment;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FragmentServerPlaylist_MembersInjector {
    public static void injectDBHelper(FragmentServerPlaylist instance, DBHelper dbHelper) {
        instance.dbHelper = dbHelper;
    }

    public static void injectMethods(FragmentServerPlaylist instance, Methods methods) {
        instance.methods = methods;
    }

    public static void injectItemUser(FragmentServerPlaylist instance, ItemUser itemUser) {
        instance.itemUser = itemUser;
    }
}
