/*
 * Entry point that gives ActivityComponent an inject method for ProfileEditActivity, so ActivityC
 * can fill its fields.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProfileEditActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ProfileEditActivity_GeneratedInjector {
  void inject(ProfileEditActivity profileEditActivity);
}
