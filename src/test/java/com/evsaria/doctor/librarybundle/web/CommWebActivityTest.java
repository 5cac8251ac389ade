/*
 * Tests the in-app web screen. open passes the page URL and the header flag as extras.
 * systemWebView searches the view tree depth-first for the first android WebView, through which
 * Robolectric exposes the loaded URL, the "android" JavaScript interface, the chrome client and
 * the download listener. The tests cover a JS refresh that reloads an open patient screen and
 * closes the web screen, a hidden header with a cancelled file chooser, and a download followed by
 * an image preview.
 */
package com.evsaria.doctor.librarybundle.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.R;
import com.evsaria.doctor.functionmodel.images.ImagesPreviewActivity;
import com.evsaria.doctor.functionmodel.patient.PatientInfoActivity;
import com.evsaria.doctor.librarybundle.api.HtmlApi;
import com.evsaria.doctor.librarybundle.entity.PhotoInfos;
import com.evsaria.doctor.librarybundle.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

public class CommWebActivityTest extends AppTest {

    /** X5 runs on the system WebView here: the page loads into it. */
    private static WebView systemWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        // The loop condition rechecks instanceof, so a leaf view skips the loop and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static CommWebActivity open(String url, boolean hideHeader) {
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putBoolean(Constants.WEB_HIDE_HEADER, hideHeader);
        return start(CommWebActivity.class, extras);
    }

    @Test
    public void jsRefreshReloadsOpenPatientAndCloses() throws Exception {
        loginAsDoctor();
        Bundle extras = new Bundle();
        extras.putString("id", "p01");
        start(PatientInfoActivity.class, extras);
        // StubServer.views counts patient fetches; the first one is the open profile's initial
        // load.
        waitUntil(() -> StubServer.views().size() == 1);

        CommWebActivity web = open(HtmlApi.medicationPlanUrl.replace("{patientId}", "p01"), false);
        WebView webView = systemWebView(web.getWindow().getDecorView());
        assertEquals("http://127.0.0.1:9001/doctor/plan/p01", shadowOf(webView).getLastLoadedUrl());
        ((CommWebActivity.JsInterface) shadowOf(webView).getJavascriptInterface("android")).refresh();
        // The JS refresh makes the open patient screen fetch again, giving two views, and finishes
        // the web screen.
        waitUntil(() -> StubServer.views().size() == 2);
        assertTrue(web.isFinishing());
    }

    @Test
    public void hiddenHeaderAndCancelledFileChooser() {
        CommWebActivity web = open(HtmlApi.guideUrl, true);
        assertEquals(View.GONE, web.findViewById(R.id.relTitleInfo).getVisibility());
        // The slot starts non-null, so a null afterwards proves the callback was called with null.
        Uri[][] answer = {{Uri.EMPTY}};
        com.tencent.smtt.sdk.WebView x5 = web.findViewById(R.id.webView);
        // The file chooser shows a picker dialog; its cancel button must answer the callback with
        // null.
        shadowOf(systemWebView(x5)).getWebChromeClient().onShowFileChooser(null, value -> answer[0] = value, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertNull(answer[0]);
    }

    @Test
    public void downloadOpensFileAndPreviewOpensImages() {
        CommWebActivity web = open(HtmlApi.caseListUrl.replace("{patientId}", "p01"), false);
        WebView webView = systemWebView(web.getWindow().getDecorView());
        shadowOf(webView).getDownloadListener().onDownloadStart(
                "http://127.0.0.1:8081/files/doctor-1.0.0.apk", "", "", "", 0);
        Intent[] opened = new Intent[1];
        // The download runs asynchronously, so the test polls until an intent is started; it must
        // view the saved file.
        waitUntil(() -> (opened[0] = shadowOf(web).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertTrue(opened[0].getData().getPath().endsWith("/doctor-1.0.0.apk"));

        ((CommWebActivity.JsInterface) shadowOf(webView).getJavascriptInterface("android"))
                .previewImages("[\"http://127.0.0.1:9001/a.png\",\"http://127.0.0.1:9001/b.png\"]", 1);
        // previewImages takes a JSON array of paths and the index to show; the intent carries
        // index 1 as currentItem and the paths as PhotoInfos in the same order.
        Intent preview = shadowOf(web).getNextStartedActivity();
        assertEquals(ImagesPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("currentItem", 0));
        assertEquals("http://127.0.0.1:9001/b.png",
                ((List<PhotoInfos>) preview.getSerializableExtra("photos")).get(1).getPath());
    }
}
