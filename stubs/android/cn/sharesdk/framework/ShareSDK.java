// Stand-in for ShareSDK (sign-in and share service): one Platform per name for the process.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Forgets every platform's authorization. */
    public static synchronized void deleteCache() {
        for (Platform platform : PLATFORMS.values()) platform.removeAccount(true);
    }

    /** Test hook, not called by the app: signs the user in on the platform's side, so showUser/share succeed; a null userId signs out. */
    public static void signIn(String platformName, String userId, String userIcon) {
        getPlatform(platformName).account = userId == null ? null : new PlatformDb(userId, userIcon);
    }
}
