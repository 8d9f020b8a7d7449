/*
 * Runs one English quiz from start to end. The expected answers are first read from the installed
 * "English" database under Constant.PATH. The test then goes from home menu row 4 to topic Grammar
 * and sub-topic Articles, and answers four questions: the first wrong and the other three right.
 * The score stored in topic.field4 must then read 3/4, and the topic list must still show it after
 * the activity is recreated and back is pressed.
 */
package com.dorteza.missionmpsc.in.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorteza.missionmpsc.in.HomeActivity;
import com.dorteza.missionmpsc.in.HostSupport;
import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class EnglishQuizTest extends HostSupport {

    private static SQLiteDatabase db() {
        // The database is opened with flags 0, which is read-write, on the same file the quiz
        // writes its score to. Each caller closes it.
        return SQLiteDatabase.openDatabase(Constant.PATH + "English", null, 0);
    }

    private static int color(Button b) {
        // The answer buttons use a plain ColorDrawable background, so the cast gives back the
        // exact color that was set.
        return ((ColorDrawable) b.getBackground()).getColor();
    }

    @Test
    public void quizMovesOnAfterRightAnswerWaitsAfterWrongOneAndStoresCorrectOverAnswered() throws Exception {
        install(3);
        Map<String, String[]> quiz = new HashMap<>();
        SQLiteDatabase db = db();
        // Each question of topic 1 maps to field5, field6 and field7. field6 is the right answer
        // text and field7 is the explanation shown after a wrong answer. field5 equal to "-" means
        // the question has only two choices.
        try (Cursor c = db.rawQuery("SELECT field2, field5, field6, field7 FROM quiz WHERE field1='1'", null)) {
            while (c.moveToNext())
                quiz.put(c.getString(0), new String[]{c.getString(1), c.getString(2), c.getString(3)});
        }
        db.close();

        HomeActivity home = home();
        row(home.findViewById(R.id.rv_rv), 4).performClick();
        EnglishQuizActivity eng = (EnglishQuizActivity) follow(home);
        View topic = row(eng.findViewById(R.id.rv_rv), 0);
        assertEquals("Grammar", ((TextView) topic.findViewById(R.id.single_newspaper_tv)).getText().toString());
        topic.performClick();
        idle(100);
        View sub = row(eng.findViewById(R.id.rv_rv), 0);
        assertEquals("Articles", ((TextView) sub.findViewById(R.id.single_score_tv_title)).getText().toString());
        // A sub-topic not solved yet shows this fixed placeholder instead of a score.
        assertEquals("No yet solved", ((TextView) sub.findViewById(R.id.single_score_tv_score)).getText().toString());
        sub.performClick();
        idle(100);

        View v = eng.findViewById(R.id.container_fl);
        ProgressBar pb = v.findViewById(R.id.frag_eng_que_pb);
        // A progress maximum of 4 means the sub-topic's four questions have been loaded.
        until(() -> pb.getMax() == 4);
        TextView que = v.findViewById(R.id.frag_eng_que_tv_que);
        Button[] btns = {v.findViewById(R.id.frag_eng_que_btn1), v.findViewById(R.id.frag_eng_que_btn2),
                v.findViewById(R.id.frag_eng_que_btn3)};
        View card = v.findViewById(R.id.frag_eng_que_cv);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int n = 0; n < 4; n++) {
            String q = que.getText().toString();
            String[] row = quiz.get(q);
            // The third button is hidden exactly when field5 is "-", and the explanation card
            // stays invisible until an answer is given.
            assertEquals(row[0].equals("-") ? View.GONE : View.VISIBLE, btns[2].getVisibility());
            assertEquals(View.INVISIBLE, card.getVisibility());
            // good is the button whose text is the right answer, and bad ends up as the last other
            // visible button.
            Button good = null, bad = null;
            for (Button b : btns)
                if (b.getText().toString().equals(row[1]))
                    good = b;
                else if (b.getVisibility() == View.VISIBLE)
                    bad = b;
            // After a wrong answer the pick turns red, the right button turns green and the card
            // shows the explanation. Five seconds later the same question is still shown, so only
            // the next button moves on.
            if (n == 0) {
                bad.performClick();
                assertEquals(Color.RED, color(bad));
                assertEquals(Color.GREEN, color(good));
                assertEquals(View.VISIBLE, card.getVisibility());
                assertEquals(row[2], ((TextView) v.findViewById(R.id.frag_eng_que_tv_ans)).getText().toString());
                looper.idleFor(Duration.ofSeconds(5));
                assertEquals(q, que.getText().toString());
                v.findViewById(R.id.frag_eng_que_btn_next).performClick();
            } else {
                // After a right answer the quiz moves on by itself at 1200 ms. At 1199 ms the
                // question is unchanged, and one more millisecond reaches the mark, bringing the
                // next question or, after the fourth, the result.
                good.performClick();
                assertEquals(Color.GREEN, color(good));
                looper.idleFor(Duration.ofMillis(1199));
                assertEquals(q, que.getText().toString());
                looper.idleFor(Duration.ofMillis(1));
            }
        }
        assertTrue(eng.getSupportFragmentManager().findFragmentById(R.id.container_fl) instanceof FragEngResult);
        db = db();
        try (Cursor c = db.rawQuery("SELECT field4 FROM topic WHERE field1='1'", null)) {
            c.moveToFirst();
            // One wrong out of four answered is stored as correct over answered: 3/4.
            assertEquals("3/4", c.getString(0));
        }
        db.close();

        // After a rotation, back leads to the topic's sub-list, which keeps its topic.
        eng = (EnglishQuizActivity) recreate();
        // Back from the recreated activity must show the topic's sub-list, with the score label
        // "Score: " followed by the stored value.
        eng.onBackPressed();
        idle(100);
        View topics = eng.getSupportFragmentManager().findFragmentById(R.id.container_fl).getView();
        assertEquals("Score: 3/4", ((TextView) row(topics.findViewById(R.id.rv_rv), 0)
                .findViewById(R.id.single_score_tv_score)).getText().toString());
    }
}
