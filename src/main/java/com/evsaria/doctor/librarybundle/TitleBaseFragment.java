/*
 * Builds each fragment's view as a vertical LinearLayout holding the title bar, with its back
 * button hidden, followed by the subclass layout from getLayoutId(). onAttach keeps the host as a
 * BaseActivity. onViewCreated then calls initViews and initListener, in that order, with the root
 * view. titleBar is assigned in onCreateView, so showTitleHeaderBar and setHeaderTitle work only
 * after the view exists.
 */
package com.evsaria.doctor.librarybundle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Describe: 带标题栏的 Fragment 基类，getLayoutId 的布局放在标题栏（layout_title_bar）下方
 */
public abstract class TitleBaseFragment extends Fragment {

    /**
     * 所在的界面
     */
    protected BaseActivity mActivity;

    private View titleBar;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void initListener(View view);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity throws ClassCastException here.
        mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is false so this call returns the bar itself, which is kept for later show,
        // hide and title changes. It is added to root by hand on the following lines.
        titleBar = inflater.inflate(R.layout.layout_title_bar, root, false);
        titleBar.findViewById(R.id.btnActionBack).setVisibility(View.GONE);
        root.addView(titleBar);
        // attachToRoot is true here, so the content is appended below the title bar.
        inflater.inflate(getLayoutId(), root, true);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener(view);
    }

    public void showTitleHeaderBar(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setHeaderTitle(String title) {
        ((TextView) titleBar.findViewById(R.id.tvHeaderTitle)).setText(title);
    }
}
