/*
 * Declares the Hilt injection hook that takes a ConverMsgActivity instance.
 */
package com.brilaro.fit.mvvm.activity;

public interface ConverMsgActivity_GeneratedInjector {
  void injectConverMsgActivity(ConverMsgActivity converMsgActivity);
}
