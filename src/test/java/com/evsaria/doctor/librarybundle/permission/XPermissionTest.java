/*
 * Checks the XPermission flow on a started MessgesActivity. deniedPermissions tells whether any
 * asked permission is missing. requestPermissions either calls the listener at once when all are
 * granted, or shows an explanation dialog whose confirm button fires the system request. The
 * activity's onRequestPermissionsResult, with the same request code, then reaches the listener.
 * The result field records which callback ran and its doNotAskAgain flag.
 */
package com.evsaria.doctor.librarybundle.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.functionmodel.messges.MessgesActivity;
import com.evsaria.doctor.librarybundle.R;
import com.evsaria.doctor.librarybundle.utils.AlertDialogUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class XPermissionTest extends AppTest {

    private final String[] call = {Manifest.permission.CALL_PHONE};
    /**
     * JUnit makes a new instance per test, so this slot starts null in each test.
     */
    private final String[] result = new String[1];

    private XPermission.OnPermissionListener listener() {
        return new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                result[0] = "granted";
            }

            @Override
            public void onPermissionDenied(String[] denied, boolean doNotAskAgain) {
                // A denial must list exactly the asked permission.
                assertArrayEquals(call, denied);
                result[0] = "denied " + doNotAskAgain;
            }
        };
    }

    @Test
    public void explainsAsksAndReportsDenial() {
        MessgesActivity activity = start(MessgesActivity.class, null);
        assertTrue(XPermission.deniedPermissions(activity, call));
        XPermission.requestPermissions(activity, 16, call, listener());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A second dialog is shown over the explanation; confirming the explanation must close
        // only its own dialog and leave the later one showing.
        AlertDialogUtils.alertSureDialog(activity, false, "知道了", "后来的弹窗", null);
        Dialog later = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvDefine).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(later.isShowing());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        activity.onRequestPermissionsResult(16, call, new int[]{PackageManager.PERMISSION_DENIED});
        // No rationale was set for CALL_PHONE, and the denial is reported with doNotAskAgain true;
        // in WelcomeActivityTest, setting the rationale gives an ordinary denial instead.
        assertEquals("denied true", result[0]);
    }

    @Test
    public void interruptedRequestIsNotGranted() {
        MessgesActivity activity = start(MessgesActivity.class, null);
        XPermission.requestPermissions(activity, 16, call, new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                result[0] = "granted";
            }

            @Override
            public void onPermissionDenied(String[] denied, boolean doNotAskAgain) {
                result[0] = "denied " + doNotAskAgain;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDefine).performClick();
        // Empty arrays stand for a request interrupted before any answer; it is reported as denied
        // with doNotAskAgain false, not as granted.
        activity.onRequestPermissionsResult(16, new String[0], new int[0]);
        assertEquals("denied false", result[0]);
    }

    @Test
    public void grantedGoesStraightOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(call);
        MessgesActivity activity = start(MessgesActivity.class, null);
        assertFalse(XPermission.deniedPermissions(activity, call));
        XPermission.requestPermissions(activity, 16, call, listener());
        // With the permission already granted, no dialog is shown and the granted callback has run
        // by the time requestPermissions returns.
        assertEquals("granted", result[0]);
    }
}
