/*
 * Posted when the metric/imperial unit setting changed.
 */
package com.brilaro.fit.eventbus;

public class InchChange {
}
