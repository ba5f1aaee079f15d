/*
 * Posted when the dial/watch-face install state changed.
 */
package com.brilaro.fit.eventbus;

public class WatchStatusInchange {
}
