/*
 * Turns a list of photo entries into zoomable ViewPager pages, loading each page's image from its
 * path with Glide. instantiateItem inflates a page, hands its PhotoView and error icon to loader,
 * and returns the page view itself as the page key, which isViewFromObject and destroyItem rely
 * on. loader then shows or hides that page's error icon from Glide's failure and success
 * callbacks.
 */
package com.evsaria.doctor.functionmodel.images;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.entity.PhotoInfos;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PhotoInfos> paths;
    private ImageView ivImgError ;

    /**
     * The list is held as given, so getCount and instantiateItem read whatever it holds at call
     * time.
     */
    public PhotoPagerAdapter(Context context, List<PhotoInfos> paths) {
        this.mContext = context;
        this.paths = paths;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the view can be added explicitly below and removed again
        // in destroyItem.
        View itemView = mLayoutInflater.inflate(R.layout.item_preview, container, false);
        PhotoView imageView = itemView.findViewById(R.id.ivPager);
        ImageView ivError = itemView.findViewById(R.id.ivError);
        PhotoInfos photoInfos = paths.get(position);
        loader(mContext,photoInfos.getPath(),imageView,ivError);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes the pager rebuild all pages whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void loader(Context context, String url, ImageView imageView, final ImageView ivError) {
        // The context must be an Activity or the cast throws; no request starts once the activity
        // is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            ivImgError = ivError;
            // The same drawable serves as placeholder and error image; images decode as ARGB_8888
            // at original size, and with disk caching off each page load fetches the image again.
            RequestOptions mRequestOptions = new RequestOptions()
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(mRequestOptions)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide still put the error drawable into the
                            // view; the error icon captured for this page is shown over it.
                            ivError.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Hides the error icon again on success, covering a page view whose
                            // earlier load failed.
                            ivError.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }
}
