/*
 * Tests the news screens. The news tab in HomeActivity lists a feed newest first, and each row
 * opens WebActivity, shares, and after a confirm saves into MyController's news table.
 * SavedNewsActivity lists that table newest first and deletes a row after a confirm. With a feed
 * that cannot be reached, both screens show empty-list messages. answerYes returns the dialog's
 * message so callers can check which question was confirmed, and savedRows reads the table back so
 * asserts see stored values.
 */
package com.dorteza.missionmpsc.in.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.missionmpsc.in.HomeActivity;
import com.dorteza.missionmpsc.in.HostSupport;
import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.SplashActivity;
import com.dorteza.missionmpsc.in.WebActivity;
import com.dorteza.missionmpsc.in.util.Constant;
import com.dorteza.missionmpsc.in.util.MyController;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class NewsTest extends HostSupport {

    /**
     * Expected title of the first, newest feed item.
     */
    private static final String TITLE = "राज्यसेवा पूर्व परीक्षेचा सराव सुरू करा";

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Answers "होय" in the latest dialog and returns the question it asked. */
    private static String answerYes() {
        // The latest dialog must be an AlertDialog with a message view, or the cast or the lookup
        // fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String asked = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        return asked;
    }

    private static HomeActivity newsTab() {
        HomeActivity home = home();
        ((BottomNavigationView) home.findViewById(R.id.home_bnv)).setSelectedItemId(R.id.bottom_agralekh);
        idle(50);
        return home;
    }

    /** Opens row 0: checks WebActivity's extras; shares row 0: returns the shared text. */
    private static String openAndShare(Activity screen, View row, String link) {
        // The row body opens WebActivity in link mode with the row's shown title and description.
        // The share icon then starts a chooser that wraps an ACTION_SEND.
        row.findViewById(R.id.single_news_item).performClick();
        Intent web = next(screen);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("link"));
        assertEquals(text(row, R.id.single_news_tv_title), web.getStringExtra("title"));
        assertEquals(text(row, R.id.single_news_tv_description), web.getStringExtra("desc"));
        assertFalse(web.getBooleanExtra("isText", true));
        row.findViewById(R.id.single_news_share).performClick();
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The rows of MyController's news table, as title, pDate, link. */
    private static List<List<String>> savedRows() {
        // Try-with-resources closes both the cursor and the helper once the rows have been copied
        // into plain lists.
        try (MyController db = new MyController(RuntimeEnvironment.getApplication());
             Cursor c = db.getReadableDatabase().rawQuery("SELECT title, pDate, link FROM news", null)) {
            List<List<String>> rows = new ArrayList<>();
            while (c.moveToNext())
                rows.add(List.of(c.getString(0), c.getString(1), c.getString(2)));
            return rows;
        }
    }

    @Test
    public void newsTabListsFeedOpensSavesAndShares() {
        HomeActivity home = newsTab();
        RecyclerView rv = home.findViewById(R.id.rv_rv);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            dates.add(text(row(rv, i), R.id.single_news_tv_date));
        // Rows show only the date part, and the order is newest first.
        assertEquals(List.of("2020-01-05", "2020-01-04", "2020-01-03"), dates);
        View row = row(rv, 0);
        assertEquals(TITLE, text(row, R.id.single_news_tv_title));
        String shared = openAndShare(home, row, "https://example.com/news/1");
        // Share text is title, description and link joined by blank lines, followed by
        // Constant.SHARE2.
        assertEquals(TITLE + "\n\n" + text(row, R.id.single_news_tv_description) + "\n\nhttps://example.com/news/1"
                + Constant.SHARE2, shared);

        row.findViewById(R.id.single_news_fav).performClick();
        assertEquals("आपण ही बातमी जतन करू इच्छिता?", answerYes());
        // The stored pDate keeps the full timestamp, although the row shows only the date.
        assertEquals(List.of(List.of(TITLE, "2020-01-05T10:00:00", "https://example.com/news/1")), savedRows());
    }

    @Test
    public void savedNewsListsOpensSharesAndDeletesAfterConfirming() throws Exception {
        try (MyController db = new MyController(RuntimeEnvironment.getApplication())) {
            // This inserts t1 and t2, dated the first and second of the month at 08:00, with links
            // ending in 1 and 2.
            for (int i = 1; i <= 2; i++)
                db.getWritableDatabase().execSQL("INSERT INTO news(title, pDate, description, img, link, source)"
                        + " VALUES (?, ?, ?, ?, ?, 'Loksatta')", new Object[]{"t" + i, "2020-01-0" + i + "T08:00:00",
                        "d" + i, "http://localhost:8642/news.png", "https://example.com/news/" + i});
        }
        SavedNewsActivity saved = start(SavedNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SavedNewsActivity.class));
        RecyclerView rv = saved.findViewById(R.id.rv_rv);
        until(() -> rv.getAdapter().getItemCount() == 2);
        View row = row(rv, 0);
        // t2 has the later date, so it is listed first.
        assertEquals("t2", text(row, R.id.single_news_tv_title));
        assertEquals("2020-01-02", text(row, R.id.single_news_tv_date));
        assertEquals("t2\n\nd2\n\nhttps://example.com/news/2" + Constant.SHARE2,
                openAndShare(saved, row, "https://example.com/news/2"));

        // A row tapped while the list reloads after a delete opens the news that it shows.
        View second = row(rv, 1);
        // On a saved row the fav icon asks to delete. The stale second row is tapped just before
        // the redraw, and it must still open news 1, the item it shows.
        row.findViewById(R.id.single_news_fav).performClick();
        beforeRedraw(() -> assertEquals("आपण ही बातमी हटवू इच्छिता?", answerYes()));
        second.findViewById(R.id.single_news_item).performClick();
        assertEquals("https://example.com/news/1", next(saved).getStringExtra("link"));
        until(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("t1", text(row(rv, 0), R.id.single_news_tv_title));
        // Only t1 is left in the table.
        assertEquals(List.of(List.of("t1", "2020-01-01T08:00:00", "https://example.com/news/1")), savedRows());
    }

    @Test
    public void emptyListsShowMessagesAndFailedRetryToastsAndKeepsNewsTab() {
        // The feed is pointed at localhost port 1, so the fetch fails and the news list stays
        // empty.
        Constant.NEWS = "http://localhost:1/feed.xml";
        HomeActivity home = newsTab();
        assertTrue(SplashActivity.listNews.isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rv_ll).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rv_btn).getVisibility());
        home.findViewById(R.id.rv_btn).performClick();
        // The retry fails again and shows a toast, while the home screen keeps FragNews and its
        // empty panel.
        until(() -> "पुन्हा प्रयत्न करा".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_fl) instanceof FragNews);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rv_ll).getVisibility());

        // With an empty table, the saved list shows its own no-saved-news message.
        SavedNewsActivity saved = start(SavedNewsActivity.class, new Intent(home, SavedNewsActivity.class));
        until(() -> saved.findViewById(R.id.rv_ll).getVisibility() == View.VISIBLE);
        assertEquals("जतन केलेली बातमी सापडत नाही", ((TextView) saved.findViewById(R.id.rv_tv)).getText().toString());
    }
}
