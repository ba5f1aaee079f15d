/*
 * Posted when the user's personal info or goal changed.
 */
package com.brilaro.fit.eventbus;

public class InfoChanged {
}
