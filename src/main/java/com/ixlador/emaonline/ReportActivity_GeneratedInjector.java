/*
 * Entry point that gives ActivityComponent an inject method for ReportActivity, so ActivityC can
 * fill it.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ReportActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ReportActivity_GeneratedInjector {
  void inject(ReportActivity reportActivity);
}
