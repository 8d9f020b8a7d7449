/*
 * Tests the MPSC test series reached from the home menu: tile 0 opens the quiz and tile 1 opens
 * revision. openSubTest calls install(1), follows the tile into MpscQuizActivity, and uses tap to
 * open the first main set and then its first sub-set. tap finds the list fragment by class and
 * returns the row's score label. Questions are rows of the mpsc table in MPSC_2. A quiz run must
 * take ten rows whose main and sub are "-", store them under main 1 and sub 1, save the score in
 * the sub table, and reuse those same ten on a later visit.
 */
package com.dorteza.missionmpsc.in.testseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorteza.missionmpsc.in.HomeActivity;
import com.dorteza.missionmpsc.in.HostSupport;
import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.english.FragEngResult;
import com.dorteza.missionmpsc.in.util.Constant;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MpscQuizTest extends HostSupport {

    /**
     * Set by openSubTest and by the third test before tap is called, because tap reads fragments
     * from this activity.
     */
    private MpscQuizActivity quiz;

    /** Installs the MPSC package, taps the home menu tile and opens sub-test 1 of main row 1. */
    private View openSubTest(int tile) throws Exception {
        install(1);
        HomeActivity home = home();
        row(home.findViewById(R.id.rv_rv), tile).performClick();
        quiz = (MpscQuizActivity) follow(home);
        tap(FragMpscOne.class, "1 ते 20 प्रश्न संच");
        // A sub-set that has never been solved shows the not-yet-solved label instead of a score.
        assertEquals("अद्याप निराकरण झाले नाही", tap(FragMpscTwo.class, "1 ते 10 प्रश्न संच"));
        View v = quiz.findViewById(R.id.container_fl);
        // The quiz and the revision screen use different progress bars. A maximum of 10 means the
        // sub-set's ten questions have been loaded.
        ProgressBar pb = v.findViewById(tile == 0 ? R.id.frag_mpsc_que_pb : R.id.frag_mpsc_revision_tv_pb);
        until(() -> pb.getMax() == 10);
        return v;
    }

    /** Taps row 0 of the list screen c, checking its title; returns its score text, if any. */
    private String tap(Class<? extends Fragment> c, String title) {
        // The last fragment of class c in the manager's list is used. If none is found, f stays
        // null and the lookup below fails.
        Fragment f = null;
        for (Fragment g : quiz.getSupportFragmentManager().getFragments())
            if (c.isInstance(g))
                f = g;
        View r = row(f.getView().findViewById(R.id.rv_rv), 0);
        // Main-set rows use the newspaper title layout and sub-set rows use the score layout. When
        // the row has no score view, s is null and tap returns null.
        TextView t = r.findViewById(c == FragMpscOne.class ? R.id.single_newspaper_tv : R.id.single_score_tv_title);
        assertEquals(title, t.getText().toString());
        TextView s = r.findViewById(R.id.single_score_tv_score);
        r.performClick();
        idle(100);
        return s == null ? null : s.getText().toString();
    }

    private static List<String> column(String sql, String... args) {
        // The database is opened read-write and closed on every call, so each query sees what the
        // screens have written.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Constant.PATH + "MPSC_2", null, 0);
        List<String> l = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext())
                l.add(c.getString(0));
        }
        db.close();
        return l;
    }

    private static int color(Button b) {
        return ((ColorDrawable) b.getBackground()).getColor();
    }

    @Test
    public void quizClaimsTenQuestionsScoresCorrectOverAnsweredAndKeepsThemForTheNextVisit() throws Exception {
        View v = openSubTest(0);
        Map<String, String> ans = new HashMap<>();
        // Question and answer are joined with '|' in SQL and split back apart, so this works only
        // if neither text contains '|'.
        for (String q : column("SELECT question || '|' || ans FROM mpsc"))
            ans.put(q.split("\\|")[0], q.split("\\|")[1]);
        Set<String> asked = new HashSet<>();
        TextView que = v.findViewById(R.id.frag_mpsc_que_tv_que);
        int[] ids = {R.id.frag_mpsc_que_btn1, R.id.frag_mpsc_que_btn2, R.id.frag_mpsc_que_btn3, R.id.frag_mpsc_que_btn4};
        for (int n = 0; n < 10; n++) {
            String right = ans.get(que.getText().toString());
            // Each of the ten questions must be one not asked before in this run.
            assertTrue(asked.add(que.getText().toString()));
            Button pick = null, good = null;
            // In the first three rounds pick ends up as the last wrong button. From the fourth
            // round pick stays null and the right button is used, so 3 wrong out of 10 gives 7/10.
            for (int id : ids) {
                Button b = v.findViewById(id);
                if (b.getText().toString().equals(right))
                    good = b;
                else if (n < 3)
                    pick = b;
            }
            if (pick == null)
                pick = good;
            pick.performClick();
            // A wrong pick turns red and the right button turns green.
            if (pick != good) {
                assertEquals(Color.RED, color(pick));
                assertEquals(Color.GREEN, color(good));
            }
            v.findViewById(R.id.frag_mpsc_que_next).performClick();
            idle(50);
        }
        assertTrue(quiz.getSupportFragmentManager().findFragmentById(R.id.container_fl) instanceof FragEngResult);
        // column returns a one-element list, printed as "[7/10]", the correct over answered score
        // stored for main 1, sub 1.
        assertEquals("[7/10]", column("SELECT score FROM sub WHERE main_id='1' AND sub_id='1'").toString());
        // The rows now under main 1 and sub 1 are exactly the ten questions asked.
        assertEquals(asked, new HashSet<>(column("SELECT question FROM mpsc WHERE main='1' AND sub='1'")));
        assertEquals(30, column("SELECT id FROM mpsc WHERE main='-' AND sub='-'").size());

        // The result screen's button goes back to the sub-set list, which now shows the score.
        // Reopening shows a question from the same ten, and 30 rows still have main and sub "-",
        // so no new rows were taken.
        quiz.findViewById(R.id.frag_eng_result_btn).performClick();
        idle(100);
        assertEquals("गुण: 7/10", tap(FragMpscTwo.class, "1 ते 10 प्रश्न संच"));
        ProgressBar pb = quiz.findViewById(R.id.frag_mpsc_que_pb);
        until(() -> pb.getMax() == 10);
        assertTrue(asked.contains(((TextView) quiz.findViewById(R.id.frag_mpsc_que_tv_que)).getText().toString()));
        assertEquals(30, column("SELECT id FROM mpsc WHERE main='-' AND sub='-'").size());

        // After a rotation, back leads to the sub-test list, which keeps its main row.
        quiz = (MpscQuizActivity) recreate();
        // After the recreate, back must return to the sub-set list of the same main set, still
        // showing the score.
        quiz.onBackPressed();
        idle(100);
        assertEquals("गुण: 7/10", tap(FragMpscTwo.class, "1 ते 10 प्रश्न संच"));
    }

    @Test
    public void revisionWrapsRoundBothWaysAndSharesQuestionWithAnswer() throws Exception {
        View v = openSubTest(1);
        TextView que = v.findViewById(R.id.frag_mpsc_revision_tv_que), ans = v.findViewById(R.id.frag_mpsc_revision_tv_ans);
        ProgressBar pb = v.findViewById(R.id.frag_mpsc_revision_tv_pb);
        View next = v.findViewById(R.id.frag_mpsc_revision_btn_next), pre = v.findViewById(R.id.frag_mpsc_revision_btn_pre);
        String first = que.getText().toString();
        Set<String> seen = new HashSet<>();
        // Ten steps forward: progress counts from 1 to 10, and the questions seen are exactly the
        // ten stored for main 1, sub 1.
        for (int n = 1; n <= 10; n++) {
            assertEquals(n, pb.getProgress());
            seen.add(que.getText().toString());
            if (n < 10)
                next.performClick();
        }
        assertEquals(new HashSet<>(column("SELECT question FROM mpsc WHERE main='1' AND sub='1'")), seen);
        String last = que.getText().toString();
        // Next on the tenth question wraps to the first with progress 1, and pre then wraps back
        // to the tenth with progress 10.
        next.performClick();
        assertEquals(first, que.getText().toString());
        assertEquals(1, pb.getProgress());
        pre.performClick();
        assertEquals(last, que.getText().toString());
        assertEquals(10, pb.getProgress());
        // The answer view shows a label line, then the answer from the table for the question now
        // on screen.
        String right = column("SELECT ans FROM mpsc WHERE question=?", last).get(0);
        assertEquals("उत्तर:\n" + right, ans.getText().toString());

        v.findViewById(R.id.frag_mpsc_revision_btn_share).performClick();
        Intent chooser = next(quiz);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Shared text starts with the question, a blank line, then the answer label and the
        // answer.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(last + "\n\nउत्तर: " + right));

        // After the recreate, back must return to the sub-set list, where tap checks the row
        // title.
        quiz = (MpscQuizActivity) recreate();
        quiz.onBackPressed();
        idle(100);
        tap(FragMpscTwo.class, "1 ते 10 प्रश्न संच");
    }

    @Test
    public void revisionOfSubTestWithNoQuestionsLeftKeepsItsButtonsOff() throws Exception {
        install(1);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Constant.PATH + "MPSC_2", null, 0);
        // Moving every row with main "-" to main 2 and sub 1 leaves none for main 1 to take. The
        // revision screen then has no questions, and its next and share buttons must stay
        // disabled.
        db.execSQL("UPDATE mpsc SET main='2', sub='1' WHERE main='-'");
        db.close();
        HomeActivity home = home();
        row(home.findViewById(R.id.rv_rv), 1).performClick();
        quiz = (MpscQuizActivity) follow(home);
        tap(FragMpscOne.class, "1 ते 20 प्रश्न संच");
        tap(FragMpscTwo.class, "1 ते 10 प्रश्न संच");
        // The longer idle gives the revision screen time to finish loading before its buttons are
        // checked.
        idle(200);
        assertFalse(quiz.findViewById(R.id.frag_mpsc_revision_btn_next).isEnabled());
        assertFalse(quiz.findViewById(R.id.frag_mpsc_revision_btn_share).isEnabled());
    }
}
