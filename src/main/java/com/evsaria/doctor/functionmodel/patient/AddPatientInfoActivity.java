/*
 * Form screen for entering a new patient's details; it wires up a sex picker and hides the submit
 * bar while the soft keyboard is up. The activity itself is the picker's result listener. The
 * picker is shown with the tag "sex", and onPickResult switches on that tag to write the chosen
 * title and value back into tvSex. loadData sends a user-info request behind a progress dialog.
 */
package com.evsaria.doctor.functionmodel.patient;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devilist.recyclerwheelpicker.SingleWheelPicker;
import com.devilist.recyclerwheelpicker.bean.Data;
import com.devilist.recyclerwheelpicker.dialog.WheelPicker;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.TitleBaseActivity;
import com.evsaria.doctor.librarybundle.api.HttpApi;
import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 添加患者信息
 */
public class AddPatientInfoActivity extends TitleBaseActivity implements WheelPicker.OnDataPickerListener {

    private LinearLayout llSubmit;
    private TextView tvSex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient_info);

        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("添加患者信息");
        llSubmit = findViewById(R.id.llSubmit);
        tvSex = findViewById(R.id.tvSex);
        // Resize mode shrinks the window to make room for the keyboard. The listener hides
        // llSubmit while the keyboard is showing, so the bottom bar does not ride up above it.
        ImmersionBar.with(this).navigationBarEnable(false).fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true)
                .keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isKeyboardShowing, int keyboardHeight) {
                        llSubmit.setVisibility(isKeyboardShowing ? View.GONE : View.VISIBLE);
                    }
                }).init();
    }

    @Override
    protected void initListener() {
        tvSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current tvSex text is passed as the default value, so reopening the picker
                // starts on the previous choice. The "sex" tag given to show comes back as the tag
                // in onPickResult.
                SingleWheelPicker.instance().setTitle("性别")
                        .setDefPosition(0)
                        .setDefValues(tvSex.getText().toString())
                        .showAllItem(false)
                        .setResource(R.raw.picker_sex)
                        .setPickerDataListener(AddPatientInfoActivity.this)
                        .build()
                        .show(getSupportFragmentManager(), "sex");
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    @Override
    public void onPickResult(String tag, int position, Data data) {
        switch (tag) {
            case "sex":
                // The visible label goes into the text and the picked value is kept in the view's
                // tag, so the stored value can differ from the label shown.
                tvSex.setText(data.title);
                tvSex.setTag(data.value);
                break;
        }
    }


    public void loadData() {
        HttpParams params = new HttpParams();
        HttpManager.get(HttpApi.getUserInfo).params(params).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                // super.onError is called first, so the progress-dialog callback runs its own
                // error handling before the message is toasted.
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }
}
