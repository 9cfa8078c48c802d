// Stand-in for ShareSDK's PlatformDb: the account signed in on a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String userId;
    private final String userIcon;

    PlatformDb(String userId, String userIcon) {
        this.userId = userId;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
