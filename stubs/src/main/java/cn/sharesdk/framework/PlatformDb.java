/*
 * Plain stand-in for ShareSDK's stored account of a platform (ShareSDK is not served). With no
 * sign-in service on this host it never holds an account, so every value is null.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getUserGender() {
        return values.get("gender");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    void removeAccount() {
        values.clear();
    }
}
