/*
 * Posted when the weight unit of the body-fat scale changed.
 */
package com.brilaro.fit.eventbus;

public class BodyFatUnitChanged {
}
