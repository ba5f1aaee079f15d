/*
 * Pairs a range string with a content string. The no-argument constructor leaves both null until
 * the setters run, while the two-argument constructor fills both.
 */
package com.brilaro.fit.entity;

public class ParamRange {
    private String range;
    private String content;

    public ParamRange() {

    }

    public ParamRange(String range, String content) {
        this.range = range;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getRange() {
        return range;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
