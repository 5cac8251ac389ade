/*
 * Tests the basic-information screen. After login it loads the user, shows the phone masked and
 * replaces the cached user; without login the load fails, the error view appears, and clicking it
 * brings the loading view back.
 */
package com.evsaria.doctor.functionmodel.information;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.bean.UserBean;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.google.gson.Gson;

import org.junit.Test;

public class InformationActivityTest extends AppTest {

    private InformationActivity open() {
        Bundle extras = new Bundle();
        extras.putString("title", "我的基本信息");
        return start(InformationActivity.class, extras);
    }

    @Test
    public void showsMaskedPhoneAndCaches() throws Exception {
        loginAsDoctor();
        // The cached doctorPhone "1" proves that the number shown comes from the backend, not the
        // cache.
        CacheUtils.saveUser(new Gson().fromJson("{\"doctorPhone\":\"1\"}", UserBean.class));
        InformationActivity activity = open();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tvPhone)).getText().length() > 0);
        // 13800000000 keeps its first 3 characters and everything from index 7, giving
        // 138****0000.
        assertEquals("138****0000", ((TextView) activity.findViewById(R.id.tvPhone)).getText().toString());
        // The fetched user has replaced the cached "1".
        assertEquals(DOCTOR_PHONE, CacheUtils.getUser().getDoctorPhone());
    }

    @Test
    public void refusedTokenShowsErrorView() {
        // No login here, so the request has no valid token.
        InformationActivity activity = open();
        waitUntil(() -> activity.findViewById(R.id.inErrorView).getVisibility() == View.VISIBLE);
        // Clicking the error view retries, and the loading view shows while the retry runs.
        activity.findViewById(R.id.inErrorView).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inLoadingView).getVisibility());
    }
}
