/*
 * Builds WebActivity with a url extra and checks that the WebView placed as the content view's
 * first child last loaded exactly that url.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.todaycity.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plain page screen a town service category with a link opens (QYServiceCFNADapter's intent). */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void showsTheLinkedPage() throws Exception {
        // The base address is read from the system property todaycity.server, and the page path is
        // appended as is.
        String url = System.getProperty("todaycity.server") + "web/qy-travel.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The page is taken as child 0 of android.R.id.content, so the screen must set the WebView
        // as its content view; the shadow reports the last url passed to loadUrl.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }
}
