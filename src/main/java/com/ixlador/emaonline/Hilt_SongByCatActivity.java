/*
 * Injects a SongByCatActivity by overriding BaseActivity's inject(). It casts this instance to
 * GeneratedComponentManagerHolder to reach the component, so the instance must implement that
 * interface.
 */
package com.ixlador.emaonline;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SongByCatActivity extends BaseActivity {
  /**
   * Keeps this override to one injection per instance.
   */
  private boolean injected2 = false;

  private void registerContextListener() {
    // Register a listener such that inject() will be called during onContextAvailable
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected2) {
      injected2 = true;
      ((SongByCatActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.<SongByCatActivity>unsafeCast(this));
    }
  }

  Hilt_SongByCatActivity() {
    super();
    // Makes inject() run when the context becomes available during onCreate.
    registerContextListener();
  }
}
