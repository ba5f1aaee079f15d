/*
 * Carries the connection state text shown on the device page.
 */
package com.brilaro.fit.eventbus;

public class ConnectStateText {

    private String text;

    public ConnectStateText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
