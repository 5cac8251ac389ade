/*
 * Tests the patient list in MainActivity under Robolectric. open() logs in, starts the activity,
 * takes the PatientAdapter and waits for the first page. The tests then check paging, the intents
 * started by a row and by the add button, and a refresh through an EventBus event. They also check
 * the filter popup and the tab layout, both after switching to Mine and after recreation. The
 * activity and adapter fields are set only by open(), so every test that uses them calls it first.
 * recreatedMainKeepsTwoTabs builds its own ActivityController instead, because recreate() lives
 * there.
 */
package com.evsaria.doctor.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.MainActivity;
import com.evsaria.doctor.R;
import com.evsaria.doctor.functionmodel.patient.PatientInfoActivity;
import com.evsaria.doctor.librarybundle.api.HtmlApi;
import com.evsaria.doctor.librarybundle.bean.UserBean;
import com.evsaria.doctor.librarybundle.entity.MessageEvent;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.Constants;
import com.evsaria.doctor.librarybundle.view.SpinnerPopuwindowAdapter;
import com.evsaria.doctor.librarybundle.web.CommWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class PatientFragmentTest extends AppTest {

    private MainActivity activity;
    private PatientAdapter adapter;

    private void open() throws Exception {
        loginAsDoctor();
        activity = start(MainActivity.class, null);
        // The Mine fragment's list also uses the id recyclerView, so this lookup relies on the
        // patient list being the first match in the activity; otherwise the cast fails.
        adapter = (PatientAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        waitUntil(() -> adapter.getData().size() > 0);
    }

    @Test
    public void mainShowsBothTabs() throws Exception {
        open();
        assertEquals(20, adapter.getData().size());
        activity.findViewById(R.id.tvTabMine).performClick();
        assertTrue(activity.findViewById(R.id.rlHeader).isShown());
        assertEquals(CacheUtils.getUser().getDoctorName(), ((TextView) activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.tvName)).getText().toString());
        // isShown is false when the view or any ancestor is hidden, so this checks that the
        // patient tab was really hidden after the switch.
        assertFalse(activity.findViewById(R.id.ptrFrame).isShown());
    }

    @Test
    public void pagesOpensPatientAndAddPage() throws Exception {
        open();
        adapter.getLoadMoreModule().loadMoreToLoading();
        // The second page adds 5 rows to the 20 already shown: 20 + 5 = 25.
        waitUntil(() -> adapter.getData().size() == 25);

        adapter.getOnItemClickListener().onItemClick(adapter, null, 3);
        Intent intent = nextStarted(activity);
        assertEquals(PatientInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(adapter.getData().get(3).getId(), intent.getStringExtra("id"));

        activity.findViewById(R.id.tvAdd).performClick();
        intent = nextStarted(activity);
        assertEquals(CommWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(HtmlApi.addPatientUrl, intent.getStringExtra("url"));
        // the add page's JS refresh() reloads the first page
        EventBus.getDefault().post(new MessageEvent(Constants.JS_CALLBACK_REFRESH));
        // Dropping from 25 back to 20 shows that the refresh replaced the list with the first page
        // instead of appending to it.
        waitUntil(() -> adapter.getData().size() == 20);
    }

    @Test
    public void recreatedMainKeepsTwoTabs() throws Exception {
        loginAsDoctor();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tvTabMine).performClick();
        MainActivity recreated = controller.recreate().get();
        // Exactly 2 after recreation means the restored fragments were not joined by a second set.
        assertEquals(2, recreated.getSupportFragmentManager().getFragments().size());
        recreated.findViewById(R.id.tvTabMine).performClick();
        assertFalse(recreated.findViewById(R.id.ptrFrame).isShown());
        assertTrue(recreated.findViewById(R.id.rlHeader).isShown());
    }

    @Test
    public void filterReloadsFirstPageAndRestoresChoice() throws Exception {
        open();
        activity.findViewById(R.id.tvFilter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // the dictionaries are cached at start-up (not here): the discharge group is always offered
        RecyclerView discharge = content.findViewById(R.id.dischargeSummaryView);
        SpinnerPopuwindowAdapter group =
                (SpinnerPopuwindowAdapter) discharge.getAdapter();
        group.getOnItemClickListener().onItemClick(group, null, 1);
        content.findViewById(R.id.tvDetermine).performClick();
        // The upper bound keeps the wait from passing on the unfiltered list, which holds 20 rows
        // at this point.
        waitUntil(() -> adapter.getData().size() > 0 && adapter.getData().size() < 20);
        List<UserBean> rows = adapter.getData();
        // The discharge choice at position 1 is expected to leave only rows with no discharge
        // summary.
        for (UserBean row : rows) assertTrue(row.getDischargeSummary() == null || row.getDischargeSummary().isEmpty());

        activity.findViewById(R.id.tvFilter).performClick();
        RecyclerView reopened = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dischargeSummaryView);
        // Position 1 in the reopened popup's group adapter shows that the earlier choice was
        // carried over.
        assertEquals(1, ((SpinnerPopuwindowAdapter) reopened.getAdapter()).getSelectPosition());
    }
}
