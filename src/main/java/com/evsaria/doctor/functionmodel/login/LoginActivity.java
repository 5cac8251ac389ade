/*
 * Signs a user in with a phone number and a code requested through HttpManager.getCode. The phone
 * field is prefilled from the cached login name, and both the code link and the submit button
 * check their inputs and hide the keyboard before any request. loadData posts the phone, code and
 * a fixed role id as JSON, saves the returned token and then calls HttpManager.getUserInfo; a
 * failure dismisses the loading state and shows the server's message in a dialog.
 */
package com.evsaria.doctor.functionmodel.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.BaseActivity;
import com.evsaria.doctor.librarybundle.api.HttpApi;
import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.evsaria.doctor.librarybundle.bean.TokenBean;
import com.evsaria.doctor.librarybundle.utils.AlertDialogUtils;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

public class LoginActivity extends BaseActivity {
    private EditText etPhone;
    private TextView tvCode;
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The layout is drawn under a transparent status bar with light status icons, since
        // fitsSystemWindows is off.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .init();
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tvTitle)).getPaint().setFakeBoldText(true);
        etPhone = findViewById(R.id.etPhone);
        tvCode = findViewById(R.id.tvCode);
        etCode = findViewById(R.id.etCode);
        // Prefills only when a non-empty login name is cached.
        if (!TextUtils.isEmpty(CacheUtils.getLoginName())){
            etPhone.setText(CacheUtils.getLoginName());
        }
    }

    @Override
    protected void initListener() {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty phone is rejected here, with a toast; no format check is made.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    toast("手机号码不能为空");
                    return;
                }
                closeInput();
                // The activity and the code text view are handed to HttpManager.getCode together
                // with the entered phone number.
                HttpManager.getCode(LoginActivity.this, tvCode, etPhone.getText().toString());
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, so an empty phone is reported before an empty code
                // and at most one toast appears per tap.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    toast("手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    toast("验证码不能为空");
                    return;
                }

                closeInput();
                loadData();
            }
        });
    }

    private void loadData() {
        HttpParams map = new HttpParams();
        map.put("phone", etPhone.getText().toString());
        map.put("code", etCode.getText().toString());
        // roleId is sent as the fixed value 1 in every login request.
        map.put("roleId", 1);
        // Shown before the request starts; the error callback is where it is dismissed.
        showLoading();
        HttpManager.post(HttpApi.getToken)
                .upJson(map)
                .execute(new SimpleCallBack<TokenBean>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissLoading();
                        AlertDialogUtils.alertSureDialog(LoginActivity.this, false, "知道了", e.getMessage(), null);
                    }

                    @Override
                    public void onSuccess(TokenBean bean) {
                        // The token is stored before getUserInfo is called, so it is already
                        // cached when that request is made.
                        CacheUtils.saveToken(bean);
                        HttpManager.getUserInfo(LoginActivity.this);
                    }
                });
    }
}
