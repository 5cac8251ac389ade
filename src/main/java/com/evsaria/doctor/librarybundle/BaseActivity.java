/*
 * Base for screens. It registers each activity with ActivityCollector between onCreate and
 * onDestroy and forwards permission results to XPermission. It owns one lazily built loading
 * dialog, shared by showLoading, setProgressDialog and the progressDialog object handed to request
 * callbacks. It also fills paged lists: loadMore and loadError read currentPage to choose between
 * first-page and later-page handling, and loadError steps currentPage back when a later page
 * fails.
 */
package com.evsaria.doctor.librarybundle;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evsaria.doctor.librarybundle.permission.XPermission;
import com.evsaria.doctor.librarybundle.utils.ActivityCollector;
import com.evsaria.doctor.librarybundle.utils.Constants;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Describe: 界面基类（加载弹窗、分页列表、权限结果）
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 当前页码，从1开始
     */
    public int currentPage = 1;

    /**
     * Built on first use by getLoadingDialog and null until then, which dismissLoading checks.
     */
    private Dialog loadingDialog;
    /**
     * Assigned together with loadingDialog, so it is non-null whenever the dialog exists.
     */
    private TextView tvLoading;

    /**
     * ProgressDialogCallBack 显示/关闭的就是 showLoading 的同一个弹窗
     */
    public IProgressDialog progressDialog = new IProgressDialog() {
        @Override
        public Dialog getDialog() {
            // Returning the lazily built dialog means request callbacks and showLoading never
            // create two separate dialogs.
            return getLoadingDialog();
        }
    };

    protected abstract void initViews();

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog is not left attached to a window that is
        // going away.
        dismissLoading();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // XPermission ignores results whose request code differs from its pending request, so
        // other request codes pass through it unchanged.
        XPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the dialog once and reuses it. The view is inflated with no parent because the dialog
     * becomes its container. An outside tap does not close it, but the back key is not blocked
     * here.
     */
    private Dialog getLoadingDialog() {
        if (loadingDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_loading_view, null);
            tvLoading = view.findViewById(R.id.tvLoading);
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(view);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return loadingDialog;
    }

    public void showLoading() {
        // getLoadingDialog() creates the dialog if needed, so the next line can use the field
        // directly. Skipping an activity that is finishing avoids showing a dialog on a closing
        // screen.
        if (!isFinishing() && !getLoadingDialog().isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Resets the text so a download-progress message set by setProgressDialog does not
            // carry over into the next showLoading.
            tvLoading.setText("加载中...");
        }
    }

    //弹窗文字（下载进度）
    public void setProgressDialog(String text) {
        // Called only to make sure tvLoading exists; it does not show the dialog.
        getLoadingDialog();
        tvLoading.setText(text);
    }

    //隐藏软键盘
    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The decor view's token belongs to the whole window, so the keyboard hides whichever view
        // holds focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public View loadingView(RecyclerView recyclerView) {
        // Inflated against the RecyclerView for its layout params but not attached, so the caller
        // can hand it to an adapter as an empty view.
        return getLayoutInflater().inflate(R.layout.layout_loading_view, recyclerView, false);
    }

    public View errorView(RecyclerView recyclerView) {
        return getLayoutInflater().inflate(R.layout.layout_error_view, recyclerView, false);
    }

    /**
     * 分页数据：第1页替换并结束下拉刷新，之后追加；不足一页结束加载更多
     */
    public void loadMore(PtrFrameLayout ptrFrame, RecyclerView recyclerView, BaseQuickAdapter adapter, List list) {
        // Page 1 replaces the list contents and ends pull-to-refresh; later pages only append.
        if (currentPage == 1) {
            // An empty first page sets the empty view before setList, so the adapter has it to
            // show when the list is empty.
            if (list.isEmpty()) {
                adapter.setEmptyView(getLayoutInflater().inflate(R.layout.layout_empty_view, recyclerView, false));
            }
            adapter.setList(list);
            ptrFrame.refreshComplete();
        } else {
            adapter.addData(list);
        }
        // Load-more is turned back on for every result, so a fresh first page starts with it
        // enabled.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // A short page means there is nothing more to fetch. For example, with a page size of 10,
        // a page of 7 items ends loading more, while exactly 10 allows another request.
        if (list.size() < Constants.pageSize) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * 分页出错：第1页显示错误视图（点击重试），之后的页加载更多失败并退回页码
     */
    public void loadError(PtrFrameLayout ptrFrame, BaseQuickAdapter adapter, ApiException e, View errorView, final OnRefreshListener listener) {
        // Stops the refresh indicator for every failure, not only first-page ones.
        ptrFrame.refreshComplete();
        if (currentPage == 1) {
            // On a first-page failure, tapping the error view calls listener.onRefresh(), so
            // listener must be non-null in that case.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRefresh();
                }
            });
            adapter.setEmptyView(errorView);
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
            // Steps the page back so a caller that increments before requesting asks for the
            // failed page again. For example, page 3 fails, currentPage becomes 2, and the next
            // increment requests 3.
            currentPage--;
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
