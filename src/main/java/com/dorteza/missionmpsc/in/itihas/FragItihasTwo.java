/*
 * Lists the sub-topic titles stored in the details table for one history chapter, and opens
 * WebActivity for the title tapped. The chapter id, title and database path come from
 * FragItihasOne through the constructor and are kept in the saved-state bundle for re-creation.
 * onViewCreated sets up the toolbar, loads the matching titles into list and then attaches the
 * adapter. Each tap sends the chapter id and title, the tapped row's title and the database path.
 */
package com.dorteza.missionmpsc.in.itihas;

import android.content.Intent;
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
import com.dorteza.missionmpsc.in.WebActivity;
import com.dorteza.missionmpsc.in.itihas.model.Itihas;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

@SuppressWarnings("ALL")
public class FragItihasTwo extends Fragment
{
    private ItihasAdapter adapter;
    private SwipeRefreshLayout srl;
    private Toolbar tb;
    private RecyclerView rv;
    private String main_id;
    private String main_title;
    /**
     * Holds only titles; every row shares main_id, so no per-row id is read.
     */
    private List<Itihas> list;
    private String DBPATH;

    FragItihasTwo(String main_id, String main_title, String DBPATH)
    {
        this.main_id=main_id;
        this.main_title=main_title;
        this.DBPATH=DBPATH;
    }

    /**
     * Used by the system when it re-creates the fragment, e.g. after a rotation; onCreate then
     * takes the id, title and database path back from the saved state.
     */
    public FragItihasTwo()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Restores the chapter values written in onSaveInstanceState, so the same rows are
            // queried after re-creation.
            main_id = savedInstanceState.getString("main_id");
            main_title = savedInstanceState.getString("main_title");
            DBPATH = savedInstanceState.getString("DBPATH");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("main_id", main_id);
        outState.putString("main_title", main_title);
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

        // Selects the title of every details row whose id equals the chapter id. Several rows may
        // share one id and each becomes an entry; for example, three matching rows give a
        // three-row list.
        Cursor c= ItihasActivity.dbItihas.rawQuery("SELECT title FROM details WHERE id=?",new String[]{String.valueOf(main_id)});
        while (c.moveToNext())
        {
            Itihas itihas=new Itihas();
            itihas.setTitle(c.getString(0));
            list.add(itihas);
        }
        c.close();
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
        act.getSupportActionBar().setTitle(main_title);
        tb.setNavigationIcon(R.drawable.ic_arrow_back);

        tb.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends back navigation through ItihasActivity's back handling.
                getActivity().onBackPressed();

            }
        });

        // A new list per view, so re-creating the view does not repeat earlier rows.
        list=new ArrayList<>();
    }

    /**
     * Binds history detail rows into the newspaper row layout.
     */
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
            // Every row shows the same icon; only the title text changes.
            holder.iv.setImageResource(R.drawable.six);
            holder.tv.setText(list.get(position).getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent i = new Intent(getActivity(), WebActivity.class);
                    i.putExtra("isText", true);
                    // WebActivity gets the chapter id, not a row id, so the sub_title taken from
                    // the tapped row is the only extra that tells the rows apart.
                    i.putExtra("main_title", main_title);
                    i.putExtra("sub_title", list.get(position).getTitle());
                    i.putExtra("id", main_id);
                    i.putExtra("DBPATH",DBPATH);

                    getActivity().startActivity(i);
                }
            });

        }

        @Override
        public int getItemCount()
        {
            // The row count follows list, which stays empty when no details row matches the
            // chapter id.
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
}
