/*
 * Shows a two-column grid of seven menu tiles. Each tile pairs a Marathi title with a drawable at
 * the same index. Tiles 0 to 4 are guarded by a flag in booleanList and open a quiz with a file
 * name from files when their flag is true. When the flag is false, a dialog offers to switch to
 * DownloadActivity. Tiles 5 and 6 always open their screens. Both lists come from the constructor,
 * or from static fields of SplashActivity and HomeActivity when the fragment is restored from
 * saved state.
 */
package com.dorteza.missionmpsc.in.menu;

import android.content.DialogInterface;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteza.missionmpsc.in.DownloadActivity;
import com.dorteza.missionmpsc.in.HomeActivity;
import com.dorteza.missionmpsc.in.NewspaperActivity;
import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.SplashActivity;
import com.dorteza.missionmpsc.in.english.EnglishQuizActivity;
import com.dorteza.missionmpsc.in.itihas.ItihasActivity;
import com.dorteza.missionmpsc.in.testseries.MpscQuizActivity;

import java.util.List;

public class FragMenu extends Fragment {
    private RecyclerView rv;
    private SwipeRefreshLayout srl;

    /**
     * Per-package flags read by index: 1 for the MPSC tiles 0 and 1, 2 for the Mahabharati tiles 2
     * and 3, 3 for the English tile 4. No other index is read here.
     */
    private List<Boolean> booleanList;

    /**
     * File names looked up with the same indices as booleanList, so tile 2 checks
     * booleanList.get(2) and opens files[2].
     */
    private String[] files;

    /**
     * Parallel to titles: the adapter uses images.length as the item count and indexes both arrays
     * by position, so the two must keep the same length and order.
     */
    private int[] images = {R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.seven};

    private String[] titles = {"एम.पी.एस.सी. टेस्ट सिरीज", "एम.पी.एस.सी. वेगवान आवृत्ती", "महाभारती टेस्ट सिरीज", "महाभारती वेगवान आवृत्ती", "इंग्रजी टेस्ट सिरीज", "भारताचा इतिहास", "वृत्तपत्र"};

    /**
     * Keeps the caller's list and array references in the fields.
     */
    public FragMenu(List<Boolean> booleanList, String[] files) {
        this.booleanList = booleanList;
        this.files = files;
    }

    /**
     * Used by the system when it re-creates the fragment, e.g. after a rotation; onCreate then
     * takes the shared lists that HomeActivity always passes.
     */
    public FragMenu() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation the no-arg constructor left both fields null, so they are refilled
        // from the static copies before any tile can be tapped.
        if (savedInstanceState != null) {
            booleanList = SplashActivity.booleanList;
            files = HomeActivity.files;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets AppCompat load vector drawables by resource id on older platform versions, which
        // the tile images set through setImageResource rely on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        rv = view.findViewById(R.id.rv_rv);
        srl = view.findViewById(R.id.rv_srl);
        // The shared recycler_view layout wraps the list in a swipe-refresh, and this fixed menu
        // has nothing to refresh.
        srl.setEnabled(false);

        // Two vertical columns; staggered rows let tiles of different heights pack without gaps.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        MenuAdapter adapter = new MenuAdapter();
        rv.setAdapter(adapter);
    }

    /**
     * Shows s as a long toast on the hosting activity.
     */
    private void longMsg(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
    }

    private class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {
        @NonNull
        @Override
        public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_menu, parent, false);
            return new MenuHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuHolder holder, final int position) {
            // The same position selects both the title and the image, so tile 4 shows the English
            // title with R.drawable.five.
            holder.tv.setText(FragMenu.this.titles[position]);
            holder.iv.setImageResource(FragMenu.this.images[position]);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final at bind time and picks the action. For
                    // example, tile 3 checks flag 2 and then calls openMpsc(false, files[2]),
                    // which is the Mahabharati fast-revision mode.
                    switch (position) {
                        case 0: {
                            //Open only if the offline package flag is set, else offer the download.
                            if (booleanList.get(1)) {
                                openMpsc(true, files[1]);
                            } else {
                                downloadDialog("कृपया 'एम.पी.एस.सी. टेस्ट सिरीज' चा ऑफलाइन पॅकेज डाउनलोड करा.");
                            }
                        }
                        break;

                        // Uses the same flag and file as tile 0 but passes false, so both modes
                        // come from one downloaded package.
                        case 1: {
                            if (booleanList.get(1)) {
                                openMpsc(false, files[1]);
                            } else {
                                downloadDialog("कृपया 'एम.पी.एस.सी. टेस्ट सिरीज' चा ऑफलाइन पॅकेज डाउनलोड करा.");
                            }
                        }
                        break;

                        case 2: {
                            if (booleanList.get(2)) {
                                openMpsc(true, files[2]);
                            } else {
                                downloadDialog("कृपया 'महाभारती टेस्ट सिरीज' चा ऑफलाइन पॅकेज डाउनलोड करा.");
                            }
                        }
                        break;

                        case 3: {
                            if (booleanList.get(2)) {
                                openMpsc(false, files[2]);
                            } else {
                                downloadDialog("कृपया 'महाभारती टेस्ट सिरीज' चा ऑफलाइन पॅकेज डाउनलोड करा.");
                            }
                        }
                        break;

                        case 4: {
                            if (booleanList.get(3)) {
                                // Unlike openMpsc, only the file name is sent here, under the same
                                // "fileName" key.
                                Intent intent = new Intent(getActivity(), EnglishQuizActivity.class);
                                intent.putExtra("fileName", files[3]);
                                getActivity().startActivity(intent);
                            } else {
                                downloadDialog("कृपया 'इंग्रजी टेस्ट सिरीज' चा ऑफलाइन पॅकेज डाउनलोड करा.");
                            }
                        }
                        break;

                        case 5: {
                            // Tiles 5 and 6 need no downloaded package, so they skip the flag
                            // check.
                            getActivity().startActivity(new Intent(getActivity(), ItihasActivity.class));
                        }
                        break;

                        case 6: {
                            getActivity().startActivity(new Intent(getActivity(), NewspaperActivity.class));
                        }
                        break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Seven tiles, taken from the image array.
            return images.length;
        }

        /**
         * Caches the title and image views once per inflated row so binding does not repeat
         * findViewById.
         */
        class MenuHolder extends RecyclerView.ViewHolder {

            TextView tv;
            ImageView iv;

            public MenuHolder(@NonNull View itemView) {
                super(itemView);

                tv = itemView.findViewById(R.id.single_menu_tv);
                iv = itemView.findViewById(R.id.single_menu_iv);

            }
        }
    }


    /**
     * Yes closes the hosting activity and opens DownloadActivity; No only closes the dialog. The
     * message tells which package is missing.
     */
    private void downloadDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("होय", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish() only schedules the activity's destruction, so getActivity() still
                // returns it for the startActivity call on the next line.
                getActivity().finish();
                getActivity().startActivity(new Intent(getActivity(), DownloadActivity.class));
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

    /**
     * isMpscQuiz becomes the extra of that name. true is passed for the test-series tiles and
     * false for the fast-revision tiles.
     */
    private void openMpsc(boolean isMpscQuiz, String file) {
        Intent intent = new Intent(getActivity(), MpscQuizActivity.class);
        intent.putExtra("fileName", file);
        // The receiving quiz activity reads both extras by these exact keys.
        intent.putExtra("isMpscQuiz", isMpscQuiz);
        getActivity().startActivity(intent);
    }
}
