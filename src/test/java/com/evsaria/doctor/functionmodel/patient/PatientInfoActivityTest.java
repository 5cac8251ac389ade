/*
 * Exercises the patient profile screen for several stub patients. open logs in, passes the patient
 * id as the "id" extra and keeps the activity in a field that charts and tab read, so open must
 * run before either. Charts appear as children of the llChart container: the first tab yields one
 * child, and switching tabs rebuilds it with more. The tests cover profile text, a chart tip with
 * no description, a patient with no records, recording an intervention and dialling, and the error
 * view's retry for an unknown id.
 */
package com.evsaria.doctor.functionmodel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.functionmodel.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class PatientInfoActivityTest extends AppTest {

    private PatientInfoActivity activity;

    private void open(String id) throws Exception {
        loginAsDoctor();
        Bundle extras = new Bundle();
        extras.putString("id", id);
        activity = start(PatientInfoActivity.class, extras);
    }

    private ViewGroup charts() {
        return activity.findViewById(R.id.llChart);
    }

    /**
     * Each entry of llChoiceTab is a group whose first child takes the click, so the click goes to
     * child 0 of entry i, not to the entry itself.
     */
    private void tab(int i) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.llChoiceTab)).getChildAt(i)).getChildAt(0).performClick();
    }

    @Test
    public void profileChartsAndTabs() throws Exception {
        open("p01");
        waitUntil(() -> charts().getChildCount() == 1);
        assertEquals("张建国", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("2027-01-01", ((TextView) activity.findViewById(R.id.tvNextReviewTime)).getText().toString());
        // When records exist, the first chart card holds a LineChart; in the empty state the same
        // lookup returns null.
        assertTrue(charts().getChildAt(0).findViewById(R.id.lineChart) instanceof LineChart);
        tab(1);
        waitUntil(() -> charts().getChildCount() > 1);
        assertTrue(charts().getChildAt(0).findViewById(R.id.lineChart) instanceof LineChart);
    }

    @Test
    public void tipWithoutDescriptionShowsEmptyDialog() throws Exception {
        open("p02");
        waitUntil(() -> charts().getChildCount() == 1);
        tab(1);
        // For p02 the second tab yields exactly two chart cards; the tip on the second card has no
        // description, so the dialog shows an empty string.
        waitUntil(() -> charts().getChildCount() == 2);
        charts().getChildAt(1).findViewById(R.id.ivChartTip).performClick();
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDes)).getText().toString());
    }

    @Test
    public void noRecordsShowsEmptyState() throws Exception {
        open("p05");
        waitUntil(() -> charts().getChildCount() == 1);
        // With no records, the single child is an empty-state view with no lineChart inside it.
        assertEquals(null, charts().getChildAt(0).findViewById(R.id.lineChart));
    }

    @Test
    public void interventionIsRecordedAndCallDials() throws Exception {
        open("p01");
        waitUntil(() -> charts().getChildCount() == 1);
        activity.findViewById(R.id.tvSubmit).performClick();
        // tvHYJC in the submit dialog posts a RETURN_HOSPITAL intervention, which the stub server
        // captures; waitUntil covers the asynchronous post.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvHYJC).performClick();
        waitUntil(() -> StubServer.interventions().size() == 1);
        assertEquals("RETURN_HOSPITAL", StubServer.interventions().get(0).get("interveneType"));

        // CALL_PHONE is granted first so that the confirm button leads straight to an ACTION_CALL
        // intent, not to a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.ivCall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDefine).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000101", call.getDataString());
    }

    @Test
    public void unknownPatientShowsErrorAndRetries() throws Exception {
        open("nobody");
        waitUntil(() -> activity.findViewById(R.id.inErrorView).getVisibility() == View.VISIBLE);
        // Clicking the error view shows the loading view at once; the retry fails again for the
        // same id, so the error view comes back.
        activity.findViewById(R.id.inErrorView).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inLoadingView).getVisibility());
        waitUntil(() -> activity.findViewById(R.id.inErrorView).getVisibility() == View.VISIBLE);
    }
}
