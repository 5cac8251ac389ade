package com.evsaria.doctor.mine;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.evsaria.doctor.R;
import com.evsaria.doctor.functionmodel.messges.MessgesActivity;
import com.evsaria.doctor.functionmodel.setting.SettingActivity;
import com.evsaria.doctor.librarybundle.TitleBaseFragment;
import com.evsaria.doctor.librarybundle.api.HtmlApi;
import com.evsaria.doctor.librarybundle.api.HttpApi;
import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.evsaria.doctor.librarybundle.bean.AchievementBean;
import com.evsaria.doctor.librarybundle.bean.UserBean;
import com.evsaria.doctor.librarybundle.entity.CommTabEntity;
import com.evsaria.doctor.librarybundle.permission.XPermission;
import com.evsaria.doctor.librarybundle.utils.AlertDialogUtils;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.JumpHelper;
import com.evsaria.doctor.librarybundle.utils.SubsidiaryUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

public class MineFragment extends TitleBaseFragment {

    private MineAdapter mMineAdapter;
    private RecyclerView recyclerView;

    private TextView tvName;
    private TextView tvPosition;
    private TextView tvHospital;
    private TextView tvDepartment;
    private TextView tvHasNum;

    private TextView tvAddDate;//加入天数
    private TextView tvOverNum;
    private TextView tvTranscendDoc;//超越同行

    private RelativeLayout rlHeader;
    private ImageView ivCertificatesStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View view) {
        showTitleHeaderBar(false);
        rlHeader = view.findViewById(R.id.rlHeader);
        recyclerView = view.findViewById(R.id.recyclerView);
        mMineAdapter = new MineAdapter();
        recyclerView.setAdapter(mMineAdapter);

        tvName = view.findViewById(R.id.tvName);
        tvPosition = view.findViewById(R.id.tvPosition);
        tvHospital = view.findViewById(R.id.tvHospital);
        tvDepartment = view.findViewById(R.id.tvDepartment);
        tvHasNum = view.findViewById(R.id.tvHasNum);

        ivCertificatesStatus = view.findViewById(R.id.ivCertificatesStatus);

        tvAddDate = view.findViewById(R.id.tvAddDate);
        tvOverNum = view.findViewById(R.id.tvOverNum);
        tvTranscendDoc = view.findViewById(R.id.tvTranscendDoc);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(rlHeader.getLayoutParams());
        layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(mActivity)
                , 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        refreshUserInfo();
    }

    @Override
    protected void initListener(View view) {

        mMineAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CommTabEntity entity = (CommTabEntity) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", entity.getTitle());
                switch (entity.getCode()) {
                    case 1001:
                        JumpHelper.launchActivity(mActivity, entity.getClassAction(), bundle);
                        break;
                    case 1002:
                        if (TextUtils.isEmpty(CacheUtils.getUser().getCustomerPhone()))
                            return;
                        AlertDialogUtils.alertDialog(mActivity, "是否立即拨打客服电话：" +
                                        CacheUtils.getUser().getCustomerPhone() + "？", "拨打", "取消",
                                new AlertDialogUtils.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        sendPermission();
                                    }
                                }, null);
                        break;
                    case 1003:
                        JumpHelper.jumpCommWeb(mActivity, HtmlApi.guideUrl);
                        break;
                }
            }
        });

        //跳转设置
        view.findViewById(R.id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.launchActivity(mActivity, SettingActivity.class, null);
            }
        });

        //消息
        view.findViewById(R.id.ivMessges).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.launchActivity(mActivity, MessgesActivity.class, null);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /***刷新界面信息**/
    public void refreshUserInfo() {
        UserBean userBean = CacheUtils.getUser();
        tvName.setText(userBean.getDoctorName());
        tvPosition.setText(userBean.getPosition());
        tvHospital.setText(userBean.getHospital());
        tvDepartment.setText(userBean.getDepartment() + "  " +
                SubsidiaryUtils.getPhoneDesensitization(userBean.getDoctorPhone()));
        ivCertificatesStatus.setVisibility(userBean.getCertificatesStatus() == 0 ? View.INVISIBLE : View.VISIBLE);

        HttpManager.messageUnread(new HttpManager.OnMessageListener() {
            @Override
            public void onMessageListener(boolean hasUnread) {
                if (hasUnread) {
                    tvHasNum.setVisibility(View.VISIBLE);
                } else {
                    tvHasNum.setVisibility(View.GONE);
                }
            }
        });

        achievement();
    }

    /***我的成就**/
    private void achievement() {
        HttpParams httpParams = new HttpParams();

        HttpManager.get(HttpApi.achievement).params(httpParams).execute(new SimpleCallBack<AchievementBean>() {
            @Override
            public void onSuccess(AchievementBean achievementBean) {
                tvAddDate.setText(achievementBean.getJoinDays());
                tvOverNum.setText(achievementBean.getPatientNum());
                tvTranscendDoc.setText(achievementBean.getOverstep());
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    public void sendPermission() {
        XPermission.requestPermissions(mActivity, 16, new String[]{Manifest.permission.CALL_PHONE},
                new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        SubsidiaryUtils.callPhone(mActivity, CacheUtils.getUser().getCustomerPhone());
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        if (alwaysDenied) {
                            mActivity.toast(
                                    "您已拒绝拨打电话权限，无法拨出电话，请在设置应用程序中允许拨打电话权限！");
                        }
                    }
                });
    }


}
