/*
 * Posted when the bound device was unbound.
 */
package com.brilaro.fit.eventbus;

public class UnBindDevice {
}
