/*
 * Posted when the bracelet has entered firmware-upgrade (DFU) mode.
 */
package com.brilaro.fit.eventbus;

public class DfuMode {
}
