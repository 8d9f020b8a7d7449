/*
 * Lists the news held in the static SplashActivity.listNews as a vertical feed. When that list is
 * null or empty, a fallback layout is shown with a button that asks HomeActivity.getNews to fetch
 * again and then checks the list once more. Each row shows the title, the date text before the
 * first "T", the description and an image loaded by Picasso. Tapping a row opens WebActivity with
 * the link. The save button, after a confirm dialog, inserts the item into the local news table
 * through MyController, and the share button sends it as plain text. The adapter reads the static
 * list on every bind and count, so rows reflect whatever it holds at that moment.
 */
package com.dorteza.missionmpsc.in.news;

import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.dorteza.missionmpsc.in.HomeActivity;
import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.SplashActivity;
import com.dorteza.missionmpsc.in.WebActivity;
import com.dorteza.missionmpsc.in.util.Constant;
import com.dorteza.missionmpsc.in.util.MyController;

public class FragNews extends Fragment {

    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    private NewsAdapter adapter;
    /**
     * Database helper created in onViewCreated and used only by the save dialog.
     */
    private MyController controller;
    private TextView tv;
    private Button btn;
    /**
     * Fallback layout shown in place of the list when there is no news.
     */
    private LinearLayout ll;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        rv = view.findViewById(R.id.rv_rv);
        tv = view.findViewById(R.id.rv_tv);
        btn = view.findViewById(R.id.rv_btn);
        ll = view.findViewById(R.id.rv_ll);
        srl = view.findViewById(R.id.rv_srl);
        // Swipe-to-refresh is off, so the retry button is the only way to reload.
        srl.setEnabled(false);
        controller = new MyController(getActivity());

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);

        loadData();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests fresh news and then re-reads listNews right away to choose between the
                // list and the fallback.
                HomeActivity.getNews(getActivity(), true);
                loadData();
            }
        });
    }

    /**
     * A null list and an empty list both show the fallback; only a non-empty list gets a new
     * adapter, which replaces any earlier one.
     */
    private void loadData() {

        if (SplashActivity.listNews != null) {

            if (SplashActivity.listNews.size() > 0) {
                ll.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                adapter = new NewsAdapter();
                rv.setAdapter(adapter);
            } else {
                rv.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
            }

        } else {
            rv.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
        }

    }

    private class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {

        @NonNull
        @Override
        public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_news, parent, false);
            return new NewsHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NewsHolder holder, final int position) {

            holder.tvTitle.setText(SplashActivity.listNews.get(position).getTitle());
            // Keeps only the text before the first "T". For example, "abcTxyz" shows "abc", and a
            // value with no "T" is shown whole.
            String[] sa = SplashActivity.listNews.get(position).getPublishDate().split("T");
            holder.tvDate.setText(sa[0]);
            holder.tvDesc.setText(SplashActivity.listNews.get(position).getDescription());
            // Shows a rotating placeholder while the image loads and the error drawable if loading
            // fails.
            Picasso.with(getActivity())
                    .load(SplashActivity.listNews.get(position).getImage())
                    .placeholder(R.drawable.progressbar_rotate)
                    .error(R.drawable.error)
                    .into(holder.iv);

            // isAsset and isText are both false, which tells WebActivity to load the link instead
            // of local or plain-text content.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", SplashActivity.listNews.get(position).getTitle());
                    intent.putExtra("desc", SplashActivity.listNews.get(position).getDescription());
                    intent.putExtra("link", SplashActivity.listNews.get(position).getLink());
                    intent.putExtra("isAsset", false);
                    intent.putExtra("isText", false);
                    getActivity().startActivity(intent);
                }
            });

            holder.btnFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Nothing is saved until the user confirms.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("आपण ही बातमी जतन करू इच्छिता?");

                    builder.setPositiveButton("होय", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The five placeholders are bound in order from the item, and source
                            // is a fixed literal. The full publish date is stored, not the
                            // shortened form shown in the row. Each confirmed tap runs one insert.
                            controller.getWritableDatabase().execSQL("INSERT INTO news(title, pDate, description, img, link, source) VALUES (?, ?, ?, ?, ?, 'Loksatta')",
                                    new Object[]{
                                            SplashActivity.listNews.get(position).getTitle(),
                                            SplashActivity.listNews.get(position).getPublishDate(),
                                            SplashActivity.listNews.get(position).getDescription(),
                                            SplashActivity.listNews.get(position).getImage(),
                                            SplashActivity.listNews.get(position).getLink()});
                            // execSQL throws an SQLException when the insert fails, so this toast
                            // only follows a successful write.
                            longMsg("यशस्वीरित्या जतन केले");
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

            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The text is the title, description and link separated by blank lines, with
                    // Constant.SHARE2 appended right after the link with no separator.
                    intent.putExtra(Intent.EXTRA_TEXT, SplashActivity.listNews.get(position).getTitle() + "\n\n" +
                            SplashActivity.listNews.get(position).getDescription() + "\n\n" +
                            SplashActivity.listNews.get(position).getLink() + Constant.SHARE2);
                    // The chooser lets the user pick the target app, with the Marathi prompt as
                    // its title.
                    startActivity(Intent.createChooser(intent, "अनुप्रयोग निवडा"));
                }
            });

        }

        @Override
        public int getItemCount() {
            // The adapter is only attached after loadData has seen a non-null, non-empty list.
            return SplashActivity.listNews.size();
        }

        /**
         * Holds the row's views, found once when the row is inflated. btnFav and btnShare are
         * layouts used as buttons, and ll is the clickable row body.
         */
        class NewsHolder extends RecyclerView.ViewHolder {

            public NewsHolder(@NonNull View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.single_news_tv_title);
                tvDate = itemView.findViewById(R.id.single_news_tv_date);
                tvDesc = itemView.findViewById(R.id.single_news_tv_description);
                iv = itemView.findViewById(R.id.single_news_iv);
                btnFav = itemView.findViewById(R.id.single_news_fav);
                btnShare = itemView.findViewById(R.id.single_news_share);
                ll = itemView.findViewById(R.id.single_news_item);
            }

            TextView tvTitle, tvDate, tvDesc;
            ImageView iv;
            RelativeLayout btnFav, btnShare;
            LinearLayout ll;
        }
    }

    /**
     * Shows s as a long toast, used to confirm a saved item.
     */
    private void longMsg(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
    }

}
