/*
 * Entry point installed in the fragment component, through which Hilt_NoticeFragment.inject()
 * fills a NoticeFragment's fields on attach.
 */
package com.ixlador.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NoticeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NoticeFragment_GeneratedInjector {
  void inject(NoticeFragment noticeFragment);
}
