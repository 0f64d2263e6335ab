/*
 * Entry point installed in the service component rather than an activity one: Hilt_DownloadService
 * casts its component to this interface to inject the service.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DownloadService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface DownloadService_GeneratedInjector {
  void inject(DownloadService downloadService);
}
