/*
 * Posted when the scale's data should be reloaded.
 */
package com.brilaro.fit.eventbus;

public class EletricUpdate {
}
