/*
 * Shows a swipeable full-screen gallery of photos passed in through the launching intent, opening
 * at a chosen index. onCreate reads the photo list and start index, initViews builds the pager
 * around PhotoPagerAdapter, and initListener keeps the "n of total" text in step with the pager.
 * The list must be assigned before initViews runs because both the adapter and the title update
 * read it.
 */
package com.evsaria.doctor.functionmodel.images;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.TitleBaseActivity;
import com.evsaria.doctor.librarybundle.entity.PhotoInfos;
import com.evsaria.doctor.librarybundle.view.ViewPagerFixed;

import java.util.List;

public class ImagesPreviewActivity extends TitleBaseActivity {

    private RelativeLayout  relTitleInfo;
    private View inHorizontalLine;
    private TextView btnActionBack;
    private List<PhotoInfos> mPaths;
    private PhotoPagerAdapter mPagerAdapter;
    private ViewPagerFixed vpPhotos;
    private TextView indicator;
    private int currentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_preview);
        // The intent must carry extras holding a "photos" list of PhotoInfos; "currentItem" falls
        // back to 0 when absent.
        mPaths = (List<PhotoInfos>) getIntent().getExtras().getSerializable("photos");
        currentItem = getIntent().getExtras().getInt("currentItem",0);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        relTitleInfo =  findViewById(R.id.relTitleInfo);
        inHorizontalLine = findViewById(R.id.inHorizontalLine);
        btnActionBack =  findViewById(R.id.btnActionBack);
        // The title bar is made transparent and its divider hidden so the photo shows behind it.
        relTitleInfo.setBackgroundResource(android.R.color.transparent);
        inHorizontalLine.setVisibility(View.GONE);
        vpPhotos =  findViewById(R.id.vpPhotos);
        indicator = findViewById(R.id.indicator);
        mPagerAdapter = new PhotoPagerAdapter(this, mPaths);
        vpPhotos.setAdapter(mPagerAdapter);
        vpPhotos.setCurrentItem(currentItem);
        // One page is kept alive on each side of the current one, so at most three page views
        // exist at once.
        vpPhotos.setOffscreenPageLimit(1);
        if(mPaths.size()>1){
            btnActionBack.setText(getString(R.string.viewpager_indicator,1,mPaths.size()));
        }
    }

    @Override
    protected void initListener() {
        vpPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updating on every scroll callback, not only on selection, changes the text as
                // soon as the pager's current item changes mid-swipe.
                updateActionBarTitle();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void updateActionBarTitle() {
        // Skipped for a single photo; otherwise the zero-based index is shown one-based, e.g.
        // index 2 of 5 photos formats with 3 and 5.
        if(mPaths.size()!=1){
            btnActionBack.setText(getString(R.string.viewpager_indicator, vpPhotos.getCurrentItem() + 1 ,mPaths.size()));
            indicator.setText(getString(R.string.viewpager_indicator, vpPhotos.getCurrentItem() + 1,mPaths.size()));
        }
    }
}
