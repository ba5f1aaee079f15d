/*
 * Hilt entry point installed in the activity component; its single method lets
 * Hilt_AddFirendSearchActivity have the generated component inject an AddFirendSearchActivity
 * instance.
 */
package com.brilaro.fit.mvvm.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AddFirendSearchActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AddFirendSearchActivity_GeneratedInjector {
  void injectAddFirendSearchActivity(AddFirendSearchActivity addFirendSearchActivity);
}
