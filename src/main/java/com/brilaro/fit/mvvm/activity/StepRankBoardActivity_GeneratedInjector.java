/*
 * Hilt entry point, installed in the activity component, through which StepRankBoardActivity
 * receives its injected dependencies.
 */
package com.brilaro.fit.mvvm.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface StepRankBoardActivity_GeneratedInjector {
  void injectStepRankBoardActivity(StepRankBoardActivity activity);
}
