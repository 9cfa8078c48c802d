// Stand-in for OkGo 3's callback base type: converts the HTTP answer and receives success or error.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import java.io.IOException;

/**
 * Only onSuccess and onError are called here; OkGo also calls onStart before a request and
 * onFinish after it.
 */
public abstract class Callback<T> {
    public abstract T convertResponse(okhttp3.Response response) throws IOException;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
