/*
 * Posted when day data was reset (e.g. at midnight) and the pages should redraw.
 */
package com.brilaro.fit.eventbus;

public class UpdateUI {
}
