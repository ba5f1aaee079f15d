/*
 * Posted when a third-party account was bound or unbound, so the privacy page reloads the bind state.
 */
package com.brilaro.fit.eventbus;

public class BindStatus {
}
