/*
 * Declares the Hilt entry point that injects dependencies into MyPersonalCenterActivity.
 */
package com.brilaro.fit.mvvm.activity;

public interface MyPersonalCenterActivity_GeneratedInjector {
  void injectMyPersonalCenterActivity(MyPersonalCenterActivity myPersonalCenterActivity);
}
