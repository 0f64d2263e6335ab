/*
 * Static setters that write dependencies into the dbHelper, methods and user fields of a
 * FragmentSearchOfficialAlbums in the same package. Each is a lone assignment with no null check,
 * and the three can be called in any order.
 */
package com.ixlador.fragment;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FragmentSearchOfficialAlbums_MembersInjector {
    public static void injectDBHelper(FragmentSearchOfficialAlbums instance, DBHelper dbHelper) {
        instance.dbHelper = dbHelper;
    }

    public static void injectMethods(FragmentSearchOfficialAlbums instance, Methods methods) {
        instance.methods = methods;
    }

    public static void injectUser(FragmentSearchOfficialAlbums instance, ItemUser user) {
        instance.user = user;
    }
}
