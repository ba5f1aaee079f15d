/*
 * Posted when the body-fat statistics pager changes page.
 */
package com.brilaro.fit.eventbus;

public class BodyFatPageChanged {
}
