// Stand-in for the Easemob Kefu chat service client: login remembers the user for the process.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private String user;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedInBefore() {
        return user != null;
    }

    /** Answers on the calling thread; the callers only post to their Handler. */
    public void login(String user, String password, Callback callback) {
        this.user = user;
        callback.onSuccess();
    }
}
