/*
 * Runs the splash screen that decides where the app goes at launch. onCreate makes the status bar
 * transparent, starts an update check and fires one dictionary request per entry in
 * Constants.dicts, each caching its reply under its type. When the update parser or prompter
 * reports no update, open shows the agreement dialog until it has been accepted, then requests
 * storage permissions. The permission result sends a logged-in user through refreshToken to
 * MainActivity or to LoginActivity, and anyone else to LoginActivity after a short delay via
 * startThread. storagePermission, called on every permission outcome, is the only path to X5
 * web-engine setup.
 */
package com.evsaria.doctor.guide;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.evsaria.doctor.MainActivity;
import com.evsaria.doctor.functionmodel.login.LoginActivity;
import com.evsaria.doctor.librarybundle.BaseActivity;
import com.evsaria.doctor.librarybundle.api.HttpApi;
import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.evsaria.doctor.librarybundle.bean.DictQueryBean;
import com.evsaria.doctor.librarybundle.bean.TokenBean;
import com.evsaria.doctor.librarybundle.permission.XPermission;
import com.evsaria.doctor.librarybundle.update.CustomUpdateParser;
import com.evsaria.doctor.librarybundle.update.CustomUpdatePrompter;
import com.evsaria.doctor.librarybundle.utils.AlertDialogUtils;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.Constants;
import com.evsaria.doctor.librarybundle.utils.JumpHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.xuexiang.xupdate.XUpdate;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    /**
     * Created in onCreate on the main thread; it only schedules startThread.
     */
    private Handler handler;
    /**
     * Delay in milliseconds, 500, before startThread opens the login screen.
     */
    private final long delayMillis = 500L;
    /**
     * This pair is requested in sendPermission and checked again in storagePermission.
     */
    private final String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .init();
        // Created before checkVersion, whose callbacks can lead to postDelayed on this handler.
        handler = new Handler();
        initViews();
        initListener();
        checkVersion();
        // These requests run alongside the update check and do not hold up the start flow; a
        // failed one is ignored.
        for (String dict : Constants.dicts) {
            loadDictQuery(dict);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the splash cannot be left while the start flow is in
        // progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    Runnable startThread = new Runnable() {
        @Override
        public void run() {
            // This drops any other pending post of this runnable, so a second postDelayed queued
            // before it ran cannot open login twice.
            handler.removeCallbacks(startThread);
            JumpHelper.launchActivity(WelcomeActivity.this, LoginActivity.class, null);
            finish();
        }
    };

    public void sendPermission() {
        // 16 is the request code handed to XPermission for this request.
        XPermission.requestPermissions(this, 16, permission, new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (CacheUtils.isLogin()) {
                    refreshToken();
                } else {
                    handler.postDelayed(startThread, delayMillis);
                }
                // Called after routing on a grant, and first on a denial.
                storagePermission();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean doNotAskAgain) {
                storagePermission();
                // A permanent denial goes to the next screen and opens the system settings page;
                // any other denial goes on as a grant does.
                if (doNotAskAgain) {
                    toast("您已拒绝某项重要权限，可能导致APP部分功能使用异常，请在设置界面中打开允许相关权限！");
                    goToAppSetting();
                } else if (CacheUtils.isLogin()) {
                    refreshToken();
                } else {
                    handler.postDelayed(startThread, delayMillis);
                }
            }
        });
    }


    /**
     * 打开权限设置页
     */
    private void goToAppSetting() {
        // A logged-in user goes straight to MainActivity here without refreshToken. The system
        // settings page is then opened on top, as a new task.
        if (CacheUtils.isLogin()) {
            JumpHelper.launchActivity(this, MainActivity.class, null);
            finish();
        } else {
            JumpHelper.launchActivity(this, LoginActivity.class, null);
            finish();
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS needs a package URI naming this app, in the form
        // package:<name>.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 存储权限
     */
    public void storagePermission() {
        // initQbSdk runs only when XPermission.deniedPermissions returns true for this permission
        // set.
        if (XPermission.deniedPermissions(this, permission)) {
            initQbSdk();
        }
    }

    /**
     * 初始化QBsdk
     */
    public void initQbSdk() {
        HashMap<String, Object> map = new HashMap<>();
        // The TBS settings map is applied before initX5Environment, and
        // setDownloadWithoutWifi(true) allows the engine to download without Wi-Fi; the init
        // callbacks take no action, so startup never waits on them.
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    /**
     * app隐私政策
     */
    private void alertAgreement() {
        AlertDialogUtils.alertAgreement(WelcomeActivity.this, new AlertDialogUtils.OnClickListener() {
            @Override
            public void onClick() {
                // Saving the flag lets open skip this dialog on later launches; cancelling
                // finishes the splash without starting any other screen.
                CacheUtils.saveAgreement(true);
                sendPermission();
            }
        }, new AlertDialogUtils.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                finish();
            }
        });
    }

    /**
     * 刷新token
     */
    public void refreshToken() {
        // Sends no parameters. On error the cache is cleared and login opens; on success the new
        // TokenBean is saved and MainActivity opens. Either way the splash finishes.
        HttpParams params = new HttpParams();
        HttpManager.get(HttpApi.getProlongToken)
                .params(params)
                .execute(new SimpleCallBack<TokenBean>() {
                    @Override
                    public void onError(ApiException e) {
                        CacheUtils.clear();
                        JumpHelper.launchActivity(WelcomeActivity.this, LoginActivity.class, null);
                        finish();
                    }

                    @Override
                    public void onSuccess(TokenBean response) {
                        CacheUtils.saveToken(response);
                        JumpHelper.launchActivity(WelcomeActivity.this, MainActivity.class, null);
                        finish();
                    }
                });
    }

    /**
     * 数据字典
     */
    public void loadDictQuery(String type) {
        // The type is both the query parameter and the key the reply is cached under; on error
        // nothing is written.
        HttpParams params = new HttpParams();
        params.put("type", type);
        HttpManager.get(HttpApi.getDictQuery)
                .params(params)
                .execute(new SimpleCallBack<List<DictQueryBean>>() {
                    @Override
                    public void onSuccess(List<DictQueryBean> response) {
                        CacheUtils.saveDictQueryBean(response, type);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * 版本更新
     */
    public void checkVersion() {
        // The parser gets a null context and the prompter this activity, each with a listener that
        // calls open when isUpdate is false. When isUpdate is true, neither listener moves the
        // start flow on.
        XUpdate.newBuild(this)
                .updateUrl(HttpApi.getVersion)
                .updateParser(new CustomUpdateParser(null, new CustomUpdateParser.UpdateListener() {
                    @Override
                    public void check(boolean isUpdate) {
                        if (!isUpdate) {
                            open();
                        }
                    }
                }))
                .updatePrompter(new CustomUpdatePrompter(this, new CustomUpdatePrompter.UpdateListener() {
                    @Override
                    public void check(boolean isUpdate) {
                        if (!isUpdate) {
                            open();
                        }
                    }
                }))
                .update();
    }

    public void open() {
        // Once the agreement has been accepted, launches go straight to the permission request.
        if (CacheUtils.getAgreement()) {
            sendPermission();
        } else {
            alertAgreement();
        }
    }
}
