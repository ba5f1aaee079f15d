/*
 * A Hilt entry point, installed in FragmentComponent, through which that component injects
 * FirendWeekRankFragment; it is linked back to that fragment class.
 */
package com.brilaro.fit.mvvm.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FirendWeekRankFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FirendWeekRankFragment_GeneratedInjector {
  void injectFirendWeekRankFragment(FirendWeekRankFragment firendWeekRankFragment);
}
