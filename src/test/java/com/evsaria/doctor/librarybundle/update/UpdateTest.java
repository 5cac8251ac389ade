/*
 * Covers the update check that WelcomeActivity runs at start-up against the stub server's version
 * record, set through setVersion with a version, notes and a force flag. prompt waits for the
 * update dialog, and text reads a view's string. A forced update hides the close button and
 * downloads before offering install. A failed download shows the update button again, and an
 * optional update dismisses the dialog so start-up continues. parserRules calls CustomUpdateParser
 * directly.
 */
package com.evsaria.doctor.librarybundle.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.R;
import com.evsaria.doctor.guide.WelcomeActivity;
import com.xuexiang.xupdate.entity.UpdateEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class UpdateTest extends AppTest {

    private static Dialog prompt() {
        // The dialog appears only after the asynchronous version check, so the helper polls for
        // it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void forcedUpdateDownloadsThenInstalls() {
        StubServer.setVersion("2.0.0", "修复已知问题", 1);
        WelcomeActivity activity = start(WelcomeActivity.class, null);
        Dialog dialog = prompt();
        assertEquals("2.0.0", text(dialog, R.id.tvVersion));
        assertEquals("修复已知问题", text(dialog, R.id.tvUpdateConstant));
        assertEquals(View.GONE, dialog.findViewById(R.id.ivClose).getVisibility());
        dialog.findViewById(R.id.tvUpdate).performClick();
        // After the download the same button is relabelled for install and shown again; a second
        // click starts an installer intent with the APK MIME type on the downloaded file.
        waitUntil(() -> "安装".equals(text(dialog, R.id.tvUpdate)) && dialog.findViewById(R.id.tvUpdate).isShown());
        dialog.findViewById(R.id.tvUpdate).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("doctor-2.0.0.apk"));
    }

    @Test
    public void failedDownloadShowsUpdateAgain() {
        StubServer.setVersion("2.0.0", "修复已知问题", 1);
        start(WelcomeActivity.class, null);
        Dialog dialog = prompt();
        StubServer.setVersion("3.0.0", "", 1);  // the 2.0.0 file is gone
        dialog.findViewById(R.id.tvUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // the download starts: button hidden
        // Waiting for the button to be shown after the idle means it came back after being hidden;
        // the progress bar is hidden again after the failure.
        waitUntil(() -> dialog.findViewById(R.id.tvUpdate).isShown());
        assertEquals(View.GONE, dialog.findViewById(R.id.numProgress).getVisibility());
    }

    @Test
    public void optionalUpdateGoesOnInBackground() {
        StubServer.setVersion("2.0.0", "", 0);
        start(WelcomeActivity.class, null);
        Dialog dialog = prompt();
        // Empty notes fall back to a default message in the dialog.
        assertEquals("有最新版本！", text(dialog, R.id.tvUpdateConstant));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivClose).getVisibility());
        dialog.findViewById(R.id.tvUpdate).performClick();
        assertFalse(dialog.isShowing());
        // start-up goes on: the agreement dialog of a first run
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.tvDes) != null);
    }

    @Test
    public void parserRules() throws Exception {
        boolean[] hasNew = new boolean[1];
        // The callback receives whether a parsed response describes a newer version; hasNew stays
        // false until one does.
        CustomUpdateParser parser = new CustomUpdateParser(null, isNew -> hasNew[0] = isNew);
        // A bare "-1" body gives no entity and no new-version signal.
        assertNull(parser.parseJson("-1"));
        assertFalse(hasNew[0]);
        String envelope = "{\"resultCode\":%d,\"data\":{\"version\":\"%s\",\"path\":\"http://h/a.apk\",\"compelUpdate\":%d}}";
        // Version 1.0.0 is not treated as newer, and resultCode 500 is rejected even for 2.0.0, so
        // both give null.
        assertNull(parser.parseJson(String.format(envelope, 200, "1.0.0", 1)));
        assertNull(parser.parseJson(String.format(envelope, 500, "2.0.0", 1)));
        assertFalse(hasNew[0]);
        // compelUpdate 0 gives an optional entity and 1 a forced one.
        UpdateEntity entity = parser.parseJson(String.format(envelope, 200, "2.0.0", 0));
        assertTrue(hasNew[0]);
        assertFalse(entity.isForce());
        assertTrue(parser.parseJson(String.format(envelope, 200, "2.0.0", 1)).isForce());
    }
}
