/*
 * Shows a paged list of system messages from the server, where pull-to-refresh reloads page 1 and
 * scrolling to the end loads the next page. Both paths set the inherited currentPage and then call
 * loadData, which posts pageNum and pageSize and passes the result list to the inherited loadMore
 * helper, or the failure to loadError. Tapping a row opens MessgesDetailsActivity with the message
 * id and marks the row READ locally, so its unread badge disappears at once. onCreate must call
 * initViews before initListener, because the listeners attach to the refresh layout and adapter
 * that initViews creates.
 */
package com.evsaria.doctor.functionmodel.messges;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.BaseActivity;
import com.evsaria.doctor.librarybundle.TitleBaseActivity;
import com.evsaria.doctor.librarybundle.api.HttpApi;
import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.evsaria.doctor.librarybundle.bean.MessageBean;
import com.evsaria.doctor.librarybundle.utils.Constants;
import com.evsaria.doctor.librarybundle.utils.JumpHelper;
import com.evsaria.doctor.librarybundle.view.PtrClassicRefreshLayout;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 消息列表
 */
public class MessgesActivity extends TitleBaseActivity {

    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView recyclerView;
    private MessgesAdapter mMessgesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messges);

        initViews();
        initListener();
        // The first page is requested straight away, so the list fills without a pull gesture.
        queryFirstPage();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("系统消息");
        ptrFrame = findViewById(R.id.ptrFrame);
        recyclerView = findViewById(R.id.recyclerView);
        mMessgesAdapter = new MessgesAdapter();
        recyclerView.setAdapter(mMessgesAdapter);
    }

    @Override
    protected void initListener() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the content is scrolled to its top, so pulling in the
                // middle of the list scrolls it instead of reloading.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });
        mMessgesAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                queryNextPage();
            }
        });
        mMessgesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // getItem returns an untyped row, which is cast back to the bean type this adapter
                // holds.
                MessageBean.ListBean bean=(MessageBean.ListBean)adapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putString("id",bean.getId());
                JumpHelper.launchActivity(MessgesActivity.this, MessgesDetailsActivity.class,bundle);

                // Only the local copy is switched to READ. The adapter shows the badge only for
                // "UNREAD", so redrawing this one row hides the badge without refetching the list.
                mMessgesAdapter.getData().get(position).setMsgStatus("READ");
                mMessgesAdapter.notifyItemChanged(position);
            }
        });
    }

    public void queryFirstPage() {
        // Load-more is switched off before the page resets, so a scroll to the end cannot send a
        // next-page request while page 1 is still loading.
        mMessgesAdapter.getLoadMoreModule().setEnableLoadMore(false);
        currentPage = 1;
        loadData();
    }

    public void queryNextPage() {
        // The page number is advanced before the request. For example, after page 1 has loaded,
        // the first load-more asks for pageNum 2.
        currentPage++;
        loadData();
    }

    private void loadData() {
        HttpParams params = new HttpParams();
        params.put("pageNum", currentPage);
        params.put("pageSize", Constants.pageSize);

        // The loading placeholder is set as the adapter's empty view, so it shows only while the
        // list has no rows.
        mMessgesAdapter.setEmptyView(loadingView(recyclerView));
        HttpManager.post(HttpApi.queryMessageList).upJson(params).execute(new SimpleCallBack<MessageBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
                loadError(ptrFrame, mMessgesAdapter, e, errorView(recyclerView), new BaseActivity.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Retry restarts from page 1, not from the page that failed.
                        queryFirstPage();
                    }
                });
            }

            @Override
            public void onSuccess(MessageBean result) {
                loadMore(ptrFrame, recyclerView, mMessgesAdapter, result.getList());

            }
        });
    }
}
