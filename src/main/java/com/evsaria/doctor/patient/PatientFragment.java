/*
 * Shows a paged, filterable patient list. Each restart goes through queryFirstPage, which turns
 * load-more off, sets the host activity's currentPage to 1 and loads: first view, pull-to-refresh,
 * a new filter choice, the listener handed to loadError, and the JS_CALLBACK_REFRESH event from
 * the web page's refresh(). Load-more raises currentPage by one before loading. loadData sends the
 * page number plus whichever of the four filters is set, and hands rows or the error to the host's
 * loadMore and loadError. The add button opens the add-patient web page instead of a native
 * screen.
 */
package com.evsaria.doctor.patient;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.evsaria.doctor.R;
import com.evsaria.doctor.functionmodel.patient.PatientInfoActivity;
import com.evsaria.doctor.librarybundle.BaseActivity;
import com.evsaria.doctor.librarybundle.TitleBaseFragment;
import com.evsaria.doctor.librarybundle.api.HtmlApi;
import com.evsaria.doctor.librarybundle.api.HttpApi;
import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.evsaria.doctor.librarybundle.bean.DictQueryBean;
import com.evsaria.doctor.librarybundle.bean.PatientListBean;
import com.evsaria.doctor.librarybundle.bean.UserBean;
import com.evsaria.doctor.librarybundle.entity.MessageEvent;
import com.evsaria.doctor.librarybundle.utils.Constants;
import com.evsaria.doctor.librarybundle.utils.JumpHelper;
import com.evsaria.doctor.librarybundle.view.PtrClassicRefreshLayout;
import com.evsaria.doctor.librarybundle.view.SpinnerPopuwindow;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 患者列表：分页、下拉刷新、加载更多、筛选、添加患者；网页 JS refresh() 后重新加载第一页
 */
public class PatientFragment extends TitleBaseFragment {

    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView recyclerView;
    private PatientAdapter mPatientAdapter;
    private View tvFilter;

    //筛选条件：患者性别、院内病期、病程状态、是否出院小结
    private DictQueryBean sex, disease, course, discharge;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patient;
    }

    @Override
    protected void initViews(View view) {
        showTitleHeaderBar(false);
        ptrFrame = view.findViewById(R.id.ptrFrame);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvFilter = view.findViewById(R.id.tvFilter);
        mPatientAdapter = new PatientAdapter();
        recyclerView.setAdapter(mPatientAdapter);
        // The isRegistered guard keeps a recreated view from registering twice, which EventBus
        // refuses.
        queryFirstPage();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view stops refresh events reaching a destroyed view; initViews
        // registers again when the view is rebuilt.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object obj) {
        // Accepts any posted object but reloads only for a MessageEvent tagged
        // JS_CALLBACK_REFRESH.
        if (obj instanceof MessageEvent
                && ((MessageEvent) obj).getTag().equals(Constants.JS_CALLBACK_REFRESH)) {
            queryFirstPage();
        }
    }

    @Override
    protected void initListener(View view) {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh only starts when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });
        mPatientAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The increment must come before loadData, which reads the page from the host,
                // e.g. page 1 becomes a request for pageNum 2.
                mActivity.currentPage++;
                loadData();
            }
        });
        mPatientAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // The patient's id is passed to the info screen under "id".
                bundle.putString("id", ((UserBean) adapter.getItem(position)).getId());
                JumpHelper.launchActivity(mActivity, PatientInfoActivity.class, bundle);
            }
        });
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerPopuwindow popuwindow = new SpinnerPopuwindow(mActivity, new SpinnerPopuwindow.onItemClickListener() {
                    @Override
                    public void OnItemClickListener(DictQueryBean sexItem, DictQueryBean diseaseItem, DictQueryBean courseItem, DictQueryBean dischargeItem) {
                        // The popup returns all four choices at once; each replaces the stored one
                        // and the list restarts at page 1.
                        sex = sexItem;
                        disease = diseaseItem;
                        course = courseItem;
                        discharge = dischargeItem;
                        queryFirstPage();
                    }
                });
                // Current filters are handed in so the popup opens with them selected.
                popuwindow.setViewData(sex, disease, course, discharge);
                popuwindow.showPopupWindow(tvFilter);
            }
        });
        view.findViewById(R.id.tvAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the page calls refresh(), the event it posts reloads this list from page
                // 1.
                JumpHelper.jumpCommWeb(mActivity, HtmlApi.addPatientUrl);
            }
        });
    }

    public void queryFirstPage() {
        // Load-more is off while page one reloads, so the footer cannot raise the page during the
        // reset.
        mPatientAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mActivity.currentPage = 1;
        loadData();
    }

    private void loadData() {
        HttpParams params = new HttpParams();
        params.put("pageNum", mActivity.currentPage);
        params.put("pageSize", Constants.pageSize);
        if (sex != null) params.put("sex", sex.getDictValue());
        if (disease != null) params.put("diseaseStaging", disease.getDictValue());
        if (course != null) params.put("courseOfTreatment", course.getDictValue());
        // Filters send the dict value, except hasDischargeSummary, which sends the item's id.
        if (discharge != null) params.put("hasDischargeSummary", discharge.getId());

        // While the request runs, the empty view is a loading view, so an empty list shows
        // progress rather than a blank.
        mPatientAdapter.setEmptyView(mActivity.loadingView(recyclerView));
        // The params travel as a JSON body via upJson.
        HttpManager.post(HttpApi.getPatientList).upJson(params).execute(new SimpleCallBack<PatientListBean>() {
            @Override
            public void onError(ApiException e) {
                // The error message is toasted, and loadError gets a listener that restarts from
                // page one.
                mActivity.toast(e.getMessage());
                mActivity.loadError(ptrFrame, mPatientAdapter, e, mActivity.errorView(recyclerView), new BaseActivity.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        queryFirstPage();
                    }
                });
            }

            @Override
            public void onSuccess(PatientListBean result) {
                // Rows of the requested page go to the host's loadMore together with the refresh
                // layout, list and adapter.
                mActivity.loadMore(ptrFrame, recyclerView, mPatientAdapter, result.getList());
            }
        });
    }
}
