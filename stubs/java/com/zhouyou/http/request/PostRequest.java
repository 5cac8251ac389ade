// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http.request;

import com.zhouyou.http.model.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST：参数作表单，upJson 后作 JSON（数字仍是数字）
 */
public abstract class PostRequest extends BaseRequest<PostRequest> {

    private boolean json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(HttpParams params) {
        json = true;
        return params(params);
    }

    @Override
    protected Request request(HttpUrl url) {
        RequestBody body;
        if (json) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), GSON.toJson(params));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
