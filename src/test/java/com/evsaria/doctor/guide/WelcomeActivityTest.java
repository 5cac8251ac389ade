/*
 * Follows the start-up paths of the welcome screen, which waits on dialogs and permission results
 * before starting the next activity. Without a stored agreement, the agreement dialog comes first,
 * and its confirm button saves the agreement and opens login. With the agreement saved, a
 * permission explanation dialog leads to the system request. The result handler then starts main
 * with a refreshed token when logged in, or login after a denial. A failed token refresh clears
 * the login and finishes the screen.
 */
package com.evsaria.doctor.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.MainActivity;
import com.evsaria.doctor.R;
import com.evsaria.doctor.functionmodel.login.LoginActivity;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class WelcomeActivityTest extends AppTest {
    /**
     * Robolectric records a runtime permission request as a started activity with this action, so
     * asserting on it shows the system request was made.
     */
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void firstRunShowsAgreementThenLogin() {
        // Storage is granted up front so that no permission explanation appears and the only
        // dialog is the agreement.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity activity = start(WelcomeActivity.class, null);
        // Besides the dialog, the wait covers the dictionaries at indexes 0 and 2, which start-up
        // fetches and caches.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && CacheUtils.getDictQueryBean(Constants.dicts[2]) != null
                && CacheUtils.getDictQueryBean(Constants.dicts[0]) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tvDes)).getText().toString().contains("《隐私政策》"));
        dialog.findViewById(R.id.tvDefine).performClick();
        assertTrue(CacheUtils.getAgreement());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void loggedInRefreshesTokenThenMain() throws Exception {
        loginAsDoctor();
        String token = CacheUtils.getTokenStr();
        CacheUtils.saveAgreement(true);
        WelcomeActivity activity = start(WelcomeActivity.class, null);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // the permission explanation comes first, then the system's request
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDefine).performClick();
        assertEquals(PERMISSION_REQUEST, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request code must match the one the screen used; results of 0 are PERMISSION_GRANTED
        // for both permissions.
        activity.onRequestPermissionsResult(16, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The refresh stores a new token, so the cached string differs from the one saved at
        // login.
        assertNotEquals(token, CacheUtils.getTokenStr());
    }

    @Test
    public void deniedOnceGoesOnToLogin() {
        CacheUtils.saveAgreement(true);
        WelcomeActivity activity = start(WelcomeActivity.class, null);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDefine).performClick();
        assertEquals(PERMISSION_REQUEST, shadowOf(activity).getNextStartedActivity().getAction());
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With a rationale marked as showable, the denial is an ordinary one, not a
        // don't-ask-again one; results of -1 are PERMISSION_DENIED, and start-up still moves on to
        // login.
        for (String p : asked) shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        activity.onRequestPermissionsResult(16, asked, new int[]{-1, -1});
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void failedRefreshClearsLoginAndFinishes() throws Exception {
        loginAsDoctor();
        CacheUtils.saveAgreement(true);
        StubServer.reset();  // the backend forgets the token: the refresh fails
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity activity = start(WelcomeActivity.class, null);
        // No wait is used: by the time start returns, the failed refresh has already led to login.
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertFalse(CacheUtils.isLogin());
        assertTrue(activity.isFinishing());
    }
}
