/*
 * Entry point that gives ActivityComponent an inject method for NoticeActivity, so ActivityC can
 * fill its fields.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NoticeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface NoticeActivity_GeneratedInjector {
  void inject(NoticeActivity noticeActivity);
}
