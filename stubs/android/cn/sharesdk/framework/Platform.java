// Stand-in for ShareSDK's Platform: signs in (showUser) and shares with the account a test set, else answers an error.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    volatile PlatformDb account;
    private boolean authorized;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return account;
    }

    public boolean isAuthValid() {
        return authorized;
    }

    public void removeAccount(boolean removeCookie) {
        // Only clears the authorized flag: removeCookie is ignored and the signed-in account
        // stays, unlike ShareSDK, which also clears the stored account data.
        authorized = false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Single sign-on through the platform's app is not modelled. */
    public void SSOSetting(boolean disable) {
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE, params.values);
    }

    public void showUser(String account) {
        // The account argument is ignored, and the answer always describes the signed-in account.
        answer(ACTION_USER_INFOR, null);
    }

    /** Answers on the main thread: onComplete with the shared params or the user's info, onError with no account. */
    private void answer(final int action, final HashMap<String, Object> shared) {
        final PlatformActionListener l = listener;
        final PlatformDb db = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (db == null) {
                l.onError(this, action, new IllegalStateException(name + ": no account signed in"));
                return;
            }
            HashMap<String, Object> res = new HashMap<>();
            if (shared != null) {
                res.putAll(shared);
            } else {
                authorized = true;
                res.put("userId", db.getUserId());
                res.put("userIcon", db.getUserIcon());
            }
            l.onComplete(this, action, res);
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
