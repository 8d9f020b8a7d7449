/*
 * Lists the topics under one English section and shows each topic's score, or a note that it is
 * not yet solved. The topics are read from the topic table of the database that
 * EnglishQuizActivity holds. The section id and title arrive through the constructor and are kept
 * in the saved-state bundle, so a re-created fragment runs the same query. onViewCreated finds the
 * views, sets up the toolbar, fills list from the matching rows and then attaches the adapter.
 * Tapping a row replaces the container with FragEngQuestion for that topic and adds the change to
 * the back stack.
 */
package com.dorteza.missionmpsc.in.english;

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
import com.dorteza.missionmpsc.in.english.model.Topic;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

@SuppressWarnings("ALL")
public class FragEngTwo extends Fragment
{
    private EnglishAdapter adapter;
    private SwipeRefreshLayout srl;
    private Toolbar tb;
    private RecyclerView rv;
    /**
     * Section id; it filters the topic query and is passed on to FragEngQuestion.
     */
    private String main_id;
    private String main_title;
    /**
     * Topic rows the adapter reads; assign creates it empty and onViewCreated fills it.
     */
    private List<Topic> list;

    /**
     * Values are kept in fields and in the saved state, so the list is rebuilt after the system
     * recreates the fragment.
     */
    FragEngTwo(String main_id, String main_title)
    {
        this.main_id=main_id;
        this.main_title=main_title;
    }

    /**
     * Used by the system when it re-creates the fragment, e.g. after a rotation; onCreate then
     * takes the id and title back from the saved state.
     */
    public FragEngTwo()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Restores the id and title from onSaveInstanceState, so the query and the title match
            // those of the first creation.
            main_id = savedInstanceState.getString("main_id");
            main_title = savedInstanceState.getString("main_title");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("main_id", main_id);
        outState.putString("main_title", main_title);
    }

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.activity_download, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        initialize(view);
        assign();
        // Lets this fragment take part in the activity's options menu.
        setHasOptionsMenu(true);
        list.clear();
        // Selects the topics whose field2 column equals the section id, passed as a bound
        // argument. Columns are read by position: 0 is the sub id, 1 the main id, 2 the title and
        // 3 the mark, so this mapping depends on the table's column order.
        Cursor c=EnglishQuizActivity.dbEng.rawQuery("SELECT * FROM topic WHERE field2=?",new String[]{String.valueOf(main_id)});
        while (c.moveToNext())
        {
            Topic topic=new Topic();
            topic.setSub_id(c.getString(0));
            topic.setMain_id(c.getString(1));
            topic.setTitle(c.getString(2));
            topic.setMark(c.getString(3));

            list.add(topic);
        }
        // The cursor is closed once every row has been copied, because the adapter reads only from
        // list.
        c.close();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        adapter = new EnglishAdapter();
        rv.setAdapter(adapter);
    }

    private void initialize(View view)
    {
        tb = view.findViewById(R.id.download_tb);
        srl = view.findViewById(R.id.rv_srl);
        // Swipe-to-refresh is turned off; the list is loaded once per view.
        srl.setEnabled(false);
        rv = view.findViewById(R.id.rv_rv);
    }

    private void assign()
    {
        AppCompatActivity act = (AppCompatActivity) getActivity();
        act.setSupportActionBar(tb);
        act.getSupportActionBar().setTitle(main_title);
        tb.setNavigationIcon(R.drawable.ic_arrow_back);

        tb.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends back navigation through the host activity's own back handling.
                getActivity().onBackPressed();

            }
        });

        // A new list is made every time the view is created, so rows from an earlier view are not
        // shown twice.
        list=new ArrayList<>();
    }

    public class EnglishAdapter extends RecyclerView.Adapter<EnglishAdapter.EnglishHolder>
    {

        @Override
        public EnglishHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_score, parent, false);
            return new EnglishHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EnglishHolder holder, final int position)
        {
            holder.iv.setImageResource(R.drawable.five);

            holder.tvTitle.setText(list.get(position).getTitle());
            // A mark of "0" is shown as not yet solved; any other mark string is shown as a score,
            // so "8" becomes "Score: 8".
            if(list.get(position).getMark().equals("0"))
            {
                holder.tvScore.setText("No yet solved");
            }
            else
            {
                holder.tvScore.setText("Score: "+list.get(position).getMark());
            }


            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Uses the position captured when the row was bound to open FragEngQuestion
                    // with the section id, the topic's sub id and its title. Adding to the back
                    // stack lets back return to this list.
                    EnglishQuizActivity.fmEng.beginTransaction().replace(R.id.container_fl, new FragEngQuestion(main_id, list.get(position).getSub_id(), list.get(position).getTitle())).addToBackStack(null).commit();
                }
            });

        }

        @Override
        public int getItemCount()
        {
            // The row count follows list, so rows appear only after the query has filled it.
            return list.size();
        }

        class EnglishHolder extends RecyclerView.ViewHolder
        {
            TextView tvTitle;
            TextView tvScore;
            ImageView iv;

            public EnglishHolder(View itemView)
            {
                super(itemView);
                // The holder looks up the row's views once, so rebinding a recycled row needs no
                // further lookups.
                tvTitle = itemView.findViewById(R.id.single_score_tv_title);
                tvScore = itemView.findViewById(R.id.single_score_tv_score);
                iv = itemView.findViewById(R.id.single_score_iv);
            }
        }
    }
}
