/*
 * Runs a Robolectric check of the Mine tab of MainActivity for a logged-in doctor. It switches
 * tabs and waits for the profile numbers to load. It then fires the MineAdapter's item click
 * listener and the messages icon, and checks the intent each one starts. Each started-intent check
 * reads Robolectric's queue right after a single click, because getNextStartedActivity removes the
 * intent it returns. The call entry needs the CALL_PHONE grant and a confirm in its dialog before
 * its intent appears.
 */
package com.evsaria.doctor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.MainActivity;
import com.evsaria.doctor.R;
import com.evsaria.doctor.functionmodel.information.InformationActivity;
import com.evsaria.doctor.functionmodel.messges.MessgesActivity;
import com.evsaria.doctor.librarybundle.api.HtmlApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MineFragmentTest extends AppTest {

    @Test
    public void profileBadgeAchievementsAndEntries() throws Exception {
        loginAsDoctor();
        MainActivity activity = start(MainActivity.class, null);
        activity.findViewById(R.id.tvTabMine).performClick();
        // Index 1 is taken to be the Mine fragment, since the patient test expects exactly two
        // fragments in the manager after the switch.
        View mine = activity.getSupportFragmentManager().getFragments().get(1).getView();
        // The numbers arrive after the tab opens, so both conditions must hold before the texts
        // below are read.
        waitUntil(() -> mine.findViewById(R.id.tvHasNum).getVisibility() == View.VISIBLE
                && ((TextView) mine.findViewById(R.id.tvOverNum)).getText().length() > 0);
        assertEquals("25", ((TextView) mine.findViewById(R.id.tvOverNum)).getText().toString());
        assertTrue(((TextView) mine.findViewById(R.id.tvDepartment)).getText().toString().endsWith("138****0000"));

        MineAdapter adapter = (MineAdapter) ((RecyclerView) mine.findViewById(R.id.recyclerView)).getAdapter();
        // The listener is called directly with a null view, so the click path for each position
        // must not depend on that argument.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("我的基本信息", info.getStringExtra("title"));

        adapter.getOnItemClickListener().onItemClick(adapter, null, 2);
        assertEquals(HtmlApi.guideUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // The grant comes before the click at position 1, so any permission check on the call path
        // already sees CALL_PHONE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDefine).performClick();
        assertEquals("tel:4001234567", shadowOf(activity).getNextStartedActivity().getDataString());

        mine.findViewById(R.id.ivMessges).performClick();
        assertEquals(MessgesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
