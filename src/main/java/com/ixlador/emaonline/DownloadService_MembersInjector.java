/*
 * Static setters that place a DBHelper, a Methods helper and an ItemUser into a DownloadService's
 * package-visible fields. The qualifier metadata is empty, so each setter takes the unqualified
 * binding of its type.
 */
package com.ixlador.emaonline;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DownloadService_MembersInjector {
  public static void injectDbHelper(DownloadService service, DBHelper dbHelper) {
    service.dbHelper = dbHelper;
  }

  public static void injectMethods(DownloadService service, Methods methods) {
    service.methods = methods;
  }

  public static void injectItemUser(DownloadService service, ItemUser itemUser) {
    service.itemUser = itemUser;
  }
}
