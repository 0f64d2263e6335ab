/*
 * Builds the progress-dialog AlertDialog for injection: get() pulls a Context from its provider on
 * each call and passes it to the module's provideProgressDialog, and the static method rejects a
 * null result.
 */
package com.ixlador.di.module;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata({"com.ixlador.di.qualfier.ProgressDialog", "dagger.hilt.android.qualifiers.ActivityContext"})
@DaggerGenerated
public final class ActivityModule_ProvideProgressDialogFactory implements Factory<AlertDialog> {
  private ActivityModule module;

  private Provider<Context> contextProvider;

  public ActivityModule_ProvideProgressDialogFactory(ActivityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlertDialog get() {
    return provideProgressDialog(module, contextProvider.get());
  }

  public static AlertDialog provideProgressDialog(ActivityModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideProgressDialog(context));
  }
}
