/*
 * Posted when the map screenshot of a sport record is ready.
 */
package com.brilaro.fit.eventbus;

public class MapNotice {
}
