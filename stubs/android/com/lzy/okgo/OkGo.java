// Stand-in for OkGo 3 (com.lzy.okgo): the request entry point, handing every request on to OkHttp.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient client = new OkHttpClient();
    /** Calls whose callback has not run yet. */
    private final Set<Call> pending = new HashSet<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public synchronized void cancelTag(Object tag) {
        for (Call call : new ArrayList<>(pending)) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                pending.remove(call);
            }
        }
    }

    /** Sends the request on the given client (or the shared one); 404 and >=500 go to onError, as in OkGo. */
    public <T> void enqueue(OkHttpClient custom, okhttp3.Request request, final Callback<T> callback) {
        final Call call = (custom != null ? custom : client).newCall(request);
        synchronized (this) {
            pending.add(call);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Here onError gets a Response holding only a null body, while OkGo's own Response
                // also carries the exception.
                deliver(call, () -> callback.onError(new Response<T>(null)));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        onFailure(c, null);
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    deliver(call, () -> callback.onSuccess(new Response<>(body)));
                } catch (IOException e) {
                    // Only an IOException from convertResponse becomes onError here; OkGo sends
                    // any Throwable thrown while converting to onError.
                    onFailure(c, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Runs the callback on the main thread unless the call was cancelled meanwhile. */
    private void deliver(final Call call, final Runnable work) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!pending.remove(call)) return;
            }
            work.run();
        });
    }
}
