/*
 * Hilt entry point installed in the activity component, whose single inject method has that
 * component fill the injected fields of a SubscriptionPlanActivity.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = SubscriptionPlanActivity.class
)
@GeneratedEntryPoint
public interface SubscriptionPlanActivity_GeneratedInjector {
  void inject(SubscriptionPlanActivity subscriptionPlanActivity);
}
