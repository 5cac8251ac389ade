/*
 * Calls the paging helpers MessgesActivity inherits, loadMore and loadError, directly with
 * hand-built rows and errors, without logging in. The shared currentPage field decides whether
 * data replaces the list or is appended, and how far an error rolls it back. The test therefore
 * sets it before each call to stand for the page just requested.
 */
package com.evsaria.doctor.librarybundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.functionmodel.messges.MessgesActivity;
import com.evsaria.doctor.functionmodel.messges.MessgesAdapter;
import com.evsaria.doctor.librarybundle.bean.MessageBean;
import com.google.gson.Gson;
import com.zhouyou.http.exception.ApiException;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseActivityPagingTest extends AppTest {

    private static List<MessageBean.ListBean> rows(int n) {
        // nCopies repeats one parsed row n times in a fixed-size list; copying it into an
        // ArrayList gives the adapter a list it can change.
        return new ArrayList<>(Collections.nCopies(n, new Gson().fromJson("{\"msgStatus\":\"READ\"}", MessageBean.ListBean.class)));
    }

    @Test
    public void pagesEndsAndErrors() {
        MessgesActivity activity = start(MessgesActivity.class, null);
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        PtrFrameLayout ptrFrame = activity.findViewById(R.id.ptrFrame);
        MessgesAdapter adapter = (MessgesAdapter) recyclerView.getAdapter();
        boolean[] refreshed = new boolean[1];

        // not logged in: page 1 fails, the error view retries
        View errorView = activity.errorView(recyclerView);
        activity.currentPage = 1;
        // On page 1 with an error view supplied, the retry callback is bound to that view, so
        // clicking it runs the lambda.
        activity.loadError(ptrFrame, adapter, new ApiException(401, "x"), errorView, () -> refreshed[0] = true);
        errorView.performClick();
        assertTrue(refreshed[0]);

        // A full page of 20 leaves the load-more status Complete, meaning more pages may follow.
        activity.loadMore(ptrFrame, recyclerView, adapter, rows(20));
        assertEquals(20, adapter.getData().size());
        assertEquals(LoadMoreStatus.Complete, adapter.getLoadMoreModule().getLoadMoreStatus());
        activity.currentPage = 3;
        // A failure on page 3 rolls currentPage back to 2, so the next load-more asks for page 3
        // again, and the footer shows Fail.
        activity.loadError(ptrFrame, adapter, new ApiException(500, "x"), null, null);
        assertEquals(2, activity.currentPage);
        assertEquals(LoadMoreStatus.Fail, adapter.getLoadMoreModule().getLoadMoreStatus());
        // Five rows are fewer than a full page, so they are appended (20 + 5 = 25) and the status
        // becomes End.
        activity.loadMore(ptrFrame, recyclerView, adapter, rows(5));
        assertEquals(25, adapter.getData().size());
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        activity.currentPage = 1;
        // Back on page 1, an empty result replaces the list and leaves zero rows.
        activity.loadMore(ptrFrame, recyclerView, adapter, rows(0));
        assertEquals(0, adapter.getData().size());
    }
}
