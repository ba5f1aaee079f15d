/*
 * Declares one method that receives a ChanngeProgressActivity to inject.
 */
package com.brilaro.fit.mvvm.activity;

public interface ChanngeProgressActivity_GeneratedInjector {
  void injectChanngeProgressActivity(ChanngeProgressActivity channgeProgressActivity);
}
