/*
 * Checks that the add and update patient screens use the same sex picker. pickSecond taps tvSex,
 * waits for a new dialog, chooses list item 1 and confirms, then expects the label, the tag value
 * "2" and that screen's own header title.
 */
package com.evsaria.doctor.functionmodel.patient;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.functionmodel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SexPickerTest extends AppTest {

    private static void pickSecond(Activity activity, String title) {
        TextView tvSex = activity.findViewById(R.id.tvSex);
        // The latest-dialog record persists across screens started in one test, so the dialog
        // shown before the tap is kept and the wait looks for a different one.
        Dialog before = ShadowDialog.getLatestDialog();
        tvSex.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second entry; the asserts show the tag stores the value "2" while the
        // text shows the label.
        dialog.getListView().performItemClick(null, 1, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "女".equals(tvSex.getText().toString()));
        assertEquals("2", tvSex.getTag());
        assertEquals(title, ((TextView) activity.findViewById(R.id.tvHeaderTitle)).getText().toString());
    }

    @Test
    public void addAndUpdateScreensPickSex() {
        pickSecond(start(AddPatientInfoActivity.class, null), "添加患者信息");
        pickSecond(start(UpdatePatientInfoActivity.class, null), "修改患者信息");
    }
}
