/*
 * Overrides setContentView(int) to stack the shared title bar above the given layout in a vertical
 * LinearLayout. It then caches the title and right-icon views and wires the back button to
 * finish(). setHeaderTitle and setRightHeader use those cached views, so they work only after
 * setContentView(int) has run.
 */
package com.evsaria.doctor.librarybundle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Describe: 带标题栏的界面基类，setContentView 的布局放在标题栏（layout_title_bar）下方
 */
public abstract class TitleBaseActivity extends BaseActivity {

    private TextView tvHeaderTitle;
    private ImageView ivRightHeader;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Both layouts inflate straight into root, so the order of these two calls sets their
        // top-to-bottom order.
        getLayoutInflater().inflate(R.layout.layout_title_bar, root, true);
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivRightHeader = findViewById(R.id.ivRightHeader);
        findViewById(R.id.btnActionBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setHeaderTitle(String title) {
        tvHeaderTitle.setText(title);
    }

    //标题栏右侧图标
    public void setRightHeader(int image, View.OnClickListener listener) {
        // The icon starts out hidden in the title bar layout; it is made visible only once an
        // image and listener are given.
        ivRightHeader.setImageResource(image);
        ivRightHeader.setVisibility(View.VISIBLE);
        ivRightHeader.setOnClickListener(listener);
    }
}
