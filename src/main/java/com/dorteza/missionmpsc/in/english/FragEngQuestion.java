/*
 * Runs one quiz for a subtopic. LoadingData reads that subtopic's questions from
 * EnglishQuizActivity.dbEng in random order, then setQuestion shows them one at a time. Option
 * taps go to onClick, which scores the answer through correctQue or wrongQue. A correct answer
 * moves on by itself after a delay; a wrong one shows the explanation card and waits for Next.
 * After the last question, the score is written to the topic table and the fragment is replaced by
 * FragEngResult.
 */
package com.dorteza.missionmpsc.in.english;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.english.model.EngQue;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class FragEngQuestion extends Fragment implements View.OnClickListener {

    private Toolbar tb;
    private ProgressBar pb;
    private TextView tvCorrect, tvWrong, tvQue, tvAns;
    private Button btn1, btn2, btn3, btnNxt;
    private CardView cv;
    private String main_id, sub_id, sub_title;
    /**
     * position is the index of the next question to show, so the question on screen is always
     * position - 1. progress counts answered questions, and correct and wrong are the score
     * tallies.
     */
    private int position = 0, progress = 0, correct = 0, wrong = 0;
    private List<EngQue> list;

    /**
     * sub_id selects the questions and the topic row to update; sub_title becomes the toolbar
     * title.
     */
    public FragEngQuestion(String main_id, String sub_id, String sub_title) {
        this.main_id = main_id;
        this.sub_id = sub_id;
        this.sub_title = sub_title;
    }

    /**
     * Used by the system when it re-creates the fragment, e.g. after a rotation; onCreate then
     * takes the ids and title back from the saved state.
     */
    public FragEngQuestion() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            main_id = savedInstanceState.getString("main_id");
            sub_id = savedInstanceState.getString("sub_id");
            sub_title = savedInstanceState.getString("sub_title");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("main_id", main_id);
        outState.putString("sub_id", sub_id);
        outState.putString("sub_title", sub_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_eng_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        init(view);
        assign();
        // Loading runs before anything is shown; its onPostExecute displays the first question.
        new LoadingData().execute();

        btnNxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next shows the following question, or finishes the quiz when none remain.
                setQuestion();
            }
        });
    }

    /**
     * Resets all three options to enabled and blue, hides the explanation card, then fills in the
     * question at position. The explanation text is set now but stays hidden unless the answer is
     * wrong.
     */
    private void setQuestion() {
        if (position < list.size()) {
            cv.setVisibility(View.INVISIBLE);
            btn3.setVisibility(View.VISIBLE);
            btn1.setEnabled(true);
            btn2.setEnabled(true);
            btn3.setEnabled(true);
            btn1.setBackgroundColor(Color.parseColor("#2196F3"));
            btn2.setBackgroundColor(Color.parseColor("#2196F3"));
            btn3.setBackgroundColor(Color.parseColor("#2196F3"));

            pb.setProgress(progress);
            tvQue.setText(list.get(position).getQuestion());
            btn1.setText(list.get(position).getOp1());
            btn2.setText(list.get(position).getOp2());

            // A third option of "-" marks a two-option question, so btn3 is hidden. The next
            // question makes it visible again.
            if (list.get(position).getOp3().equals("-")) {
                btn3.setVisibility(View.GONE);
            } else {
                btn3.setText(list.get(position).getOp3());
            }
            tvAns.setText(list.get(position).getExplain());
            // Advancing only after the views are filled is what makes onClick, correctQue and
            // wrongQue read the current question at position - 1.
            position++;
        } else {
            // The score is stored as correct over answered. For example, 7 correct and 3 wrong
            // gives "7/10", written to field4 of the topic row whose field1 equals sub_id.
            EnglishQuizActivity.dbEng.execSQL("UPDATE topic SET field4=? WHERE field1=?", new Object[]{correct + "/" + (correct + wrong), sub_id});
            // Replaces this fragment without adding to the back stack, so back from the result
            // does not return to the finished quiz.
            EnglishQuizActivity.fmEng.beginTransaction().replace(R.id.container_fl, new FragEngResult(correct, wrong, EnglishQuizActivity.fmEng)).commitAllowingStateLoss();
        }
    }

    private class LoadingData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The options stay off until setQuestion shows the first question.
            btn1.setEnabled(false);
            btn2.setEnabled(false);
            btn3.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            list.clear();
            // RANDOM() gives a new question order on every load. Columns 1 to 7 are read by
            // position and column 0 is skipped.
            Cursor c = EnglishQuizActivity.dbEng.rawQuery("SELECT * FROM quiz WHERE field1=? ORDER BY RANDOM()", new String[]{sub_id});
            while (c.moveToNext()) {
                EngQue que = new EngQue();
                que.setId(c.getString(1));
                que.setQuestion(c.getString(2));
                que.setOp1(c.getString(3));
                que.setOp2(c.getString(4));
                que.setOp3(c.getString(5));
                que.setAns(c.getString(6));
                que.setExplain(c.getString(7));
                list.add(que);
            }
            c.close();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress bar's maximum is the number of questions, so it is full after the last
            // answer. For example, 10 questions gives a maximum of 10.
            pb.setMax(list.size());
            setQuestion();
        }
    }

    private void longMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // An answer counts as correct only when the tapped button's text exactly equals the stored
        // answer string.
        switch (v.getId()) {
            case R.id.frag_eng_que_btn1:
                if (btn1.getText().toString().equals(list.get(position - 1).getAns())) {
                    correctQue(btn1);
                } else {
                    wrongQue(btn1);
                }
                break;
            case R.id.frag_eng_que_btn2:
                if (btn2.getText().toString().equals(list.get(position - 1).getAns())) {
                    correctQue(btn2);
                } else {
                    wrongQue(btn2);
                }
                break;
            case R.id.frag_eng_que_btn3:
                if (btn3.getText().toString().equals(list.get(position - 1).getAns())) {
                    correctQue(btn3);
                } else {
                    wrongQue(btn3);
                }
                break;
        }
    }

    /**
     * Disabling all options stops a second tap from scoring the same question twice. After 1200 ms
     * setQuestion runs, showing the next question or the result.
     */
    private void correctQue(Button btn) {
        btn1.setEnabled(false);
        btn2.setEnabled(false);
        btn3.setEnabled(false);
        progress++;
        pb.setProgress(progress);
        correct++;
        tvCorrect.setText("Correct: " + correct);
        btn.setBackgroundColor(Color.GREEN);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once the user has left the quiz during the delay.
                if (isAdded())
                    setQuestion();
            }
        }, 1200);
    }

    /**
     * Marks the tapped option red, shows the explanation and then finds the option whose text
     * matches the answer to colour it green. If no option text matches, nothing turns green. There
     * is no delay here; the user moves on with Next.
     */
    private void wrongQue(Button btn) {
        btn1.setEnabled(false);
        btn2.setEnabled(false);
        btn3.setEnabled(false);
        progress++;
        pb.setProgress(progress);
        btn.setBackgroundColor(Color.RED);
        cv.setVisibility(View.VISIBLE);
        wrong++;
        tvWrong.setText("Wrong: " + wrong);
        if (list.get(position - 1).getAns().equals(btn1.getText().toString())) {
            btn1.setBackgroundColor(Color.GREEN);
        } else if (list.get(position - 1).getAns().equals(btn2.getText().toString())) {
            btn2.setBackgroundColor(Color.GREEN);
        } else if (list.get(position - 1).getAns().equals(btn3.getText().toString())) {
            btn3.setBackgroundColor(Color.GREEN);
        }
    }

    private void init(View view) {
        tb = view.findViewById(R.id.frag_eng_que_tb);
        pb = view.findViewById(R.id.frag_eng_que_pb);
        tvCorrect = view.findViewById(R.id.frag_eng_que_tv_correct);
        tvWrong = view.findViewById(R.id.frag_eng_que_tv_wrong);
        tvQue = view.findViewById(R.id.frag_eng_que_tv_que);
        tvAns = view.findViewById(R.id.frag_eng_que_tv_ans);
        btn1 = view.findViewById(R.id.frag_eng_que_btn1);
        btn2 = view.findViewById(R.id.frag_eng_que_btn2);
        btn3 = view.findViewById(R.id.frag_eng_que_btn3);
        btnNxt = view.findViewById(R.id.frag_eng_que_btn_next);
        cv = view.findViewById(R.id.frag_eng_que_cv);
        // All three options share this fragment's onClick, which tells them apart by view id.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    /**
     * Makes this fragment's toolbar the activity's action bar, titled with sub_title, with a back
     * arrow through the activity's back handling. It also creates the list that LoadingData fills.
     */
    private void assign() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(tb);
        activity.getSupportActionBar().setTitle(sub_title);
        tb.setNavigationIcon(R.drawable.ic_arrow_back);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        list = new ArrayList<>();
    }
}
