/*
 * Hilt entry point, installed in the activity component, through which the generated base class
 * injects the members of FriendFsListActivity.
 */
package com.brilaro.fit.mvvm.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FriendFsListActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FriendFsListActivity_GeneratedInjector {
  void injectFriendFsListActivity(FriendFsListActivity friendFsListActivity);
}
