/*
 * Checks the image preview screen with three photos and no currentItem: it opens on the first page
 * with the counter at "1/3" and a pager of three pages, and jumping to index 2 sets both the
 * back-button counter and the indicator to "3/3".
 */
package com.evsaria.doctor.functionmodel.images;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.entity.PhotoInfos;

import org.junit.Test;

import java.util.ArrayList;

public class ImagesPreviewActivityTest extends AppTest {

    @Test
    public void pagesWithCounter() {
        ArrayList<PhotoInfos> photos = new ArrayList<>();
        // Only page counts and counter texts are checked, not whether the images load.
        for (int i = 1; i <= 3; i++) photos.add(new PhotoInfos("http://127.0.0.1:9001/" + i + ".png"));
        Bundle extras = new Bundle();
        extras.putSerializable("photos", photos);
        ImagesPreviewActivity activity = start(ImagesPreviewActivity.class, extras);
        TextView counter = activity.findViewById(R.id.btnActionBack);
        assertEquals("1/3", counter.getText().toString());
        ViewPager pager = activity.findViewById(R.id.vpPhotos);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the third page; false skips smooth scrolling, so the counters update at once.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", counter.getText().toString());
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());
    }
}
