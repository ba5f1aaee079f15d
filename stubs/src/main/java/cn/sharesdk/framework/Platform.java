/*
 * Plain stand-in for a ShareSDK sign-in platform (ShareSDK is not served). There is no QQ,
 * WeChat, Facebook or Twitter sign-in on this host: asking for the user reports an error to the
 * listener, and the platform never holds a valid authorisation.
 */
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        this.sso = !disable;
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " sign-in is not available"));
        }
    }

    public PlatformDb getDb() {
        return db;
    }
}
