/*
 * Declares one method that receives a ChanngeResultActivity to inject.
 */
package com.brilaro.fit.mvvm.activity;

public interface ChanngeResultActivity_GeneratedInjector {
  void injectChanngeResultActivity(ChanngeResultActivity channgeResultActivity);
}
