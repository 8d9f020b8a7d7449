/*
 * Runs a multiple-choice quiz for one sub-test, identified by main_id and sub_id. A background
 * task loads that sub-test's questions in random order from the shared SQLCipher database held by
 * MpscQuizActivity; if none are assigned yet, it first claims ten unassigned ones. setQuestion
 * shows the question at position and then advances position, so the question on screen is
 * list.get(position - 1). Clicking an option scores it through correctQue or wrongQue, which lock
 * the options and reveal Next. Next calls setQuestion again, and once the list is used up the
 * score is written to the sub table and a result fragment replaces this one.
 */
package com.dorteza.missionmpsc.in.testseries;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.english.FragEngResult;
import com.dorteza.missionmpsc.in.testseries.model.MPSCQue;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class FragMpscQuestion extends Fragment implements View.OnClickListener {

    private Toolbar tb;
    private ProgressBar pb;
    private TextView tvCorrect, tvWrong, tvQue;
    /**
     * Filled on the background thread by LoadingData and read only on the UI thread after
     * onPostExecute, so nothing touches it while it is being filled.
     */
    private List<MPSCQue> list;
    private Button btn1, btn2, btn3, btn4, btnNxt;
    /**
     * position is one past the question on screen. progress counts answered questions and drives
     * the bar, whose maximum is the list size. correct plus wrong always equals progress.
     */
    private int position = 0, progress = 0, correct = 0, wrong = 0;
    /**
     * Kept as strings and passed both to the question queries and to the score update.
     */
    private String main_id, sub_id, sub_title;

    /**
     * The three ids come in through this constructor and are kept in the saved state.
     */
    public FragMpscQuestion(String main_id, String sub_id, String sub_title) {
        this.main_id = main_id;
        this.sub_id = sub_id;
        this.sub_title = sub_title;
    }

    /**
     * Used by the system when it re-creates the fragment, e.g. after a rotation; onCreate then
     * takes the ids and title back from the saved state.
     */
    public FragMpscQuestion() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a first creation, where the fields were already set by the
        // three-argument constructor.
        if (savedInstanceState != null) {
            main_id = savedInstanceState.getString("main_id");
            sub_id = savedInstanceState.getString("sub_id");
            sub_title = savedInstanceState.getString("sub_title");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("main_id", main_id);
        outState.putString("sub_id", sub_id);
        outState.putString("sub_title", sub_title);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_mpsc_question, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        init(view);
        assign();
        // The task fills list off the UI thread; onPostExecute then sets the bar maximum and shows
        // the first question.
        new LoadingData().execute();
    }

    /**
     * Shows the next question or, when none are left, finishes the quiz. On an empty list it goes
     * straight to the finishing branch, storing "0/0".
     */
    private void setQuestion() {
        // Next stays hidden until an option is picked, so a question cannot be skipped.
        btnNxt.setVisibility(View.GONE);
        if (position < list.size()) {
            // Re-enables and recolours all four options, undoing the lock and the green or red
            // marks left by the previous answer.
            btn1.setEnabled(true);
            btn2.setEnabled(true);
            btn3.setEnabled(true);
            btn4.setEnabled(true);
            btn1.setBackgroundColor(Color.parseColor("#2196F3"));
            btn2.setBackgroundColor(Color.parseColor("#2196F3"));
            btn3.setBackgroundColor(Color.parseColor("#2196F3"));
            btn4.setBackgroundColor(Color.parseColor("#2196F3"));

            pb.setProgress(progress);
            tvQue.setText(list.get(position).getQue());
            btn1.setText(list.get(position).getOp1());
            btn2.setText(list.get(position).getOp2());
            btn3.setText(list.get(position).getOp3());
            btn4.setText(list.get(position).getOp4());
            // Advancing after display is why every answer check reads list.get(position - 1).
            position++;
        } else {
            btnNxt.setVisibility(View.VISIBLE);
            // Stores the score as "correct/total"; for example, 7 correct and 3 wrong store "7/10"
            // on the matching sub row.
            MpscQuizActivity.dbMpsc.execSQL("UPDATE sub SET score=? WHERE main_id=? AND sub_id=?",
                    new Object[]{correct + "/" + (correct + wrong), String.valueOf(main_id), String.valueOf(sub_id)});
            // Replaces this fragment in container_fl, so the quiz cannot continue after this
            // point.
            MpscQuizActivity.fmMpsc.beginTransaction().replace(R.id.container_fl, new FragEngResult(correct, wrong, MpscQuizActivity.fmMpsc)).commit();
        }
    }

    private void longMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Locks all options so the question is scored once, counts it as answered and correct, and
     * shows Next.
     */
    private void correctQue(Button b) {
        btn1.setEnabled(false);
        btn2.setEnabled(false);
        btn3.setEnabled(false);
        btn4.setEnabled(false);

        btnNxt.setVisibility(View.VISIBLE);

        progress++;
        pb.setProgress(progress);
        correct++;
        tvCorrect.setText("Correct: " + correct);
        b.setBackgroundColor(Color.GREEN);
    }

    /**
     * Counts the question as answered and wrong, marks the picked option red, then marks green the
     * option whose text equals the stored answer. If no option text matches, only the red mark is
     * shown.
     */
    private void wrongQue(Button b) {
        btn1.setEnabled(false);
        btn2.setEnabled(false);
        btn3.setEnabled(false);
        btn4.setEnabled(false);

        btnNxt.setVisibility(View.VISIBLE);

        progress++;
        pb.setProgress(progress);
        b.setBackgroundColor(Color.RED);

        wrong++;
        tvWrong.setText("Wrong: " + wrong);

        // highlight the correct option
        if (list.get(position - 1).getAns().equals(btn1.getText().toString())) {
            btn1.setBackgroundColor(Color.GREEN);
        } else if (list.get(position - 1).getAns().equals(btn2.getText().toString())) {
            btn2.setBackgroundColor(Color.GREEN);
        } else if (list.get(position - 1).getAns().equals(btn3.getText().toString())) {
            btn3.setBackgroundColor(Color.GREEN);
        } else if (list.get(position - 1).getAns().equals(btn4.getText().toString())) {
            btn4.setBackgroundColor(Color.GREEN);
        }
    }

    private void init(View view) {
        tb = view.findViewById(R.id.frag_mpsc_que_tb);
        pb = view.findViewById(R.id.frag_mpsc_que_pb);
        tvCorrect = view.findViewById(R.id.frag_mpsc_que_tv_correct);
        tvWrong = view.findViewById(R.id.frag_mpsc_que_tv_wrong);
        tvQue = view.findViewById(R.id.frag_mpsc_que_tv_que);
        btn1 = view.findViewById(R.id.frag_mpsc_que_btn1);
        btn2 = view.findViewById(R.id.frag_mpsc_que_btn2);
        btn3 = view.findViewById(R.id.frag_mpsc_que_btn3);
        btn4 = view.findViewById(R.id.frag_mpsc_que_btn4);
        btnNxt = view.findViewById(R.id.frag_mpsc_que_next);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btnNxt.setOnClickListener(this);
    }

    /**
     * Must run after init, since it uses tb, and before LoadingData, which adds to the list
     * created here.
     */
    private void assign() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(tb);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(sub_title);
        tb.setNavigationIcon(R.drawable.ic_arrow_back);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        list = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_mpsc_que_btn1:
                // An option is right when its displayed text equals the answer string exactly, so
                // answers are stored as option text.
                if (btn1.getText().toString().equals(list.get(position - 1).getAns())) {
                    correctQue(btn1);
                } else {
                    wrongQue(btn1);
                }
                break;
            case R.id.frag_mpsc_que_btn2:
                if (btn2.getText().toString().equals(list.get(position - 1).getAns())) {
                    correctQue(btn2);
                } else {
                    wrongQue(btn2);
                }
                break;
            case R.id.frag_mpsc_que_btn3:
                if (btn3.getText().toString().equals(list.get(position - 1).getAns())) {
                    correctQue(btn3);
                } else {
                    wrongQue(btn3);
                }
                break;
            case R.id.frag_mpsc_que_btn4:
                if (btn4.getText().toString().equals(list.get(position - 1).getAns())) {
                    correctQue(btn4);
                } else {
                    wrongQue(btn4);
                }
                break;
            case R.id.frag_mpsc_que_next:
                setQuestion();
                break;
            default:
                break;
        }
    }

    /**
     * Loads questions for main_id and sub_id into list, claiming unassigned ones when the sub-test
     * has none.
     */
    private class LoadingData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // All five buttons stay disabled until the list is loaded, since each handler reads
            // from it.
            btn1.setEnabled(false);
            btn2.setEnabled(false);
            btn3.setEnabled(false);
            btn4.setEnabled(false);
            btnNxt.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Fixed column indexes are read below: 0 is the id, 3 the question, 4 to 7 the options
            // and 8 the answer.
            Cursor cursor = MpscQuizActivity.dbMpsc.rawQuery("SELECT * FROM mpsc WHERE main=? AND sub=? ORDER BY RANDOM()",
                    new String[]{String.valueOf(main_id), String.valueOf(sub_id)});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MPSCQue model = new MPSCQue();
                    model.setId(cursor.getString(0));
                    model.setQue(cursor.getString(3));
                    model.setOp1(cursor.getString(4));
                    model.setOp2(cursor.getString(5));
                    model.setOp3(cursor.getString(6));
                    model.setOp4(cursor.getString(7));
                    model.setAns(cursor.getString(8));
                    list.add(model);
                }
            } else {
                // nothing assigned to this test yet: take 10 unassigned questions and assign them to it
                Cursor cursor1 = MpscQuizActivity.dbMpsc.rawQuery("SELECT * FROM mpsc WHERE main='-' AND sub='-' ORDER BY RANDOM() LIMIT 10", null);
                // Rows marked '-' in both main and sub are free. Each picked row is added and then
                // re-tagged with this sub-test's ids, so later openings of the same sub-test find
                // the same questions. If fewer than ten are free, fewer are taken.
                while (cursor1.moveToNext()) {
                    MPSCQue model = new MPSCQue();
                    model.setId(cursor1.getString(0));
                    model.setQue(cursor1.getString(3));
                    model.setOp1(cursor1.getString(4));
                    model.setOp2(cursor1.getString(5));
                    model.setOp3(cursor1.getString(6));
                    model.setOp4(cursor1.getString(7));
                    model.setAns(cursor1.getString(8));
                    list.add(model);

                    MpscQuizActivity.dbMpsc.execSQL("UPDATE mpsc SET main=?, sub=? WHERE id=?",
                            new Object[]{String.valueOf(main_id), String.valueOf(sub_id), String.valueOf(cursor1.getString(0))});
                }
                cursor1.close();
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            btn1.setEnabled(true);
            btn2.setEnabled(true);
            btn3.setEnabled(true);
            btn4.setEnabled(true);
            btnNxt.setEnabled(true);

            // The maximum equals the question count, so the bar fills as progress reaches
            // list.size().
            pb.setMax(list.size());
            setQuestion();
        }
    }
}
