/*
 * Lists the words saved in the local "dictionary" table reached through MyController, and lets the
 * user open one or delete one or all of them. onCreate reads the "fileName" extra, then init binds
 * the views and assign creates the controller, the shared list and the adapter. SavedTask then
 * reads the rows off the main thread, and refills the list and refreshes the adapter on it. Every delete, single or all, runs
 * a new SavedTask afterwards, so the screen is rebuilt from the table rather than edited in place.
 * Tapping a word opens DictionaryDetailActivity for it.
 */
package com.dorteza.missionmpsc.in.dictionary;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.util.MyController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SavedDictionary extends AppCompatActivity {

    private DictionaryAdapter adapter;
    /**
     * Not used for the query here; it is only passed on to the detail screen with each tapped
     * word.
     */
    private String fileName;
    /**
     * One map per row, holding the keys "_id" and "english". The same instance is written by
     * SavedTask on the main thread and read by the adapter, so it is cleared and refilled rather
     * than replaced.
     */
    private List<HashMap<String, String>> list;
    private RecyclerView rv;
    /**
     * The empty-state panel, message and button from the shared layout; they are shown or hidden
     * only when the list comes back empty.
     */
    private LinearLayout ll;
    private TextView tv;
    private Button btn;
    private MyController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // getExtras() is assumed non-null, so this screen must be started with an Intent carrying
        // a "fileName" extra.
        fileName = getIntent().getExtras().getString("fileName");
        // Order matters: assign needs rv from init, and SavedTask needs the controller and list
        // that assign creates.
        init();
        assign();
        new SavedTask().execute();
    }

    private class SavedTask extends AsyncTask<String, Void, List<HashMap<String, String>>> {

        @Override
        protected List<HashMap<String, String>> doInBackground(String... strings) {
            // The rows go into a list of the task's own, so the adapter's list does not change
            // under it off the main thread.
            List<HashMap<String, String>> rows = new ArrayList<>();
            // Only two columns are selected, so indexes 0 and 1 below map to _id and english in
            // that order.
            Cursor c = controller.getReadableDatabase().rawQuery("SELECT _id, english FROM dictionary", null);
            while (c.moveToNext()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("_id", c.getString(0));
                map.put("english", c.getString(1));
                rows.add(map);
            }
            c.close();
            return rows;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> rows) {
            super.onPostExecute(rows);
            // Clearing first makes each reload replace the rows instead of appending. For example,
            // after deleting one of three words the list goes from 3 entries to 2, not 5.
            list.clear();
            list.addAll(rows);
            // Both branches notify the adapter so that rows still on screen disappear once the
            // table is emptied. The empty branch also shows the message panel and hides its
            // button.
            if (list.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
                ll.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                tv.setText("जतन केलेले शब्द उपलब्ध नाहीत");
            }
        }
    }

    private class DictionaryAdapter extends RecyclerView.Adapter<DictionaryAdapter.DictionaryHolder> {

        @Override
        public DictionaryAdapter.DictionaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_dictionary, parent, false);
            return new DictionaryHolder(v);
        }

        @Override
        public void onBindViewHolder(DictionaryAdapter.DictionaryHolder holder, final int position) {
            // Row text and the word sent to the detail screen both come from the "english" key of
            // the same map.
            holder.tv.setText(list.get(position).get("english"));
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SavedDictionary.this, DictionaryDetailActivity.class);
                    intent.putExtra("word", list.get(position).get("english"));
                    intent.putExtra("fileName", fileName);
                    // The isSaved flag tells DictionaryDetailActivity that the word came from the
                    // saved list.
                    intent.putExtra("isSaved", true);
                    startActivity(intent);
                }
            });
            holder.iv.setImageResource(R.drawable.ic_delete);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SavedDictionary.this);
                    builder.setTitle("चेतावणी");
                    builder.setMessage("आपण हा शब्द हटवू इच्छिता?");
                    builder.setPositiveButton("होय", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes only the row whose _id matches this item, bound as a
                            // parameter. The reload that follows rebuilds the list and updates the
                            // positions of the rows after it.
                            controller.getWritableDatabase().execSQL("DELETE FROM dictionary WHERE _id=?", new Object[]{list.get(position).get("_id")});
                            longMsg("शब्द यशस्वीरित्या हटवले");
                            new SavedTask().execute();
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
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so the rows change only after onPostExecute calls
            // notifyDataSetChanged.
            return list.size();
        }

        class DictionaryHolder extends RecyclerView.ViewHolder {

            TextView tv;
            ImageView iv;

            public DictionaryHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.single_dictionary_tv);
                iv = itemView.findViewById(R.id.single_dictionary_iv);
            }
        }
    }

    /**
     * Sets up the toolbar with up navigation and a title, then looks up the list and empty-state
     * views by their rv_* ids in activity_download.
     */
    private void init() {
        Toolbar tb = findViewById(R.id.download_tb);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("जतन केलेले शब्द");

        rv = findViewById(R.id.rv_rv);
        ll = findViewById(R.id.rv_ll);
        tv = findViewById(R.id.rv_tv);
        btn = findViewById(R.id.rv_btn);
    }

    /**
     * Builds the controller, the empty list and a vertical RecyclerView bound to the adapter. The
     * adapter shows nothing until SavedTask fills the list.
     */
    private void assign() {
        controller = new MyController(this);
        list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        adapter = new DictionaryAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is sent through normal back handling, so it behaves like the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_all, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete-all item opens the confirmation dialog. Every item, including this one,
        // still falls through to the superclass.
        if (item.getItemId() == R.id.action_del_all) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("चेतावणी");
            builder.setMessage("आपण सर्व शब्द हटवू इच्छिता?");
            builder.setPositiveButton("होय", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Has no WHERE clause, so every saved row is removed. The reload then takes
                    // the empty-list branch.
                    controller.getWritableDatabase().execSQL("DELETE FROM dictionary");
                    longMsg("सर्व शब्द यशस्वीरित्या हटवले");
                    new SavedTask().execute();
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
        return super.onOptionsItemSelected(item);
    }

    private void longMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
