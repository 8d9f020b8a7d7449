/*
 * Robolectric tests of the dictionary: the search list in HomeActivity's dictionary tab, the panel
 * shown without the package, the word detail screen with its save and speak actions, and the
 * saved-words list. Tests that need word data call install(0) first. Saved words are checked in
 * the "dictionary" table of MyController's database through saved and count, so the asserts see
 * stored values and not just the screen. answerYes confirms whichever dialog was shown last, so it
 * must follow the action that raised that dialog.
 */
package com.dorteza.missionmpsc.in.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.missionmpsc.in.DownloadActivity;
import com.dorteza.missionmpsc.in.HomeActivity;
import com.dorteza.missionmpsc.in.HostSupport;
import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.util.MyController;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class DictionaryTest extends HostSupport {

    private static HomeActivity dictionaryTab() {
        // The idle after selecting the tab gives the fragment switch time to finish before callers
        // look up its views.
        HomeActivity home = home();
        ((BottomNavigationView) home.findViewById(R.id.home_bnv)).setSelectedItemId(R.id.bottom_dictionary);
        idle(100);
        return home;
    }

    private static Intent detail(String word, boolean isSaved) {
        // fileName names the table the detail screen uses. isSaved true is the mode used from the
        // saved list, where the save button is hidden.
        return new Intent(RuntimeEnvironment.getApplication(), DictionaryDetailActivity.class)
                .putExtra("word", word).putExtra("fileName", "dictionary").putExtra("isSaved", isSaved);
    }

    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static SQLiteDatabase saved() {
        // A new helper is made for each call, opening the app's database that the screens write
        // to.
        return new MyController(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    private static long count(String where, String... args) {
        // A null where counts every row of the table.
        return DatabaseUtils.queryNumEntries(saved(), "dictionary", where, args);
    }

    @Test
    public void prefixSearchListsAtMostTenWordsSpeaksOneAndOpensItsDetail() throws Exception {
        install(0);
        HomeActivity home = dictionaryTab();
        RecyclerView rv = home.findViewById(R.id.frag_dictionary_rv);
        // The list starts full at ten rows, so the cap is already reached before any query is
        // typed.
        until(() -> rv.getAdapter().getItemCount() == 10);
        // All ten rows drawn, as on a phone, so the search recycles drawn rows.
        TextView tenth = row(rv, 9).findViewById(R.id.single_dictionary_tv);

        // A row tapped while the search reads opens the word that it shows.
        beforeRedraw(() -> ((SearchView) home.findViewById(R.id.frag_dictionary_sv)).setQuery("ab", false));
        // The tenth row is tapped after the query is set but before the list redraws. It must open
        // "accurate", the word it still shows, not whatever the filtered data now holds at that
        // position.
        tenth.performClick();
        assertEquals("accurate", next(home).getStringExtra("word"));
        // Eight words start with "ab", fewer than the ten-row cap, and every row shown must match
        // the prefix.
        until(() -> rv.getAdapter().getItemCount() == 8);
        for (int i = 0; i < 8; i++)
            assertTrue(((TextView) row(rv, i).findViewById(R.id.single_dictionary_tv)).getText().toString().startsWith("ab"));

        // The row's icon speaks that row's word, here "abandon", the first match.
        row(rv, 0).findViewById(R.id.single_dictionary_iv).performClick();
        assertEquals("abandon", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        row(rv, 0).findViewById(R.id.single_dictionary_tv).performClick();
        Intent intent = next(home);
        assertEquals(DictionaryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("abandon", intent.getStringExtra("word"));
        assertEquals("dictionary", intent.getStringExtra("fileName"));
        // A word opened from search is not marked saved. The default of true makes this check
        // strict.
        assertFalse(intent.getBooleanExtra("isSaved", true));

        // Leaving the tab shuts its speech engine down.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ((BottomNavigationView) home.findViewById(R.id.home_bnv)).setSelectedItemId(R.id.bottom_menu);
        // The idle lets the tab's fragment be torn down before the shutdown is checked.
        idle(50);
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void withoutPackageDownloadPanelLeadsToDownloads() {
        HomeActivity home = dictionaryTab();
        // Without the package, the download panel is shown and the list is hidden. Its button
        // finishes the home activity and starts DownloadActivity.
        assertEquals(View.VISIBLE, home.findViewById(R.id.frag_dictionary_ll).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.frag_dictionary_rv).getVisibility());
        home.findViewById(R.id.frag_dictionary_btn).performClick();
        assertTrue(home.isFinishing());
        assertEquals(DownloadActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void detailShowsMeaningsSavesOnceAndSpeaks() throws Exception {
        install(0);
        DictionaryDetailActivity d = start(DictionaryDetailActivity.class, detail("abandon", false));
        // Meanings are filled in asynchronously, so the test waits until the Hindi text is no
        // longer empty.
        until(() -> text(d, R.id.dictionary_detail_tv_hindi).length() > 0);
        assertEquals("त्यागना", text(d, R.id.dictionary_detail_tv_hindi));
        assertEquals("सोडून देणे", text(d, R.id.dictionary_detail_tv_marathi));
        // Synonyms are stored separated by "; " and shown one per line, each starting on a new
        // line with a bullet, so "leave; desert; quit" becomes three bulleted lines.
        assertEquals("\n• leave\n• desert\n• quit", text(d, R.id.dictionary_detail_tv_synonyms));

        d.findViewById(R.id.dictionary_detail_btn).performClick();
        answerYes();
        assertEquals("यशस्वीरित्या जतन केले", ShadowToast.getTextOfLatestToast());
        // The saved row holds the synonyms in their stored, semicolon-separated form, not the
        // bulleted display text.
        assertEquals(1, count("english=? AND hindi=? AND marathi=? AND synonyms=?",
                "abandon", "त्यागना", "सोडून देणे", "leave; desert; quit"));
        // A second confirmed save only shows the already-saved toast, and the table still has
        // exactly one row.
        d.findViewById(R.id.dictionary_detail_btn).performClick();
        answerYes();
        assertEquals("शब्द आधीच जतन केलेला आहे", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(null));

        shadowOf(d).clickMenuItem(R.id.action_speak);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The speak action reads the word, a newline, then the stored synonyms.
        assertEquals("abandon\nleave; desert; quit", shadowOf(tts).getLastSpokenText());
        // Driving the activity through pause, stop and destroy must shut its speech engine down.
        started.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void savedWordsOpenDeleteOneDeleteAllThenEmptyMessage() throws Exception {
        install(0);
        // Three words are put straight into the table with placeholder meanings, so the list has
        // known contents without going through the detail screen.
        for (String w : new String[]{"abandon", "able", "brave"})
            saved().execSQL("INSERT INTO dictionary(english, hindi, marathi, synonyms) VALUES(?, ?, ?, ?)",
                    new Object[]{w, "h", "m", "s"});
        SavedDictionary s = start(SavedDictionary.class,
                new Intent(RuntimeEnvironment.getApplication(), SavedDictionary.class).putExtra("fileName", "dictionary"));
        RecyclerView rv = s.findViewById(R.id.rv_rv);
        until(() -> rv.getAdapter().getItemCount() == 3);

        row(rv, 0).findViewById(R.id.single_dictionary_tv).performClick();
        Intent intent = next(s);
        assertEquals("abandon", intent.getStringExtra("word"));
        assertEquals("dictionary", intent.getStringExtra("fileName"));
        // Opened from the saved list, the word carries isSaved true, and its detail screen hides
        // the save button.
        assertTrue(intent.getBooleanExtra("isSaved", false));
        DictionaryDetailActivity d = start(DictionaryDetailActivity.class, intent);
        assertEquals(View.GONE, d.findViewById(R.id.dictionary_detail_btn).getVisibility());

        // A row tapped while the list reloads after a delete opens the word that it shows.
        View brave = row(rv, 2);
        // Row 1's icon asks to delete "able". The dialog is answered just before the redraw, and
        // the stale row for "brave" is tapped then, so it must still open "brave".
        row(rv, 1).findViewById(R.id.single_dictionary_iv).performClick();
        beforeRedraw(DictionaryTest::answerYes);
        brave.findViewById(R.id.single_dictionary_tv).performClick();
        assertEquals("brave", next(s).getStringExtra("word"));
        until(() -> rv.getAdapter().getItemCount() == 2);
        // Only the confirmed word is removed from the table, and the other two remain.
        assertEquals(0, count("english=?", "able"));
        assertEquals(2, count(null));

        // Delete-all, once confirmed, empties the table and the list and shows the empty-list
        // message.
        shadowOf(s).clickMenuItem(R.id.action_del_all);
        answerYes();
        until(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(0, count(null));
        assertEquals(View.VISIBLE, s.findViewById(R.id.rv_ll).getVisibility());
        assertEquals("जतन केलेले शब्द उपलब्ध नाहीत", text(s, R.id.rv_tv));
    }
}
