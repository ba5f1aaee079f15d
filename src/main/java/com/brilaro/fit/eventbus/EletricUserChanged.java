/*
 * Posted when the current body-fat scale member was added, changed or switched.
 */
package com.brilaro.fit.eventbus;

public class EletricUserChanged {
}
