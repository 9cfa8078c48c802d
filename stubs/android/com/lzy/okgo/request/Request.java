// Stand-in for OkGo 3's request base: self-typed setters, then execute() through OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    /** Params in insertion order; null values are dropped, as OkGo does. */
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private OkHttpClient client;

    Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder builder();

    public void execute(Callback<T> callback) {
        OkGo.getInstance().enqueue(client, builder().tag(tag).build(), callback);
    }
}
