/*
 * Lists the question sets stored in the main table of MpscQuizActivity's database, one row per
 * set, and opens a FragMpscTwo for the chosen set. Each time the view is created, it finds its
 * views and puts its title on the activity's action bar. It then creates a fresh list, fills it
 * from the table and attaches the adapter. Tapping a row replaces the container with FragMpscTwo
 * through MpscQuizActivity's fragment manager and adds the change to the back stack, so back
 * returns here and the list is rebuilt from the table.
 */
package com.dorteza.missionmpsc.in.testseries;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FragMpscOne extends Fragment {

    private Toolbar tb;
    private SwipeRefreshLayout srl;
    private RecyclerView rv;

    private List<MPSC> list;
    private MpscAdapter adapter;

    /**
     * Shown as the action bar title; kept in the saved state so it survives re-creation through
     * the no-argument constructor.
     */
    private String title;

    public FragMpscOne(String title) {
        this.title = title;
    }

    /**
     * Used by the system when it re-creates the fragment, e.g. after a rotation; onCreate then
     * takes the title back from the saved state.
     */
    public FragMpscOne() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation, when the title comes from the constructor instead.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_download, container, false);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // init must come first because assign uses the toolbar, and assign creates the new list
        // that the query below fills, so returning from the back stack does not duplicate rows.
        init(view);
        assign();
        setHasOptionsMenu(true);

        list.clear();
        // Every row of main is read, and columns 0 to 2 are taken as main, from and end in that
        // order.
        Cursor c = MpscQuizActivity.dbMpsc.rawQuery("SELECT * FROM main", null);
        while (c.moveToNext()) {
            MPSC p = new MPSC();
            p.setMain(c.getString(0));
            p.setFrom(c.getString(1));
            p.setEnd(c.getString(2));
            list.add(p);
        }
        c.close();

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(llm);
        adapter = new MpscAdapter();
        rv.setAdapter(adapter);
    }

    private void init(View view) {
        tb = view.findViewById(R.id.download_tb);
        srl = view.findViewById(R.id.rv_srl);
        // Pull-to-refresh is switched off, so the list loads once per view.
        srl.setEnabled(false);
        rv = view.findViewById(R.id.rv_rv);
    }

    private void assign() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The fragment's own toolbar becomes the activity's action bar, so the title and back
        // arrow are set again on each view creation.
        activity.setSupportActionBar(tb);
        activity.getSupportActionBar().setTitle(title);
        tb.setNavigationIcon(R.drawable.ic_arrow_back);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        list = new ArrayList<>();
    }

    public class MpscAdapter extends RecyclerView.Adapter<MpscAdapter.MpscHolder> {
        @NonNull
        @Override
        public MpscHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_newspaper, viewGroup, false);
            return new MpscHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MpscHolder holder, final int i) {
            holder.iv.setImageResource(R.drawable.one);
            // With from 1 and end 20, the row reads "1 ते 20 प्रश्न संच".
            holder.tv.setText(list.get(i).getFrom() + " ते " + list.get(i).getEnd() + " प्रश्न संच");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same label becomes FragMpscTwo's title, along with the set's main value.
                    MpscQuizActivity.fmMpsc.beginTransaction().replace(R.id.container_fl, new
                            FragMpscTwo(list.get(i).getMain(),
                            list.get(i).getFrom() + " ते " + list.get(i).getEnd() + " प्रश्न संच"))
                            .addToBackStack(null).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MpscHolder extends RecyclerView.ViewHolder {

            TextView tv;
            ImageView iv;

            public MpscHolder(@NonNull View itemView) {
                super(itemView);

                tv = itemView.findViewById(R.id.single_newspaper_tv);
                iv = itemView.findViewById(R.id.single_newspaper_iv);
            }
        }
    }
}
