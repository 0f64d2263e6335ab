/*
 * Entry point in the activity component: Hilt_GiftActivity casts its component to this interface
 * and calls inject to fill GiftActivity's members.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GiftActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface GiftActivity_GeneratedInjector {
  void inject(GiftActivity giftActivity);
}
