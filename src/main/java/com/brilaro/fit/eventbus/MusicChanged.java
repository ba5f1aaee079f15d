/*
 * Posted when the sleep music list changed.
 */
package com.brilaro.fit.eventbus;

public class MusicChanged {
}
