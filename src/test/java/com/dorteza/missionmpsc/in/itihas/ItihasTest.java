/*
 * Checks ItihasActivity. On start it leaves itihas.db in the app's databases directory and lists
 * five sections. Section 0 opens a three-item sub-list whose rows send WebActivity text-mode
 * intents carrying the row id, the sub-title and the database path. article starts WebActivity
 * with such an intent and returns the HTML it passes to loadDataWithBaseURL, whose h2 heading must
 * be the chosen title. Section 3 has no sub-list and opens its article directly, with an empty
 * sub_title.
 */
package com.dorteza.missionmpsc.in.itihas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.missionmpsc.in.HostSupport;
import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class ItihasTest extends HostSupport {

    private static String title(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.single_newspaper_tv)).getText().toString();
    }

    /** Starts WebActivity with the intent and returns the article HTML it loads. */
    private static String article(Intent intent) {
        WebActivity web = start(WebActivity.class, intent);
        WebView wv = web.findViewById(R.id.web_wv);
        // The HTML is loaded asynchronously, and the shadow's record stays null until the first
        // loadDataWithBaseURL call.
        until(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        return shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void copiesDbListsSectionsAndOpensArticlesAsText() {
        ItihasActivity a = start(ItihasActivity.class, new Intent(RuntimeEnvironment.getApplication(), ItihasActivity.class));
        String dbPath = a.getApplicationInfo().dataDir + "/databases/itihas.db";
        assertTrue(new File(dbPath).isFile());
        RecyclerView main = a.findViewById(R.id.rv_rv);
        assertEquals(5, main.getAdapter().getItemCount());
        assertEquals("प्राचीन भारत", title(main, 0));
        assertEquals("भारतीय राष्ट्रीय काँग्रेस", title(main, 4));

        row(main, 0).performClick();
        idle(100);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container_fl) instanceof FragItihasTwo);
        RecyclerView sub = a.findViewById(R.id.rv_rv);
        assertEquals(3, sub.getAdapter().getItemCount());
        assertEquals("मौर्य साम्राज्य", title(sub, 1));
        row(sub, 1).performClick();
        Intent text = next(a);
        assertTrue(text.getBooleanExtra("isText", false));
        // The sub-list row carries its id as the string "1", and the database path is passed so
        // WebActivity reads the copied file.
        assertEquals("1", text.getStringExtra("id"));
        assertEquals("मौर्य साम्राज्य", text.getStringExtra("sub_title"));
        assertEquals(dbPath, text.getStringExtra("DBPATH"));
        a = (ItihasActivity) recreate(); // a rotation re-creates the sub-list and the list behind it
        assertTrue(article(text).startsWith("<h2>मौर्य साम्राज्य</h2>"));

        // Back from the sub-list must restore the five-section list, even after the recreate.
        a.onBackPressed();
        idle(100);
        main = a.findViewById(R.id.rv_rv);
        row(main, 3).performClick();
        Intent direct = next(a);
        assertEquals(WebActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals("4", direct.getStringExtra("id"));
        // A section opened directly passes an empty sub_title, yet its article heading is the
        // section's own title.
        assertEquals("", direct.getStringExtra("sub_title"));
        assertTrue(article(direct).startsWith("<h2>१८५७ चा उठाव</h2>"));
    }
}
