/*
 * Tests the settings list and logout. The first test taps row 1, which must open a page with the
 * privacy URL as the "url" extra, and row 2, which checks the version and toasts that it is
 * current. The second test seeds an agreement flag, a push alias and a file in the download
 * directory, then logs out through the confirm dialog and checks what is cleared and what is kept.
 */
package com.evsaria.doctor.functionmodel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.functionmodel.login.LoginActivity;
import com.evsaria.doctor.librarybundle.api.HtmlApi;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingActivityTest extends AppTest {

    @Test
    public void pagesAndLatestVersion() throws Exception {
        loginAsDoctor();
        SettingActivity activity = start(SettingActivity.class, null);
        SettingAdapter adapter = (SettingAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        // Rows are addressed by position, so reordering the setting items changes which action
        // each index triggers.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
        assertEquals(HtmlApi.privacyUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        adapter.getOnItemClickListener().onItemClick(adapter, null, 2);
        waitUntil(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutClearsAndOpensLogin() throws Exception {
        loginAsDoctor();
        CacheUtils.saveAgreement(true);
        // An alias is set here so the assertion after logout can show that logout removed it.
        JPushInterface.setAlias(null, 0, "d1");
        File download = new File(FileUtils.getFileDir(), "a.pdf");
        assertTrue(download.createNewFile());
        SettingActivity activity = start(SettingActivity.class, null);
        activity.findViewById(R.id.tvLoginOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDefine).performClick();

        // Logout finishes settings and starts login; it removes the alias, the downloaded file and
        // the login state, but keeps the saved login name and the agreement flag.
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(JPushInterface.getAlias(activity));
        assertFalse(download.exists());
        assertFalse(CacheUtils.isLogin());
        assertEquals(DOCTOR_PHONE, CacheUtils.getLoginName());
        assertTrue(CacheUtils.getAgreement());
    }
}
