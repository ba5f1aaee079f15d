/*
 * Hilt entry point in the activity component: Hilt implements injectMyDataActivity to fill
 * MyDataActivity's injected members when the activity is created.
 */
package com.brilaro.fit.mvvm.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MyDataActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MyDataActivity_GeneratedInjector {
  void injectMyDataActivity(MyDataActivity myDataActivity);
}
