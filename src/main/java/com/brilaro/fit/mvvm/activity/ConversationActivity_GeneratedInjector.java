/*
 * Declares the Hilt injection hook that takes a ConversationActivity instance.
 */
package com.brilaro.fit.mvvm.activity;

public interface ConversationActivity_GeneratedInjector {
  void injectConversationActivity(ConversationActivity conversationActivity);
}
