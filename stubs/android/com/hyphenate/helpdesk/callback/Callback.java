// Stand-in for the Easemob Kefu SDK's Callback: the outcome of a chat-service call.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
