/*
 * Shows a web page in a WebView whose URL comes from the "url" extra, copies the page title into
 * the header, and exposes JsInterface to scripts as window.android. When the page asks for a file,
 * its callback is kept in filePathCallback and an action sheet offers a local file or the camera.
 * Every branch, including denial and a non-OK result, ends in receiveValue, which answers the page
 * once and clears the callback. Camera shots go to a FileProvider URI held in photoUri, which
 * onActivityResult returns for camera requests instead of reading the result intent. Downloads go
 * to HttpManager, and back walks page history first.
 */
package com.evsaria.doctor.librarybundle.web;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.evsaria.doctor.librarybundle.R;
import com.evsaria.doctor.librarybundle.TitleBaseActivity;
import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.evsaria.doctor.librarybundle.entity.MessageEvent;
import com.evsaria.doctor.librarybundle.entity.PhotoInfos;
import com.evsaria.doctor.librarybundle.permission.XPermission;
import com.evsaria.doctor.librarybundle.utils.Constants;
import com.evsaria.doctor.librarybundle.utils.FileUtils;
import com.evsaria.doctor.librarybundle.utils.JumpHelper;
import com.evsaria.doctor.librarybundle.view.ActionSheet;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 通用H5页面：标题、JS回调（刷新、图片预览）、文件选择、下载
 */
public class CommWebActivity extends TitleBaseActivity {

    private WebView webView;
    /**
     * Page's file request still waiting for an answer; null when none is pending.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * URI the latest camera capture was told to write to, read back in onActivityResult.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_web);
        initViews();
        initListener();
        // initViews must run first: it assigns webView and adds the bridge, so window.android
        // exists when the page loads.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initViews() {
        // With WEB_HIDE_HEADER true the title bar is gone, though page titles are still passed to
        // setHeaderTitle.
        if (getIntent().getBooleanExtra(Constants.WEB_HIDE_HEADER, false)) {
            findViewById(R.id.relTitleInfo).setVisibility(View.GONE);
        }
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript is enabled above so page scripts can reach this bridge under the name
        // "android".
        webView.addJavascriptInterface(new JsInterface(), "android");
    }

    @Override
    protected void initListener() {
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setHeaderTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // The callback is kept and true returned, so the page waits until receiveValue
                // answers, whatever is picked.
                filePathCallback = callback;
                showActionSheet();
                return true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Only the URL is passed on; content disposition, MIME type and length are dropped
                // here.
                HttpManager.downloadNoFileName(CommWebActivity.this, url);
            }
        });
    }

    private void showActionSheet() {
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setOnActionSheetSelected(new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int index) {
                if (index == 0) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(intent, Constants.FROM_LOCAL_CODE);
                } else if (index == 1) {
                    takePhoto();
                } else {
                    receiveValue(null);
                }
            }
        });
        actionSheet.show();
    }

    private void takePhoto() {
        XPermission.requestPermissions(this, Constants.TAKE_CODE_CODE, new String[]{Manifest.permission.CAMERA}, new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                // A millisecond timestamp gives each capture its own file name.
                File file = new File(FileUtils.getFileDir(), System.currentTimeMillis() + ".jpg");
                // getUriForFile needs a provider registered under this authority (package name
                // plus ".fileProvider"); otherwise it throws.
                photoUri = FileProvider.getUriForFile(CommWebActivity.this, getPackageName() + ".fileProvider", file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write into the provider URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, Constants.TAKE_CODE_CODE);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean doNotAskAgain) {
                // Denial still answers the page with null.
                receiveValue(null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // Only RESULT_OK yields a URI: a camera request returns the stored photoUri, any other
        // request the result intent's data, with a null intent giving null.
        if (resultCode == RESULT_OK) {
            uri = requestCode == Constants.TAKE_CODE_CODE ? photoUri : data == null ? null : data.getData();
        }
        // The page callback takes an array, so one URI is wrapped as a one-element array and no
        // URI as null.
        receiveValue(uri == null ? null : new Uri[]{uri});
    }

    //回传选择结果，取消时回传null
    private void receiveValue(Uri[] uris) {
        // The null check makes a second answer do nothing, and clearing afterwards keeps each
        // callback answered at most once.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's history and only leaves the activity when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 供H5调用：window.android.refresh()、window.android.previewImages('["url1","url2"]', 0)
     */
    public class JsInterface {

        @JavascriptInterface
        public void refresh() {
            // Bridge calls arrive off the UI thread, so the event post and finish run on it;
            // PatientFragment reloads its first page on this event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MessageEvent(Constants.JS_CALLBACK_REFRESH));
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void previewImages(String pathsJson, int currentItem) {
            ArrayList<PhotoInfos> photos = new ArrayList<>();
            // pathsJson must be a JSON string array, e.g. '["a.png","b.png"]' gives two PhotoInfos
            // in that order.
            for (String path : new Gson().fromJson(pathsJson, String[].class)) {
                photos.add(new PhotoInfos(path));
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("photos", photos);
            // currentItem is the page shown first, e.g. 1 opens on the second image.
            bundle.putInt("currentItem", currentItem);
            // 图片预览在业务模块中，按类名打开
            JumpHelper.jumpClass(CommWebActivity.this, "functionmodel.images.ImagesPreviewActivity", bundle);
        }
    }
}
