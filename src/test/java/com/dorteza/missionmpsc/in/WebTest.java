/*
 * Robolectric tests of WebActivity in link mode. One test reaches it from NewspaperActivity's
 * list, one loads a remote URL while the network is off and then back on, and one loads a bundled
 * asset page with no network. link builds the intent, offline cuts connectivity before the
 * activity starts, and loaded reads the last URL given to the activity's WebView through its
 * shadow. The offline test expects the retry dialog as soon as the activity has started, so
 * offline must be called before start.
 */
package com.dorteza.missionmpsc.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.missionmpsc.in.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class WebTest extends HostSupport {

    private static Intent link(String link, String desc, boolean isAsset) {
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", "t")
                .putExtra("desc", desc).putExtra("link", link).putExtra("isAsset", isAsset).putExtra("isText", false);
    }

    private static String loaded(WebActivity web) {
        // This reads the shadow's record of loadUrl calls, so it gives null while nothing has been
        // loaded, as the offline test checks after its first retry.
        return shadowOf((WebView) web.findViewById(R.id.web_wv)).getLastLoadedUrl();
    }

    /** Turns the network off and returns what puts it back. */
    private static NetworkInfo offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current info must be read before it is cleared, because afterwards
        // getActiveNetworkInfo returns null and nothing would be left to restore.
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return on;
    }

    @Test
    public void newspaperRowOpensItsSiteInLinkMode() {
        NewspaperActivity papers = start(NewspaperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewspaperActivity.class));
        RecyclerView rv = papers.findViewById(R.id.rv_rv);
        // Seven papers are listed, and row 2 must be Sakal, whose URL is checked both as the extra
        // and as the page WebActivity then loads.
        assertEquals(7, rv.getAdapter().getItemCount());
        row(rv, 2).performClick();
        Intent intent = next(papers);
        assertEquals("Sakal", intent.getStringExtra("title"));
        assertEquals("https://www.esakal.com/", intent.getStringExtra("link"));
        // The defaults are true, so these asserts pass only if the extras were really set to
        // false.
        assertFalse(intent.getBooleanExtra("isText", true));
        assertFalse(intent.getBooleanExtra("isAsset", true));
        assertEquals("https://www.esakal.com/", loaded(start(WebActivity.class, intent)));
    }

    @Test
    public void offlineLinkAsksToRetryThenLoadsSharesAndBackFinishes() {
        NetworkInfo on = offline();
        String url = "https://example.com/news/1";
        WebActivity web = start(WebActivity.class, link(url, "d", false));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("इंटरनेट कनेक्शन गंडला आहे",
                ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A retry tapped while still offline must replace the dialog with a new one and load
        // nothing.
        idle(100);
        assertNotSame(retry, ShadowDialog.getLatestDialog());
        assertNull(loaded(web));

        // The saved network info is put back before the newest dialog's positive button is tapped,
        // so this retry loads the URL.
        shadowOf((ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(url, loaded(web));

        web.findViewById(R.id.web_fab).performClick();
        Intent chooser = next(web);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share text is title, desc and link joined by blank lines, then Constant.SHARE2. With
        // "t", "d" and the URL this gives "t", a blank line, "d", a blank line, the URL, then the
        // suffix.
        assertEquals("t\n\nd\n\n" + url + Constant.SHARE2, send.getStringExtra(Intent.EXTRA_TEXT));

        // Back with no page history left must finish the activity.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void bundledBooklistLoadsOffline() throws Exception {
        offline();
        String url = "file:///android_asset/booklist.html";
        WebActivity web = start(WebActivity.class, link(url, "", true));
        // Asset URLs load even with no network, and no AlertDialog asking to retry is shown.
        assertEquals(url, loaded(web));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The asset is opened directly to check that the bundled file is the book list, apart from
        // what the WebView shadow recorded.
        try (InputStream in = web.getAssets().open("booklist.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Laxmikanth"));
        }
    }
}
