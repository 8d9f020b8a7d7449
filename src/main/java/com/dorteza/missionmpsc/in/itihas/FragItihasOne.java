/*
 * Shows the top-level history chapters, read from the main table of the database opened by
 * ItihasActivity. The title and database path arrive through the constructor and are kept in the
 * saved-state bundle. onViewCreated loads the rows into list and then attaches the adapter.
 * Tapping one of the first three rows opens FragItihasTwo with that chapter's sub-topics. Tapping
 * any later row opens WebActivity directly. Both targets receive the database path so they can
 * work on the same file.
 */
package com.dorteza.missionmpsc.in.itihas;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dorteza.missionmpsc.in.WebActivity;
import com.dorteza.missionmpsc.in.itihas.model.Itihas;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

@SuppressWarnings("ALL")
public class FragItihasOne extends Fragment
{
    private ItihasAdapter adapter;
    private SwipeRefreshLayout srl;
    private Toolbar tb;
    private RecyclerView rv;
    private List<Itihas> list;
    private String title;
    /**
     * Path of the database file; it is not used for the query here and is only handed on to
     * FragItihasTwo or WebActivity.
     */
    private String DBPATH;

    public FragItihasOne(String title, String DBPATH)
    {
        this.title = title;
        this.DBPATH=DBPATH;
    }

    /**
     * Used by the system when it re-creates the fragment, e.g. after a rotation; onCreate then
     * takes the title and database path back from the saved state.
     */
    public FragItihasOne()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            title = savedInstanceState.getString("title");
            // Restores the values written in onSaveInstanceState, so a re-created fragment shows
            // the same title and passes the same path on.
            DBPATH = savedInstanceState.getString("DBPATH");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("DBPATH", DBPATH);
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
        setHasOptionsMenu(true);
        list.clear();

        // Any failure while querying or reading rows is shown as a toast, not thrown. The list
        // keeps whatever rows were added before the failure, so the screen still opens.
        try
        {
            // Reads every row of main; column 0 is the chapter id and column 1 its title.
            Cursor c = ItihasActivity.dbItihas.rawQuery("SELECT * FROM main", null);
            while (c.moveToNext())
            {
                Itihas itihas = new Itihas();
                itihas.setId(c.getString(0));
                itihas.setTitle(c.getString(1));
                list.add(itihas);
            }
            c.close();
        } catch (Exception e)
        {
            longMsg(e.getMessage());
        }


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        adapter = new ItihasAdapter();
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
        act.getSupportActionBar().setTitle(title);
        tb.setNavigationIcon(R.drawable.ic_arrow_back);

        tb.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends back navigation through the host activity's back handling, which
                // ItihasActivity overrides.
                getActivity().onBackPressed();
            }
        });

        // A new list per view, so re-creating the view does not repeat earlier rows.
        list = new ArrayList<>();
    }

    public class ItihasAdapter extends RecyclerView.Adapter<ItihasAdapter.ItihasHolder>
    {

        @Override
        public ItihasHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_newspaper, parent, false);
            return new ItihasHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItihasHolder holder, final int position)
        {
            holder.iv.setImageResource(R.drawable.six);
            holder.tv.setText(list.get(position).getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The bound position picks the target. Positions 0, 1 and 2 open a sub-topic
                    // list; for example, the third row (position 2) opens FragItihasTwo while the
                    // fourth row (position 3) opens WebActivity.
                    if (position < 3)
                    {
                        // The replace goes through the activity's static manager and is added to
                        // the back stack, so back returns to this chapter list.
                        ItihasActivity.fmItihas.beginTransaction().replace(R.id.container_fl, new FragItihasTwo(list.get(position).getId(), list.get(position).getTitle(),DBPATH)).addToBackStack(null).commit();
                    } else
                    {
                        Intent i = new Intent(getActivity(), WebActivity.class);
                        // Marks the request as text to show; the chapter id and title identify it,
                        // and sub_title is empty because the chapter has no sub-topic here.
                        i.putExtra("isText", true);
                        i.putExtra("id", list.get(position).getId());
                        i.putExtra("main_title", list.get(position).getTitle());
                        i.putExtra("sub_title", "");
                        i.putExtra("DBPATH",DBPATH);
                        getActivity().startActivity(i);
                    }
                }
            });

        }

        @Override
        public int getItemCount()
        {
            return list.size();
        }

        class ItihasHolder extends RecyclerView.ViewHolder
        {
            TextView tv;
            ImageView iv;

            public ItihasHolder(View itemView)
            {
                super(itemView);
                tv = itemView.findViewById(R.id.single_newspaper_tv);
                iv = itemView.findViewById(R.id.single_newspaper_iv);

            }
        }
    }

    private void longMsg(String msg)
    {
        // Shows msg as a short toast on the host activity.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
