/*
 * Shows the signed-in doctor's profile fetched from the server, with loading and retry states.
 * initViews sets the header from the "title" extra, finds the views and starts refreshUserInfo;
 * initListener turns the error view into a retry button. Each fetch shows the loading view, then
 * either caches the user and fills the text fields or shows the error view.
 */
package com.evsaria.doctor.functionmodel.information;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.TitleBaseActivity;
import com.evsaria.doctor.librarybundle.api.HttpApi;
import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.evsaria.doctor.librarybundle.bean.UserBean;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.SubsidiaryUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

public class InformationActivity extends TitleBaseActivity {

    private View inLoadingView;
    private View inErrorView;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvHospital;
    private TextView tvDepartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        // Requires extras on the intent; a missing "title" key passes null to setHeaderTitle.
        setHeaderTitle(getIntent().getExtras().getString("title"));
        inLoadingView = findViewById(R.id.inLoadingView);
        inErrorView = findViewById(R.id.inErrorView);
        tvName = findViewById(R.id.tvName);
        tvPhone = findViewById(R.id.tvPhone);
        tvHospital = findViewById(R.id.tvHospital);
        tvDepartment = findViewById(R.id.tvDepartment);
        refreshUserInfo();
    }

    @Override
    protected void initListener() {
        inErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshUserInfo();
            }
        });
    }

    public void refreshUserInfo() {
        // Both state views are reset first so a retry from the error view shows only the loading
        // view.
        inLoadingView.setVisibility(View.VISIBLE);
        inErrorView.setVisibility(View.GONE);
        // The request carries an empty parameter set.
        HttpParams map = new HttpParams();
        HttpManager.get(HttpApi.getUserInfo)
                .params(map)
                .execute(new SimpleCallBack<UserBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // The server's message is toasted and the error view left visible, so
                        // tapping it calls refreshUserInfo again.
                        toast(e.getMessage());
                        inLoadingView.setVisibility(View.GONE);
                        inErrorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(UserBean bean) {
                        // The fetched user is cached through CacheUtils before the fields are
                        // filled.
                        CacheUtils.saveUser(bean);
                        inLoadingView.setVisibility(View.GONE);
                        inErrorView.setVisibility(View.GONE);
                        tvName.setText(bean.getDoctorName());
                        // The phone number goes through SubsidiaryUtils before display rather than
                        // being shown raw.
                        tvPhone.setText(SubsidiaryUtils.getPhoneDesensitization(bean.getDoctorPhone()));
                        tvHospital.setText(bean.getHospital());
                        tvDepartment.setText(bean.getDepartment());
                    }
                });
    }
}
