/*
 * Plain stand-in for ShareSDK's Wechat platform name (ShareSDK is not served).
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
