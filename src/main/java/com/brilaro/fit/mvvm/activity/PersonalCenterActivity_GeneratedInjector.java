/*
 * Hilt entry point installed in ActivityComponent, whose single method injects the dependencies of
 * a PersonalCenterActivity instance.
 */
package com.brilaro.fit.mvvm.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PersonalCenterActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PersonalCenterActivity_GeneratedInjector {
  void injectPersonalCenterActivity(PersonalCenterActivity personalCenterActivity);
}
