package com.ixlador.emaonline;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The singleton component implements this interface, which lets Hilt_MyApplication cast its
 * component to it.
 */
@OriginatingElement(
    topLevelClass = MyApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface MyApplication_GeneratedInjector {
  /**
   * Fills the injected fields of the application instance.
   */
  void inject(MyApplication myApplication);
}
