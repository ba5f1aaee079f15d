/*
 * Posted when a device was bound from the search page.
 */
package com.brilaro.fit.eventbus;

public class DeviceBound {
}
