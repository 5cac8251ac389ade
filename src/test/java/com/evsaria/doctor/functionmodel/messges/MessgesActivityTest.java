/*
 * Drives the message list and detail screens against the stub backend through the AppTest helpers.
 * Each test logs in as the doctor, starts an activity, then polls with waitUntil until the
 * asynchronous page load has filled the adapter. The first test pages from 20 to 25 rows and
 * checks that tapping a row starts the detail screen and marks that row read. The second opens a
 * detail first, then checks that a list fetched afterwards shows that message as read.
 */
package com.evsaria.doctor.functionmodel.messges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.functionmodel.R;

import org.junit.Test;

public class MessgesActivityTest extends AppTest {

    @Test
    public void pagesAndOpensRowMarkedRead() throws Exception {
        loginAsDoctor();
        MessgesActivity activity = start(MessgesActivity.class, null);
        MessgesAdapter adapter = (MessgesAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        // The first page holds 20 rows; loadMoreToLoading asks for the next page, which adds 5,
        // giving 25.
        waitUntil(() -> adapter.getData().size() == 20);
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitUntil(() -> adapter.getData().size() == 25);
        // Row 0 must start unread so that the later READ check proves the click changed it.
        assertEquals("UNREAD", adapter.getData().get(0).getMsgStatus());

        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessgesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(adapter.getData().get(0).getId(), details.getStringExtra("id"));
        // READ is seen with no wait after the click, so the click updates the row in place rather
        // than reloading the list.
        assertEquals("READ", adapter.getData().get(0).getMsgStatus());
    }

    @Test
    public void detailsShowContentAndReportOpen() throws Exception {
        loginAsDoctor();
        Bundle extras = new Bundle();
        extras.putString("id", "m25");
        MessgesDetailsActivity activity = start(MessgesDetailsActivity.class, extras);
        // Waiting for the content means the detail request has completed before the list is
        // fetched.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tvContent)).getText().length() > 0);
        MessgesActivity list = start(MessgesActivity.class, null);
        MessgesAdapter adapter = (MessgesAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
        waitUntil(() -> adapter.getData().size() == 20);
        // This list was never clicked, so READ on m25 here comes from the backend's record of the
        // detail being opened.
        assertEquals("m25", adapter.getData().get(0).getId());
        assertEquals("READ", adapter.getData().get(0).getMsgStatus());
        assertTrue(((TextView) activity.findViewById(R.id.tvContent)).getText().length() > 4);
    }
}
