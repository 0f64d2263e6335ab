/*
 * Hilt entry point in the activity component whose inject method fills the injected fields of a
 * SuggestionActivity.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = SuggestionActivity.class
)
@GeneratedEntryPoint
public interface SuggestionActivity_GeneratedInjector {
  void inject(SuggestionActivity suggestionActivity);
}
