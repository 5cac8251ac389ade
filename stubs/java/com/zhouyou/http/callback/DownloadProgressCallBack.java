// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * 下载回调，都在主线程；contentLength 未知时为 -1
 */
public abstract class DownloadProgressCallBack<T> {

    public abstract void onStart();

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    public abstract void onError(ApiException e);
}
