/*
 * Shows the news items saved in the local news table as a vertical list, highest _id first, and
 * lets the user open, share or delete each one. onCreate sets up the toolbar and list and starts a
 * LoadSavedTask. That task reads every row off the main thread, then refills the shared list that
 * the adapter reads for both counts and binding. Deleting a row runs a DELETE through the same
 * controller and starts a fresh LoadSavedTask, so after a delete the screen is redrawn from the
 * table rather than by editing the list in place.
 */
package com.dorteza.missionmpsc.in.news;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.WebActivity;
import com.dorteza.missionmpsc.in.dictionary.model.Saved;
import com.dorteza.missionmpsc.in.util.Constant;
import com.dorteza.missionmpsc.in.util.MyController;

import java.util.ArrayList;
import java.util.List;

public class SavedNewsActivity extends AppCompatActivity {
    private SwipeRefreshLayout srl;
    private RecyclerView rv;
    private LinearLayout ll;
    private TextView tv;
    private Button btn;

    /**
     * Shared by the load task, which refills it on the main thread, and the adapter, which reads
     * it for every count and bind; an item's index here is its position on screen.
     */
    private List<Saved> list;
    private NewsAdapter adapter;

    /**
     * Opened in onCreate and used both for the reads in the load task and for the deletes from the
     * adapter's dialog.
     */
    private MyController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setSupportActionBar(findViewById(R.id.save_tb));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("जतन केलेल्या बातम्या");

        rv = findViewById(R.id.rv_rv);
        srl = findViewById(R.id.rv_srl);
        ll = findViewById(R.id.rv_ll);
        btn = findViewById(R.id.rv_btn);
        tv = findViewById(R.id.rv_tv);

        // Pull-to-refresh is switched off, so the list reloads only when the screen starts and
        // after a delete.
        srl.setEnabled(false);
        controller = new MyController(SavedNewsActivity.this);
        list = new ArrayList<>();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        LinearLayoutManager llm = new LinearLayoutManager(SavedNewsActivity.this);
        llm.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(llm);
        adapter = new NewsAdapter();
        rv.setAdapter(adapter);

        // Started after the adapter is attached, so the first result can be shown with
        // notifyDataSetChanged on that adapter.
        new LoadSavedTask().execute();
    }

    private void longMsg(String data) {
        Toast.makeText(SavedNewsActivity.this, data, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts the same as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The controller is closed when the activity is destroyed, whether by back or by the system; a
     * load still reading rows holds its own reference, so the database closes after that read.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.close();
    }

    /**
     * Reads every saved row in the background and then, on the main thread, refills the list and
     * either refreshes the adapter or shows the empty message.
     */
    private class LoadSavedTask extends AsyncTask<String, Void, List<Saved>> {
        @Override
        protected List<Saved> doInBackground(String... strings) {
            // The rows go into a list of the task's own, so the adapter's list does not change
            // under it off the main thread.
            List<Saved> rows = new ArrayList<>();
            SQLiteDatabase db = controller.getReadableDatabase();
            // Paired with releaseReference once the cursor is closed, so the database stays open
            // for this read.
            db.acquireReference();

            // Columns are read by index below, so the table's column order must be _id, title,
            // date-time, description, image, link, source.
            Cursor c = db.rawQuery("SELECT * FROM news ORDER BY _id DESC", null);
            while (c.moveToNext()) {
                Saved s = new Saved();
                s.set_id(c.getInt(0));
                s.setTitle(c.getString(1));
                s.setDate_time(c.getString(2));
                s.setDescription(c.getString(3));
                s.setImage(c.getString(4));
                s.setLink(c.getString(5));
                s.setSource(c.getString(6));

                rows.add(s);
            }
            c.close();
            db.releaseReference();

            return rows;
        }

        @Override
        protected void onPostExecute(List<Saved> rows) {
            super.onPostExecute(rows);
            // Runs on the main thread, so the adapter never reads a half-filled list.
            list.clear();
            list.addAll(rows);
            // With no rows the list is hidden and the message layout is shown, with its button
            // hidden; otherwise the adapter redraws every item.
            if (list.size() > 0)
                adapter.notifyDataSetChanged();
            else {
                rv.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                tv.setText("जतन केलेली बातमी सापडत नाही");
            }
        }
    }

    private class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {
        @NonNull
        @Override
        public NewsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_news, viewGroup, false);
            return new NewsHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull NewsHolder newsHolder, final int i) {
            newsHolder.tvTitle.setText(list.get(i).getTitle());
            // Only the text before the first "T" is shown: "xTy" shows "x", and a value with no
            // "T" shows whole.
            String string[] = list.get(i).getDate_time().split("T");
            newsHolder.tvDate.setText(string[0]);
            newsHolder.tvDesc.setText(list.get(i).getDescription());

            newsHolder.tvSource.setText(list.get(i).getSource());

            // The image URL loads with a spinner placeholder, and the error drawable appears if
            // the load fails.
            Picasso.with(SavedNewsActivity.this).load(list.get(i).getImage()).placeholder(R.drawable.progressbar_rotate).error(R.drawable.error).into(newsHolder.iv);
            // Each listener here calls list.get(i) at click time, using the position from this
            // bind.
            newsHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the title, description and link to WebActivity, with the isAsset and
                    // isText extras both false.
                    Intent intent = new Intent(SavedNewsActivity.this, WebActivity.class);
                    intent.putExtra("title", list.get(i).getTitle());
                    intent.putExtra("desc", list.get(i).getDescription());
                    intent.putExtra("link", list.get(i).getLink());
                    intent.putExtra("isAsset", false);
                    intent.putExtra("isText", false);
                    startActivity(intent);
                }
            });

            // The item layout's save control becomes a delete control on this screen; its icon and
            // label are set again on every bind.
            newsHolder.ivDel.setImageResource(R.drawable.ic_delete);
            newsHolder.tvDel.setText("हटवा");
            newsHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SavedNewsActivity.this);
                    builder.setTitle("चेतावणी");
                    builder.setMessage("आपण ही बातमी हटवू इच्छिता?");
                    builder.setPositiveButton("होय", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is removed by its _id before the new load, so that load no
                            // longer sees it; if it was the last row, the reload shows the empty
                            // message.
                            SQLiteDatabase db = controller.getWritableDatabase();
                            db.execSQL("DELETE FROM news WHERE _id='" + list.get(i).get_id() + "'");
                            longMsg("यशस्वीरित्या हटविले");
                            new LoadSavedTask().execute();
                        }
                    });
                    builder.setNegativeButton("नाही", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });

            newsHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The shared text is the title, description and link separated by blank lines,
                    // with Constant.SHARE2 appended directly after the link.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, list.get(i).getTitle() + "\n\n" + list.get(i).getDescription() + "\n\n" +
                            list.get(i).getLink() + Constant.SHARE2);
                    startActivity(Intent.createChooser(sendIntent, "अनुप्रयोग निवडा"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up each child view once per inflated item, so binding only sets values.
         */
        class NewsHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvDate, tvDesc, tvSource, tvDel;
            ImageView iv, ivDel;
            RelativeLayout btnDel, btnShare;
            LinearLayout ll;

            public NewsHolder(@NonNull View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.single_news_tv_title);
                tvDate = itemView.findViewById(R.id.single_news_tv_date);
                tvDesc = itemView.findViewById(R.id.single_news_tv_description);
                tvSource = itemView.findViewById(R.id.single_news_tv_source);
                tvDel = itemView.findViewById(R.id.singleSaveTV);

                iv = itemView.findViewById(R.id.single_news_iv);
                ivDel = itemView.findViewById(R.id.singleSaveIV);

                btnDel = itemView.findViewById(R.id.single_news_fav);
                btnShare = itemView.findViewById(R.id.single_news_share);
                ll = itemView.findViewById(R.id.single_news_item);
            }
        }
    }
}
