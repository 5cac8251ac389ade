// Stand-in for the XUpdate library (not served by any registry), written from the app's callers.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.util.HashMap;

/**
 * 版本更新：XUpdate.get() 保存网络请求，newBuild(context) 发起一次检查
 */
public class XUpdate {
    private static final String TAG = "XUpdate";
    private static XUpdate sInstance;
    private IUpdateHttpService mHttpService;

    public static XUpdate get() {
        if (sInstance == null) sInstance = new XUpdate();
        return sInstance;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        mHttpService = httpService;
        return this;
    }

    public void init(Application application) {
        // 除网络请求外没有别的全局设置
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mUpdateUrl;
        private IUpdateParser mParser;
        private IUpdatePrompter mPrompter;

        Builder(Context context) {
            mContext = context;
        }

        public Builder updateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            mParser = parser;
            return this;
        }

        public Builder updatePrompter(IUpdatePrompter prompter) {
            mPrompter = prompter;
            return this;
        }

        /**
         * POST 到检查地址；返回内容交给解析器，有更新时交给提示器
         */
        public void update() {
            final IUpdateHttpService service = get().mHttpService;
            service.asyncPost(mUpdateUrl, new HashMap<String, Object>(), new IUpdateHttpService.Callback() {
                @Override
                public void onSuccess(String result) {
                    UpdateEntity entity;
                    try {
                        entity = mParser.parseJson(result);
                    } catch (Exception e) {
                        Log.e(TAG, "版本信息解析失败", e);
                        return;
                    }
                    if (entity != null && entity.isHasUpdate()) {
                        mPrompter.showPrompt(entity, new UpdateProxy(mContext, service, entity), new PromptEntity());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.e(TAG, "版本检查失败", throwable);
                }
            });
        }
    }

    /**
     * 下载到 应用存储/update/（文件名取下载地址最后一段），完成后安装
     */
    private static class UpdateProxy implements IUpdateProxy {
        private final Context mContext;
        private final IUpdateHttpService mService;
        private final UpdateEntity mEntity;
        private OnFileDownloadListener mListener;
        private boolean mRunning;
        private boolean mCancelled;

        UpdateProxy(Context context, IUpdateHttpService service, UpdateEntity entity) {
            mContext = context;
            mService = service;
            mEntity = entity;
        }

        @Override
        public void startDownload(UpdateEntity updateEntity, OnFileDownloadListener downloadListener) {
            mListener = downloadListener;
            mCancelled = false;
            if (!mRunning) download();
        }

        @Override
        public void backgroundDownload() {
            if (!mRunning) download();
        }

        @Override
        public void cancelDownload() {
            mCancelled = true;
            mListener = null;
            mService.cancelDownload(mEntity.getDownloadUrl());
        }

        private void download() {
            mRunning = true;
            String url = mEntity.getDownloadUrl();
            File root = mContext.getExternalFilesDir(null);
            File dir = new File(root != null ? root : mContext.getFilesDir(), "update");
            dir.mkdirs();
            mService.download(url, dir.getPath(), Uri.parse(url).getLastPathSegment(), new IUpdateHttpService.DownloadCallback() {
                @Override
                public void onStart() {
                    if (mListener != null) mListener.onStart();
                }

                @Override
                public void onProgress(float progress, long total) {
                    if (mListener != null) mListener.onProgress(progress, total);
                }

                @Override
                public void onSuccess(File file) {
                    mRunning = false;
                    if (mCancelled) return;
                    if (mListener == null || mListener.onCompleted(file)) {
                        _XUpdate.startInstallApk(mContext, file, mEntity.getDownLoadEntity());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    mRunning = false;
                    if (mListener != null) mListener.onError(throwable);
                }
            });
        }
    }
}
