/*
 * Lists the four offline packages of R.array.files and downloads a tapped one from the package
 * host (R.string.package_host + Constant.DOWNLOAD[i] + Constant.END) into Constant.PATH. Up or back
 * marks the download step done and opens HomeActivity.
 */
package com.dorteza.missionmpsc.in;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteza.missionmpsc.in.util.Constant;
import com.dorteza.missionmpsc.in.util.Preference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Lists the packages and runs one DownloadTask per tap; every task shares the one ProgressDialog
 * pd and, when done, refreshes its row through adapter.
 */
public class DownloadActivity extends AppCompatActivity {

    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    private DownloadAdapter adapter;
    private ProgressDialog pd;
    private Preference pref;
    /**
     * files[i] pairs with title[i], images[i] and Constant.DOWNLOAD[i].
     */
    private String[] files;
    /**
     * Index-matched with files: getItemCount returns files.length, so R.array.files must have no
     * more than these four entries or binding a row reads past the end of title and images.
     */
    private String[] title = {"शब्दकोश", "एम.पी.एस.सी.", "महाभारती", "इंग्रजी टेस्ट सिरीज"};
    private int[] images = {R.drawable.two, R.drawable.one, R.drawable.three, R.drawable.five};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        init();
        assign();
    }

    private void init() {
        Toolbar tb = findViewById(R.id.download_tb);
        setSupportActionBar(tb);
        // Not null here, because setSupportActionBar was called on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("ऑफलाइन पॅकेज डाउनलोड");
        rv = findViewById(R.id.rv_rv);
        srl = findViewById(R.id.rv_srl);
        // Disabled, so a pull gesture never starts a refresh; the list only changes through
        // notifyItemChanged.
        srl.setEnabled(false);
    }

    private void assign() {
        pref = new Preference(this);
        // Loaded before the adapter is attached, because getItemCount and onBindViewHolder both
        // index into files.
        files = getResources().getStringArray(R.array.files);
        pd = new ProgressDialog(this);
        // With no cancel, the dialog blocks further taps while a download runs; only onPostExecute
        // dismisses it.
        pd.setCancelable(false);
        pd.setMessage("डाउनलोड होत आहे");
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        adapter = new DownloadAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends Up through the same path as back, so both routes set the flag and open
        // HomeActivity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Set whether or not any package was downloaded; StartTest shows that a later
        // SplashActivity then opens HomeActivity rather than this screen.
        pref.setDownload(true);
        // Finishing before starting Home takes this screen off the back stack, so back from Home
        // does not come here.
        finish();
        startActivity(new Intent(this, HomeActivity.class));
    }

    private void longMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Downloads package i into a ".part" file that becomes files[i] only when the whole body has
     * arrived, so a failed download leaves nothing behind.
     */
    private class DownloadTask extends AsyncTask<Integer, Void, Boolean> {

        /**
         * Set in doInBackground and read in onPostExecute, so the row that gets refreshed is the
         * one that was downloaded.
         */
        private int i;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            i = integers[0];
            new File(Constant.PATH).mkdirs();
            // For index 1 with files[1] "MPSC_2", data goes to PATH + "MPSC_2.part" and is renamed
            // to PATH + "MPSC_2" once complete.
            File part = new File(Constant.PATH + files[i] + ".part");
            try {
                // A URL the host does not serve makes openStream throw an IOException, which the
                // catch turns into a false result.
                InputStream is = new URL(getString(R.string.package_host) + Constant.DOWNLOAD[i] + Constant.END).openStream();
                OutputStream os = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                int length;
                // read blocks until at least one byte arrives or returns -1 at the end, so the
                // loop ends only at end of stream.
                while ((length = is.read(buffer)) > 0)
                    os.write(buffer, 0, length);
                os.close();
                is.close();
                // The final name appears only after every byte is written and both streams are
                // closed, so the exists() check in onBindViewHolder never sees a half-written
                // package.
                return part.renameTo(new File(Constant.PATH + files[i]));
            } catch (IOException e) {
                part.delete();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            super.onPostExecute(done);
            pd.dismiss();
            longMsg(done ? "यशस्वीरित्या डाउनलोड केले" : "डाउनलोड अयशस्वी, पुन्हा प्रयत्न करा");
            // Rebinding row i runs the exists() check again, so its status text changes only if
            // the file is now present.
            adapter.notifyItemChanged(i);
        }
    }

    private class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadHolder> {
        @NonNull
        @Override
        public DownloadHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.single_score, viewGroup, false);
            return new DownloadHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull DownloadHolder holder, final int position) {
            holder.iv.setImageResource(images[position]);
            holder.tvTitle.setText(title[position]);
            // Status comes from the file system on each bind, not from a stored flag, so a package
            // copied in by other means also shows as downloaded.
            if (new File(Constant.PATH + files[position]).exists())
                holder.tvScore.setText("डाउनलोड केले");
            else
                holder.tvScore.setText("डाउनलोड करण्यासाठी टॅप करा");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is final and captured here, so each tap downloads the package of
                    // the row that was tapped.
                    new DownloadTask().execute(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.length;
        }

        class DownloadHolder extends RecyclerView.ViewHolder {

            TextView tvTitle, tvScore;
            ImageView iv;

            public DownloadHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.single_score_tv_title);
                tvScore = itemView.findViewById(R.id.single_score_tv_score);
                iv = itemView.findViewById(R.id.single_score_iv);
            }
        }
    }
}
