/*
 * Plain stand-in for ShareSDK's Facebook platform name (ShareSDK is not served).
 */
package cn.sharesdk.facebook;

public class Facebook {
    public static final String NAME = "Facebook";
}
