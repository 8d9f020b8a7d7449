/*
 * Shows a fixed list of newspaper names in a RecyclerView, and tapping a row opens WebActivity on
 * that paper's site. The title and links arrays are parallel and are read by adapter position. The
 * screen reuses the download layout's toolbar, list and refresh views.
 */
package com.dorteza.missionmpsc.in;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class NewspaperActivity extends AppCompatActivity {

    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    /**
     * title[i] pairs with links[i]; the lengths must match because getItemCount counts only title.
     */
    private String[] title = {"Loksatta", "Maharashtratimes", "Sakal", "Lokmat",
            "The Hindu", "Indian Express", "Times of India"};
    private String[] links = {"https://www.loksatta.com/", "https://maharashtratimes.indiatimes.com/",
            "https://www.esakal.com/", "https://www.lokmat.com/",
            "https://www.thehindu.com/", "https://indianexpress.com/",
            "https://timesofindia.indiatimes.com/"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses activity_download, so the view ids looked up in init come from that layout.
        setContentView(R.layout.activity_download);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        init();
        assign();
    }

    private void init() {
        Toolbar tb = findViewById(R.id.download_tb);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("वृत्तपत्र");
        rv = findViewById(R.id.rv_rv);
        srl = findViewById(R.id.rv_srl);
        // Pull-to-refresh is turned off because the list never changes.
        srl.setEnabled(false);
    }

    private void assign() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        NewspaperAdapter adapter = new NewspaperAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back and returns to the previous screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Has no data of its own; it reads the outer activity's arrays directly.
     */
    private class NewspaperAdapter extends RecyclerView.Adapter<NewspaperAdapter.NewspaperHolder> {
        @NonNull
        @Override
        public NewspaperAdapter.NewspaperHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.single_newspaper, viewGroup, false);
            return new NewspaperHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull NewspaperAdapter.NewspaperHolder newspaperHolder, final int position) {
            newspaperHolder.tv.setText(title[position]);
            // Every row shows the same drawable; only the text differs.
            newspaperHolder.iv.setImageResource(R.drawable.seven);
            newspaperHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent j = new Intent(NewspaperActivity.this, WebActivity.class);
                    // Uses the position captured at bind time, which stays correct because the
                    // list is fixed.
                    j.putExtra("title", title[position]);
                    j.putExtra("desc", "");
                    j.putExtra("link", links[position]);
                    j.putExtra("isAsset", false);
                    j.putExtra("isText", false);
                    startActivity(j);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes only from the titles array.
            return title.length;
        }

        class NewspaperHolder extends RecyclerView.ViewHolder {

            TextView tv;
            ImageView iv;

            public NewspaperHolder(@NonNull View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.single_newspaper_tv);
                iv = itemView.findViewById(R.id.single_newspaper_iv);
            }
        }
    }
}
