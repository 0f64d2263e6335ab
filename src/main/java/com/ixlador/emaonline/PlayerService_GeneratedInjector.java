/*
 * Entry point that gives ServiceComponent an inject method for PlayerService, so ServiceC can fill
 * its fields.
 */
package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PlayerService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface PlayerService_GeneratedInjector {
  void inject(PlayerService playerService);
}
