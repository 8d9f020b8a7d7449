/*
 * Shows the English test topics read from topic_list in EnglishQuizActivity.dbEng, one row per
 * topic. Tapping a topic replaces the shared container with FragEngTwo for that topic and adds the
 * change to the back stack. onViewCreated runs init, then assign, which creates the list, then the
 * query and the adapter setup. This sequence repeats each time the view is recreated, including
 * when back returns from FragEngTwo.
 */
package com.dorteza.missionmpsc.in.english;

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
import com.dorteza.missionmpsc.in.english.model.Topic;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class FragEngOne extends Fragment {

    private Toolbar tb;
    private SwipeRefreshLayout srl;
    private RecyclerView rv;
    private EnglishAdapter adapter;
    private List<Topic> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the generic activity_download layout, so the ids below are that layout's toolbar,
        // refresh and list views.
        return inflater.inflate(R.layout.activity_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        init(view);
        assign();
        // Declares that this fragment takes part in the activity's options menu.
        setHasOptionsMenu(true);

        // The query runs on the main thread and fills the list before the adapter is attached, so
        // no notify call is needed.
        list.clear();
        Cursor c = EnglishQuizActivity.dbEng.rawQuery("SELECT * FROM topic_list", null);
        while (c.moveToNext()) {
            Topic topic = new Topic();
            // SELECT * is read by position: column 0 is the main id and column 1 the title,
            // following the table's column order.
            topic.setMain_id(c.getString(0));
            topic.setTitle(c.getString(1));
            list.add(topic);
        }
        c.close();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        adapter = new EnglishAdapter();
        rv.setAdapter(adapter);
    }

    public class EnglishAdapter extends RecyclerView.Adapter<EnglishAdapter.EnglishHolder> {

        @Override
        public EnglishAdapter.EnglishHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_newspaper, parent, false);
            return new EnglishHolder(v);
        }

        @Override
        public void onBindViewHolder(EnglishAdapter.EnglishHolder holder, final int position) {
            // Every topic row shows the same fixed image; only the text varies.
            holder.iv.setImageResource(R.drawable.five);
            holder.tv.setText(list.get(position).getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // addToBackStack lets back return to this topic list. The topic's main id and
                    // title go to FragEngTwo through its constructor.
                    EnglishQuizActivity.fmEng.beginTransaction().replace(R.id.container_fl, new FragEngTwo(list.get(position).getMain_id(), list.get(position).getTitle())).addToBackStack(null).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class EnglishHolder extends RecyclerView.ViewHolder {

            TextView tv;
            ImageView iv;

            public EnglishHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.single_newspaper_tv);
                iv = itemView.findViewById(R.id.single_newspaper_iv);
            }
        }
    }

    private void init(View view) {
        tb = view.findViewById(R.id.download_tb);
        srl = view.findViewById(R.id.rv_srl);
        // Swipe-to-refresh is turned off because the list is loaded once per view creation.
        srl.setEnabled(false);
        rv = view.findViewById(R.id.rv_rv);
    }

    private void assign() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(tb);
        activity.getSupportActionBar().setTitle("इंग्रजी टेस्ट सिरीज");
        // The toolbar's back arrow goes through the activity's onBackPressed, which uses the
        // back-stack rule in EnglishQuizActivity.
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
