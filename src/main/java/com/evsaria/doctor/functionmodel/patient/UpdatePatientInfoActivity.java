/*
 * Edits a patient's details, where sex is chosen from a wheel picker and the submit bar hides
 * while the soft keyboard is shown. ImmersionBar sets resize keyboard mode and reports keyboard
 * changes; the picker's result comes back through onPickResult and is routed by the picker's tag.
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

public class UpdatePatientInfoActivity extends TitleBaseActivity implements WheelPicker.OnDataPickerListener {

    private LinearLayout llSubmit;
    private TextView tvSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_patient_info);

        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("修改患者信息");
        llSubmit = findViewById(R.id.llSubmit);
        tvSex = findViewById(R.id.tvSex);
        // ADJUST_RESIZE together with the keyboard listener lets the layout shrink and report when
        // the keyboard opens or closes.
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    /**
                     * @param isPopup true-键盘显示，false-键盘关闭
                     * @param keyboardHeight 键盘的高度
                     */
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                        // The submit bar is hidden while the keyboard is up and shown again when
                        // it closes.
                        llSubmit.setVisibility(isPopup ? View.GONE : View.VISIBLE);
                    }
                }).init();
    }

    @Override
    protected void initListener() {
        tvSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options load from the picker_sex raw resource; the current text preselects a
                // value, and the "sex" tag routes the result.
                SingleWheelPicker.instance().setTitle("性别").setDefPosition(0).setDefValues(tvSex.getText().toString())
                        .showAllItem(false).setResource(R.raw.picker_sex).setPickerDataListener(UpdatePatientInfoActivity.this)
                        .build().show(getSupportFragmentManager(), "sex");
            }
        });
    }

    @Override
    public void onPickResult(String tag, int position, Data data) {
        // Only the "sex" tag is handled. The display title goes into the text and the underlying
        // value into the tag, so the two stay separate.
        switch (tag) {
            case "sex":
                tvSex.setText(data.title);
                tvSex.setTag(data.value);
                break;
        }
    }
}
