/*
 * Shows the settings screen, whose rows come from SettingAdapter; tapping a row acts on its
 * numeric code by opening the user-agreement page, opening the privacy page or running an update
 * check. onCreate sets the layout first, then initViews finds the views and creates the adapter,
 * and only then does initListener attach handlers to them. The underlined logout text asks for
 * confirmation and then resets local state before opening the login screen.
 */
package com.evsaria.doctor.functionmodel.setting;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.functionmodel.login.LoginActivity;
import com.evsaria.doctor.librarybundle.TitleBaseActivity;
import com.evsaria.doctor.librarybundle.api.HtmlApi;
import com.evsaria.doctor.librarybundle.api.HttpApi;
import com.evsaria.doctor.librarybundle.entity.CommTabEntity;
import com.evsaria.doctor.librarybundle.update.CustomUpdateParser;
import com.evsaria.doctor.librarybundle.update.CustomUpdatePrompter;
import com.evsaria.doctor.librarybundle.utils.ActivityCollector;
import com.evsaria.doctor.librarybundle.utils.AlertDialogUtils;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.FileUtils;
import com.evsaria.doctor.librarybundle.utils.JumpHelper;
import com.xuexiang.xupdate.XUpdate;

public class SettingActivity extends TitleBaseActivity {

    private RecyclerView recyclerView;
    private SettingAdapter mSettingAdapter;
    private TextView tvLoginOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById only searches the current
        // content view.
        setContentView(R.layout.activity_setting);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("设置");
        recyclerView = findViewById(R.id.recyclerView);
        tvLoginOut = findViewById(R.id.tvLoginOut);
        mSettingAdapter = new SettingAdapter();
        recyclerView.setAdapter(mSettingAdapter);
        // The underline is added to the paint's existing flags.
        tvLoginOut.getPaint().setFlags(tvLoginOut.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initListener() {
        mSettingAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The cast holds because SettingAdapter only holds CommTabEntity items; its codes
                // 1001 to 1003 match these cases, and any other code falls through and does
                // nothing.
                CommTabEntity mCommTabEntity = (CommTabEntity) adapter.getItem(position);
                switch (mCommTabEntity.getCode()) {
                    case 1001:
                        JumpHelper.jumpCommWeb(SettingActivity.this, HtmlApi.userAgreementUrl);
                        break;
                    case 1002:
                        JumpHelper.jumpCommWeb(SettingActivity.this, HtmlApi.privacyUrl);
                        break;
                    case 1003:
                        checkVersion();
                        break;
                }
            }
        });
        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtils.alertDialog(SettingActivity.this, "确定要退出登录吗？", new AlertDialogUtils.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Logout order: pass a null alias to JPush with sequence 0, delete the
                        // folder from FileUtils.getFileDir, clear CacheUtils, run
                        // ActivityCollector.finishAll, and only then launch LoginActivity.
                        JPushInterface.setAlias(SettingActivity.this, 0, null);
                        FileUtils.deleteFolder(FileUtils.getFileDir());
                        CacheUtils.clear();
                        ActivityCollector.finishAll();
                        JumpHelper.launchActivity(SettingActivity.this, LoginActivity.class, null);
                    }
                });
            }
        });
    }

    /**
     * 版本更新
     */
    public void checkVersion() {
        // Unlike WelcomeActivity, both parser and prompter get this activity with a null listener,
        // so nothing here reacts to the check's result.
        XUpdate.newBuild(this)
                .updateUrl(HttpApi.getVersion)
                .updateParser(new CustomUpdateParser(this, null))
                .updatePrompter(new CustomUpdatePrompter(this, null))
                .update();
    }
}
