// Stand-in for the (unserved) file download library, written from the app's callers.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把响应体存到 destDir/destFileName（文件名为空时取地址的最后一段）；progress 为 0~1，total 未知时为 -1
 */
public abstract class FileCallBack {

    private final String destDir;
    private final String destFileName;

    public FileCallBack(String destDir, String destFileName) {
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    public void onBefore(Request request, int id) {
    }

    public abstract void inProgress(float progress, long total, int id);

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    /** 在网络线程写文件，进度每增长 1%（长度未知时每 64KB）投递到主线程 */
    public File saveFile(Call call, Response response, final int id) throws IOException {
        List<String> segments = call.request().url().pathSegments();
        // When destFileName is empty, this stub falls back to the last path segment; okhttputils'
        // FileCallBack uses destFileName as given.
        String name = TextUtils.isEmpty(destFileName) ? segments.get(segments.size() - 1) : destFileName;
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, name);
        Handler main = new Handler(Looper.getMainLooper());
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long read = 0, last = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                read += n;
                long step = total > 0 ? read * 100 / total : read >> 16;
                // This stub posts progress only when the 1% step (or 64KB block) changes, and
                // reports 0 when the length is unknown; okhttputils posts inProgress after every
                // buffer read, as read divided by total.
                if (step != last) {
                    last = step;
                    final float progress = total > 0 ? read * 1f / total : 0;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress, total, id);
                        }
                    });
                }
            }
        }
        return file;
    }
}
