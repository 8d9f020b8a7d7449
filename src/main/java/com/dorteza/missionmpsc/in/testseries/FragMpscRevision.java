/*
 * Shows the questions and answers of one sub-test as flash cards for revision. Questions are
 * loaded the same way as in the quiz: a background task reads the sub-test's questions in random
 * order, or claims ten unassigned ones when none are assigned. Next and previous step through the
 * list and wrap around at both ends. Share sends the current question and answer as plain text.
 * The question shown is list.get(position), and the progress bar shows position + 1 out of the
 * list size.
 */
package com.dorteza.missionmpsc.in.testseries;

import android.content.Intent;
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
import com.dorteza.missionmpsc.in.testseries.model.MPSCQue;
import com.dorteza.missionmpsc.in.util.Constant;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class FragMpscRevision extends Fragment implements View.OnClickListener {

    private Toolbar tb;
    private ProgressBar pb;
    private TextView tvQue, tvAns;
    private Button btnNxt, btnShare, btnPre;
    private String main_id, sub_id, sub_title;
    private List<MPSCQue> list;
    /**
     * progress is kept equal to position + 1 by every handler, so the bar reads 1 on the first
     * card and list.size() on the last.
     */
    private int position = 0, progress = 1;

    /**
     * Ids are held in fields and kept in the saved state.
     */
    public FragMpscRevision(String main_id, String sub_id, String sub_title) {
        this.main_id = main_id;
        this.sub_id = sub_id;
        this.sub_title = sub_title;
    }

    /**
     * Used by the system when it re-creates the fragment, e.g. after a rotation; onCreate then
     * takes the ids and title back from the saved state.
     */
    public FragMpscRevision() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A null bundle means a first creation, where the constructor already set the ids and
            // title.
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
        return inflater.inflate(R.layout.frag_mpsc_revision, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        init(view);
        assign();

        // Buttons stay disabled until this task has filled list, since each click handler indexes
        // into it.
        new LoadingData().execute();
    }

    private void longMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private void init(View view) {
        tb = view.findViewById(R.id.mpsc_revision_tb);
        pb = view.findViewById(R.id.frag_mpsc_revision_tv_pb);
        tvQue = view.findViewById(R.id.frag_mpsc_revision_tv_que);
        tvAns = view.findViewById(R.id.frag_mpsc_revision_tv_ans);
        btnNxt = view.findViewById(R.id.frag_mpsc_revision_btn_next);
        btnShare = view.findViewById(R.id.frag_mpsc_revision_btn_share);
        btnPre = view.findViewById(R.id.frag_mpsc_revision_btn_pre);

        btnNxt.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnPre.setOnClickListener(this);
    }

    /**
     * Must run after init, because it uses tb, and before LoadingData adds to the list created
     * here.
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

    /**
     * Each branch updates position and progress together; the bar is then refreshed once after the
     * switch, including for share, where progress is unchanged.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_mpsc_revision_btn_next:
                // Example with 10 cards: at position 9, Next makes position 10, which fails the
                // bound check and wraps to position 0 with progress 1.
                position++;
                progress++;
                if (position < list.size()) {
                    tvQue.setText(list.get(position).getQue());
                    tvAns.setText("उत्तर:\n" + list.get(position).getAns());
                } else {
                    // wrap around to the first question
                    position = 0;
                    progress = 1;
                    tvQue.setText(list.get(position).getQue());
                    tvAns.setText("उत्तर:\n" + list.get(position).getAns());
                }
                break;
            case R.id.frag_mpsc_revision_btn_share:
                longMsg("share");

                // Builds a plain-text send intent holding the current question and answer with
                // Constant.SHARE2 appended, and lets the user pick the receiving app from a
                // chooser.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, list.get(position).getQue() + "\n\nउत्तर: " + list.get(position).getAns() + Constant.SHARE2);
                startActivity(Intent.createChooser(i, "choose app: "));
                break;
            case R.id.frag_mpsc_revision_btn_pre:
                // Example with 10 cards: at position 0, Previous makes position -1 and wraps to
                // position 9 with progress 10.
                position--;
                progress--;
                if (position >= 0) {
                    tvQue.setText(list.get(position).getQue());
                    tvAns.setText("उत्तर:\n" + list.get(position).getAns());
                } else {
                    // wrap around to the last question
                    position = list.size() - 1;
                    progress = list.size();
                    tvQue.setText(list.get(position).getQue());
                    tvAns.setText("उत्तर:\n" + list.get(position).getAns());
                }
                break;
            default:
                break;
        }

        pb.setProgress(progress);
    }

    /**
     * Loads the sub-test's questions into list. Only the id, question and answer columns are read,
     * since revision shows no options.
     */
    private class LoadingData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnNxt.setEnabled(false);
            btnShare.setEnabled(false);
            btnPre.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Column 0 is the id, 3 the question and 8 the answer, matching the indexes used by
            // the quiz loader.
            Cursor cursor = MpscQuizActivity.dbMpsc.rawQuery("SELECT * FROM mpsc WHERE main=? AND sub=? ORDER BY RANDOM()",
                    new String[]{String.valueOf(main_id), String.valueOf(sub_id)});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MPSCQue model = new MPSCQue();
                    model.setId(cursor.getString(0));
                    model.setQue(cursor.getString(3));
                    model.setAns(cursor.getString(8));
                    list.add(model);
                }
            } else {
                // nothing assigned to this test yet: take 10 unassigned questions and assign them to it
                Cursor cursor1 = MpscQuizActivity.dbMpsc.rawQuery("SELECT * FROM mpsc WHERE main='-' AND sub='-' ORDER BY RANDOM() LIMIT 10", null);
                // Each free row, marked '-' in main and sub, is added and re-tagged with this
                // sub-test's ids, so later visits reuse the same set; fewer than ten are taken if
                // fewer are free.
                while (cursor1.moveToNext()) {
                    MPSCQue model = new MPSCQue();
                    model.setId(cursor1.getString(0));
                    model.setQue(cursor1.getString(3));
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
            // A sub-test with no questions (none left to claim) keeps its buttons off, since each
            // of them reads a question from the list.
            if (list.isEmpty())
                return;
            btnNxt.setEnabled(true);
            btnShare.setEnabled(true);
            btnPre.setEnabled(true);
            // Resets to the first question.
            position = 0;
            progress = 1;
            tvQue.setText(list.get(position).getQue());
            tvAns.setText("उत्तर:\n" + list.get(position).getAns());
            // Setting the maximum to the list size makes the bar show the card number out of the
            // total.
            pb.setMax(list.size());
            pb.setProgress(progress);
        }
    }
}
