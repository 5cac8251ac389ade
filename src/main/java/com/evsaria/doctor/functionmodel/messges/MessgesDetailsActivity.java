/*
 * Shows the full text of one message, whose id arrives in the launching Intent's extras under
 * "id". loadData fetches the content by putting the id into the endpoint path, and switches a
 * loading view and an error view around the request; tapping the error view retries. Only after
 * the content loads does getOpenMessage send a second request for the same id, and its outcome is
 * ignored.
 */
package com.evsaria.doctor.functionmodel.messges;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.TitleBaseActivity;
import com.evsaria.doctor.librarybundle.api.HttpApi;
import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.evsaria.doctor.librarybundle.bean.MessageBean;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 消息详情
 */
public class MessgesDetailsActivity extends TitleBaseActivity {

    private View inLoadingView;
    private View inErrorView;
    private TextView tvContent;

    private String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messges_details);

        Bundle bundle = getIntent().getExtras();
        // The extras must be present and hold the key "id". This id replaces the {id} placeholder
        // in both request paths.
        id = bundle.getString("id");

        initViews();
        initListener();
        loadData();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("消息详情");
        inLoadingView = findViewById(R.id.inLoadingView);
        inErrorView = findViewById(R.id.inErrorView);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    protected void initListener() {
        inErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    public void loadData() {
        // Loading is shown and the error view hidden first, so a retry started from the error view
        // does not leave that view on screen.
        inLoadingView.setVisibility(View.VISIBLE);
        inErrorView.setVisibility(View.GONE);
        HttpParams params = new HttpParams();

        HttpManager.get(HttpApi.getMessageContent.replace("{id}", id)).params(params).execute(new SimpleCallBack<MessageBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
                inLoadingView.setVisibility(View.GONE);
                inErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(MessageBean result) {
                inLoadingView.setVisibility(View.GONE);
                inErrorView.setVisibility(View.GONE);
                tvContent.setText(result.getContent());

                // The call sits inside onSuccess, so the open request is sent only for a message
                // that actually loaded.
                getOpenMessage();
            }
        });
    }

    public void getOpenMessage() {
        HttpParams params = new HttpParams();
        HttpManager.get(HttpApi.getOpenMessage.replace("{id}", id)).params(params).execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }
}
