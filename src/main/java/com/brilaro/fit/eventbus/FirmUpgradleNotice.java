/*
 * Posted when a newer bracelet firmware is available.
 */
package com.brilaro.fit.eventbus;

public class FirmUpgradleNotice {
}
