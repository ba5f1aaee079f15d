/*
 * Plain stand-in for ShareSDK's stored account of a platform (ShareSDK is not served): it holds
 * the stand-in account that signed in on the platform's page (see Platform), or nothing.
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

    void signIn(String userId, String nickname, String icon, String gender) {
        values.put("userID", userId);
        values.put("nickname", nickname);
        values.put("icon", icon);
        values.put("gender", gender);
    }

    Map<String, String> values() {
        return values;
    }

    void removeAccount() {
        values.clear();
    }
}
