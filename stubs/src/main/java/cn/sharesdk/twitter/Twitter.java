/*
 * Plain stand-in for ShareSDK's Twitter platform name (ShareSDK is not served).
 */
package cn.sharesdk.twitter;

public class Twitter {
    public static final String NAME = "Twitter";
}
