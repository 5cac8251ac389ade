/*
 * Central entry point for network calls: it creates envelope-aware GET and POST requests,
 * downloads and opens a file with progress, requests a verification code that starts a countdown,
 * and loads user info to finish login. Calls share static state: the current activity, the UI
 * handler, the latest progress text, the code TextView and one countdown timer. getCode creates
 * the timer and getUserInfo cancels it, so a successful getCode must come first. The activity
 * field is overwritten by each call, so callbacks act on whichever activity was registered last.
 */
package com.evsaria.doctor.librarybundle.api;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evsaria.doctor.librarybundle.BaseActivity;
import com.evsaria.doctor.librarybundle.bean.CodeBean;
import com.evsaria.doctor.librarybundle.bean.UserBean;
import com.evsaria.doctor.librarybundle.utils.AlertDialogUtils;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.FileUtils;
import com.evsaria.doctor.librarybundle.utils.JumpHelper;
import com.evsaria.doctor.librarybundle.utils.TimeCount;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class HttpManager {

    /**
     * Returns the custom subclass so responses are parsed as CustomApiResult.
     */
    public static GetRequest get(String url) {
        return new CustomGetRequest(url);
    }

    public static PostRequest post(String url) {
        return new CustomPostRequest(url);
    }

    /**
     * The Handler is created on the calling thread, so this must be called on a thread with a
     * Looper, normally the main thread. The file is saved in FileUtils.getFileDir() with an empty
     * name argument.
     */
    public static void downloadNoFileName(BaseActivity baseActivity, String downloadUrl) {
        handler = new Handler();
        activity = baseActivity;
        OkHttpUtils//
                .get()//
                .url(downloadUrl)//
                .build()//
                .execute(new FileCallBack(FileUtils.getFileDir(), "") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is a fraction. For example, 0.456 rounds to 46 and shows "46%".
                        if (total != -1) {       //-1表示没获取到文件大小
                            // The dialog is set directly here, and the same text is also posted
                            // through the handler below.
                            activity.setProgressDialog((Math.round(progress * 100)) + "%");
                            progressUi = (Math.round(progress * 100)) + "%";

                            new Thread() {//开启更新ui的线程
                                public void run() {
                                    // runnableUi reads progressUi when it runs, so it shows the
                                    // latest value, which may be newer than the one at posting
                                    // time.
                                    handler.post(runnableUi);
                                }
                            }.start();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Falls back to a fixed message when the exception has no text.
                        activity.toast(TextUtils.isEmpty(e.getMessage()) ? "下载失败" : e.getMessage());
                        activity.dismissLoading();
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        activity.dismissLoading();
                        // Loading is dismissed before the viewer opens the downloaded file's path.
                        openFile(file.getPath());
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Loading is shown before the request starts and is dismissed in either
                        // onResponse or onError.
                        activity.showLoading();
                    }

                });
    }

    /**
     * 更新ui的线程
     */
    private static final Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            //更新界面
            activity.setProgressDialog(progressUi);
        }
    };

    /**
     * Set by downloadNoFileName and used by every later progress post.
     */
    private static Handler handler;
    private static String progressUi;
    private static BaseActivity activity;

    private static TextView textView;
    /**
     * One countdown is shared across calls. It is null until the first successful getCode and is
     * reset to null after a successful login.
     */
    private static TimeCount time;

    /**
     * 打开文件
     * @param imagesPath
     */
    public static void openFile(String imagesPath) {
        // Uses the activity stored by the most recent call, not one passed in.
        FileUtils.viewFileByPath(activity, imagesPath);
    }

    /**
     * 获取验证码
     * @param activity
     * @param code_tv 验证码view
     * @param phone
     */
    public static void getCode(final BaseActivity activity, TextView code_tv, String phone) {
        // The activity and the code view are stored statically so the callbacks and the timer can
        // reach them.
        HttpManager.activity = activity;
        HttpManager.textView = code_tv;
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        // roleId is sent as the constant 1 with every code request.
        params.put("roleId", 1);
        // The callback uses the activity's progressDialog for the request's progress.
        HttpManager.get(HttpApi.getCode).params(params).execute(new ProgressDialogCallBack<CodeBean>(HttpManager.activity.progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Errors are shown in a dialog with the exception message rather than as a toast.
                AlertDialogUtils.alertSureDialog(HttpManager.activity, false, "知道了", e.getMessage(), null);
            }

            @Override
            public void onSuccess(CodeBean codeBean) {
                if (time == null) {
                    // For example, expireTime "90" gives 90 s, or 90000 ms ticking every 1000 ms,
                    // and an empty value gives 60 s. A non-numeric value makes parseInt throw
                    // NumberFormatException.
                    int seconds = TextUtils.isEmpty(codeBean.getExpireTime()) ? 60 : Integer.parseInt(codeBean.getExpireTime());
                    time = new TimeCount(seconds * 1000, 1000, textView);
                }
                // If a timer already exists, it is restarted without rebuilding, so a new
                // expireTime is not applied.
                time.start();
            }
        });
    }

    /**
     * 获取用户信息(再跳转页面)
     * @param activity
     */
    public static void getUserInfo(BaseActivity activity) {
        HttpManager.activity = activity;
        HttpParams params = new HttpParams();
        HttpManager.get(HttpApi.getUserInfo).params(params).execute(new SimpleCallBack<UserBean>() {
            @Override
            public void onError(ApiException e) {
                if (HttpManager.activity != null) {
                    HttpManager.activity.dismissLoading();
                    HttpManager.activity.toast(e.getMessage());
                }
            }

            @Override
            public void onSuccess(UserBean user) {
                // An empty id or doctorPhone stops the login: the user is not saved and the page
                // is not changed.
                if (TextUtils.isEmpty(user.getId()) || TextUtils.isEmpty(user.getDoctorPhone())) {
                    if (HttpManager.activity != null) HttpManager.activity.dismissLoading();
                    AlertDialogUtils.alertSureDialog(HttpManager.activity, false, "知道了", "用户信息不完整，请联系客服！", null);
                } else {
                    //保存用户信息
                    CacheUtils.saveUser(user);
                    if (HttpManager.activity != null) {
                        // Relies on time having been created by an earlier successful getCode.
                        // Nulling it lets the next getCode build a fresh timer.
                        HttpManager.time.cancel();
                        HttpManager.time = null;
                        HttpManager.activity.dismissLoading();
                        CrashReport.setUserId(user.getDoctorPhone());
                        // The user id is registered as the push alias with sequence 0, and the
                        // phone number becomes the crash-report user id.
                        JPushInterface.setAlias(HttpManager.activity,0,user.getId());
                        // Opens the main page, then finishes the current activity so it leaves the
                        // back stack.
                        JumpHelper.jumpClass(HttpManager.activity, "MainActivity", null);
                        HttpManager.activity.finish();
                    }
                }
            }

        });
    }

    /**
     * 刷新用户信息
     */
    public static void refreshUserInfo() {
        HttpParams params = new HttpParams();
        HttpManager.get(HttpApi.getUserInfo).params(params).execute(new SimpleCallBack<UserBean>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(UserBean user) {
                //保存用户信息
                CacheUtils.saveUser(user);
            }

        });
    }

    /**
     * 是否有未读消息
     */
    public static void messageUnread(OnMessageListener onMessageListener) {
        HttpParams params = new HttpParams();
        HttpManager.get(HttpApi.messageUnread).params(params).execute(new SimpleCallBack<Boolean>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(Boolean hasUnread) {
                // The listener is called only on success with a non-null value. On error, nothing
                // is called.
                if (hasUnread != null && onMessageListener != null) {
                    onMessageListener.onMessageListener(hasUnread);
                }
            }

        });
    }

    /**
     * Receives the unread flag from messageUnread.
     */
    public interface OnMessageListener {
        void onMessageListener(boolean hasUnread);
    }


}
