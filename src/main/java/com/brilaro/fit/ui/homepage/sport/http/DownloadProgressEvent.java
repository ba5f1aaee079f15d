/*
 * Carries download progress: percent in 0 to 100 and the body's total length.
 */
package com.brilaro.fit.ui.homepage.sport.http;

public class DownloadProgressEvent {

    public int percent;
    public int total;
}
