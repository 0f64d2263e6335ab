/*
 * Static assignments of dbHelper, methods and user into a FragmentSearchPosts, whose fields must
 * be reachable from this package. Nothing is validated, so whatever value is passed, null
 * included, is stored.
 */
package com.ixlador.fragment;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FragmentSearchPosts_MembersInjector {
    public static void injectDBHelper(FragmentSearchPosts instance, DBHelper dbHelper) {
        instance.dbHelper = dbHelper;
    }

    public static void injectMethods(FragmentSearchPosts instance, Methods methods) {
        instance.methods = methods;
    }

    public static void injectUser(FragmentSearchPosts instance, ItemUser user) {
        instance.user = user;
    }
}
