/*
 * Lists the question sets under one main id and opens the one the user taps. onViewCreated reads
 * rows with that id from the `sub` table of the database that MpscQuizActivity keeps in a static
 * field, turns each row into an MPSC item and shows them through the inner adapter. A tap replaces
 * the activity's container with FragMpscQuestion or FragMpscRevision, chosen by
 * MpscQuizActivity.isMpscQuiz. The id and title come in through the constructor and survive
 * re-creation through the saved-state bundle. init must run before assign, and assign before the
 * query, because assign uses the toolbar found by init and creates the list the query fills.
 */
package com.dorteza.missionmpsc.in.testseries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.testseries.model.MPSC;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class FragMpscTwo extends Fragment {
    /**
     * Both values are written to the saved state, since a re-created instance is built with the
     * empty constructor.
     */
    private String main_id, main_title;
    private Toolbar tb;
    private SwipeRefreshLayout srl;
    private RecyclerView rv;
    private List<MPSC> list;
    private MpscAdapter adapter;

    FragMpscTwo(String main_id, String main_title) {
        this.main_id = main_id;
        this.main_title = main_title;
    }

    /**
     * Used by the system when it re-creates the fragment, e.g. after a rotation; onCreate then
     * takes the id and title back from the saved state.
     */
    public FragMpscTwo() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the constructor's values are kept then.
        if (savedInstanceState != null) {
            main_id = savedInstanceState.getString("main_id");
            main_title = savedInstanceState.getString("main_title");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("main_id", main_id);
        outState.putString("main_title", main_title);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Reuses a layout holding the toolbar, refresh and list views that init looks up by id.
        return inflater.inflate(R.layout.activity_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        init(view);
        assign();
        setHasOptionsMenu(true);
        // assign has just made a new list, so this clear acts on an empty list.
        list.clear();
        // The id is passed as a bound argument, not joined into the SQL text.
        Cursor c = MpscQuizActivity.dbMpsc.rawQuery("SELECT * FROM sub WHERE " +
                "main_id=?", new String[]{String.valueOf(main_id)});
        while (c.moveToNext()) {
            MPSC mpsc = new MPSC();
            // Columns are read by position from SELECT *, so this order (main, sub, from, end,
            // score) depends on the column order of the `sub` table.
            mpsc.setMain(c.getString(0));
            mpsc.setSub(c.getString(1));
            mpsc.setFrom(c.getString(2));
            mpsc.setEnd(c.getString(3));
            mpsc.setScore(c.getString(4));
            list.add(mpsc);
        }
        c.close();

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        adapter = new MpscAdapter();
        rv.setAdapter(adapter);
    }

    private void init(View view) {
        tb = view.findViewById(R.id.download_tb);
        srl = view.findViewById(R.id.rv_srl);
        // Pull-to-refresh is turned off because the list is filled once from the local database.
        srl.setEnabled(false);
        rv = view.findViewById(R.id.rv_rv);
    }

    private void assign() {
        // The cast requires an AppCompatActivity host; after setSupportActionBar,
        // getSupportActionBar returns the toolbar's action bar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(tb);
        activity.getSupportActionBar().setTitle(main_title);
        tb.setNavigationIcon(R.drawable.ic_arrow_back);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MpscQuizActivity.onBackPressed pops the back stack when it holds more than one
                // entry.
                getActivity().onBackPressed();
            }
        });
        list = new ArrayList<>();
    }

    public class MpscAdapter extends RecyclerView.Adapter<MpscAdapter.MpscHolder> {
        @Override
        public MpscHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_score, parent, false);
            return new MpscHolder(view);
        }

        @Override
        public void onBindViewHolder(MpscHolder holder, final int position) {
            holder.iv.setImageResource(R.drawable.one);
            // From "1" and end "25" this gives "1 ते 25 प्रश्न संच". The same text becomes the
            // next fragment's title.
            holder.tvTitle.setText(list.get(position).getFrom() + " ते " + list.get(position).getEnd() + " प्रश्न संच");
            // A score of "-" shows the not-yet-solved message, and any other value shows as "गुण:
            // " plus the score. A null score would throw here.
            if (list.get(position).getScore().equals("-"))
                holder.tvScore.setText("अद्याप निराकरण झाले नाही");
            else
                holder.tvScore.setText("गुण: " + list.get(position).getScore());
            // The listener reads list at click time using the position captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches pass the same main id, sub id and title. addToBackStack lets
                    // back return to this list.
                    if (MpscQuizActivity.isMpscQuiz)
                        MpscQuizActivity.fmMpsc.beginTransaction().replace(R.id.container_fl,
                                new FragMpscQuestion(main_id, list.get(position).getSub(),
                                        list.get(position).getFrom() + " ते " + list.get(position).getEnd() + " प्रश्न संच")).
                                addToBackStack(null).commit();
                    else
                        MpscQuizActivity.fmMpsc.beginTransaction().replace(R.id.container_fl,
                                new FragMpscRevision(main_id, list.get(position).getSub(),
                                        list.get(position).getFrom() + " ते " + list.get(position).getEnd() + " प्रश्न संच")).
                                addToBackStack(null).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MpscHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvScore;
            ImageView iv;

            public MpscHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.single_score_tv_title);
                tvScore = itemView.findViewById(R.id.single_score_tv_score);
                iv = itemView.findViewById(R.id.single_score_iv);
            }
        }
    }
}
