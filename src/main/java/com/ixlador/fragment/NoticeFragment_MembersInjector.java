/*
 * Static setters that put NoticeFragment's DBHelper, Methods and ItemUser into its package-visible
 * fields, one assignment each with no checks, so a null argument is stored as is.
 */
package com.ixlador.fragment;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * No qualifier appears on any of the three setters, so this list is empty.
 */
@QualifierMetadata
@DaggerGenerated
public final class NoticeFragment_MembersInjector implements MembersInjector<NoticeFragment> {
  @Override
  public void injectMembers(NoticeFragment instance) {
    // Injection goes through the static methods below.
    throw new UnsupportedOperationException();
  }

  public static void injectDbHelper(NoticeFragment instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectMethods(NoticeFragment instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectUser(NoticeFragment instance, ItemUser user) {
    instance.user = user;
  }
}
