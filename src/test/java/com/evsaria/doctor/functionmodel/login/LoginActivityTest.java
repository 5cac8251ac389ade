/*
 * Drives the login screen against StubServer. The success test requests a code, types it, submits,
 * and expects MainActivity started, the login screen finishing, login state and phone cached, and
 * the push alias equal to the user id. The failure test checks the toasts for a missing phone and
 * a missing code, then submits a code other than the issued one and expects the error dialog with
 * nothing cached.
 */
package com.evsaria.doctor.functionmodel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.MainActivity;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class LoginActivityTest extends AppTest {

    private LoginActivity activity;

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits for both signs: the server holds a code for the phone, and the countdown has disabled
     * tvCode.
     */
    private void requestCode() {
        type(R.id.etPhone, DOCTOR_PHONE);
        activity.findViewById(R.id.tvCode).performClick();
        waitUntil(() -> StubServer.codeFor(DOCTOR_PHONE) != null && !activity.findViewById(R.id.tvCode).isEnabled());
    }

    @Test
    public void codeThenLoginCachesUserAndOpensMain() {
        activity = start(LoginActivity.class, null);
        requestCode();
        // The countdown label starts with digits, e.g. "59s".
        assertTrue(((TextView) activity.findViewById(R.id.tvCode)).getText().toString().matches("\\d+.*"));
        type(R.id.etCode, StubServer.codeFor(DOCTOR_PHONE));
        activity.findViewById(R.id.tvSubmit).performClick();
        // nextStarted waits, since the login answer arrives asynchronously.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(CacheUtils.isLogin());
        assertEquals(DOCTOR_PHONE, CacheUtils.getLoginName());
        assertEquals(CacheUtils.getUser().getId(), JPushInterface.getAlias(activity));
    }

    @Test
    public void emptyFieldsAndWrongCode() {
        activity = start(LoginActivity.class, null);
        // With no phone typed, the code button only toasts; with a phone but no code, submit
        // toasts the second message.
        activity.findViewById(R.id.tvCode).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.etPhone, DOCTOR_PHONE);
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        requestCode();
        // Always picks a code that differs from the issued one: 111111 if the issued code is
        // 000000, otherwise 000000.
        type(R.id.etCode, "000000".equals(StubServer.codeFor(DOCTOR_PHONE)) ? "111111" : "000000");
        activity.findViewById(R.id.tvSubmit).performClick();
        // Waits for a showing dialog that contains tvDes, so a dialog without that view does not
        // end the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvDes) != null);
        assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDes)).getText().toString());
        // A failed login leaves both login state and token unset.
        assertFalse(CacheUtils.isLogin());
        assertNull(CacheUtils.getToken());
    }
}
