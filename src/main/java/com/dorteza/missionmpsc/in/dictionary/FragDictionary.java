/*
 * A fragment for prefix search over the English words in HomeActivity.dbHome, listing up to ten
 * matches in a RecyclerView. A tap on a word opens DictionaryDetailActivity for it, and a tap on
 * its icon speaks it. The constructor flags say whether the dictionary file is downloaded; if not,
 * the list is replaced by a panel whose button leads to DownloadActivity. Each query change or
 * submit runs SearchTask, which reads the words in the background and then refills the shared list
 * and tells the adapter to redraw on the UI thread.
 */
package com.dorteza.missionmpsc.in.dictionary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.missionmpsc.in.DownloadActivity;
import com.dorteza.missionmpsc.in.HomeActivity;
import com.dorteza.missionmpsc.in.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;

public class FragDictionary extends Fragment {

    private SearchView sv;
    private Button btn;
    private RecyclerView rv;
    private DictionaryAdapter adapter;
    /**
     * Rewritten by SearchTask on the UI thread and read by DictionaryAdapter for count, text and
     * clicks.
     */
    private List<String> list;
    private String[] strArray;
    private String fileName;


    private boolean isDownloaded;
    private LinearLayout ll;

    private TextToSpeech textToSpeech;

    /**
     * Both values are kept in fields and in the saved state: isDownloaded picks list or download
     * panel, and fileName is passed to the detail screen.
     */
    public FragDictionary(boolean isDownloaded, String fileName) {
        this.isDownloaded = isDownloaded;
        this.fileName = fileName;
    }

    /**
     * Used by the system when it re-creates the fragment, e.g. after a rotation; onCreate then
     * takes both values back from the saved state.
     */
    public FragDictionary() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isDownloaded = savedInstanceState.getBoolean("isDownloaded");
            fileName = savedInstanceState.getString("fileName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isDownloaded", isDownloaded);
        outState.putString("fileName", fileName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_dictionary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        init(view);
        assign();
        // An initial empty query becomes the pattern "%", listing the first ten words before
        // anything is typed.
        if (isDownloaded) {
            if (HomeActivity.dbHome != null) {
                new SearchTask().execute("");
            }
        } else {
            rv.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity first keeps it off the back stack behind
                // DownloadActivity.
                getActivity().finish();
                startActivity(new Intent(getActivity(), DownloadActivity.class));
            }
        });

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (isDownloaded && HomeActivity.dbHome != null) {
                    new SearchTask().execute(query);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (isDownloaded && HomeActivity.dbHome != null) {
                    // Each keystroke starts a new task, so several may run one after another.
                    new SearchTask().execute(newText);
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engine is made anew with each view in assign.
        textToSpeech.shutdown();
    }

    private void longMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    private void init(View view) {
        sv = view.findViewById(R.id.frag_dictionary_sv);
        ll = view.findViewById(R.id.frag_dictionary_ll);
        btn = view.findViewById(R.id.frag_dictionary_btn);
        rv = view.findViewById(R.id.frag_dictionary_rv);
    }

    @SuppressLint("SetTextI18n")
    private void assign() {

        strArray = getActivity().getResources().getStringArray(R.array.files);

        list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);

        adapter = new DictionaryAdapter();
        rv.setAdapter(adapter);

        // The SearchView's inner text field is found by the appcompat id so its font and colors
        // can be set.
        EditText editText = sv.findViewById(androidx.appcompat.R.id.search_src_text);
        Typeface typeface;
        // Resources.getFont exists from API 26; older devices load the same font through
        // ResourcesCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeface = getActivity().getResources().getFont(R.font.jura);
        } else {
            typeface = ResourcesCompat.getFont(getActivity(), R.font.jura);
        }
        editText.setTypeface(typeface);
        editText.setTextColor(Color.BLACK);
        editText.setHintTextColor(Color.GRAY);
        editText.setHint("इंग्रजी शब्द शोधा");

        textToSpeech = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                textToSpeech.setLanguage(Locale.getDefault());
            }
        });
    }

    private class SearchTask extends AsyncTask<String, Void, List<String>> {

        @Override
        protected List<String> doInBackground(String... strings) {
            // The words are gathered in a list of the task's own; the shared list, which the
            // RecyclerView reads, changes only in onPostExecute.
            List<String> words = new ArrayList<>();
            // Prefix match: typing "ab" searches LIKE "ab%", capped at 10 rows, so at most ten
            // words are shown.
            Cursor c = HomeActivity.dbHome.rawQuery("SELECT english FROM dictionary WHERE english LIKE ? LIMIT 10", new String[]{strings[0] + "%"});
            while (c.moveToNext()) {
                words.add(c.getString(0));
            }
            c.close();
            return words;
        }

        @Override
        protected void onPostExecute(List<String> words) {
            super.onPostExecute(words);
            list.clear();
            list.addAll(words);
            // One full refresh per search, since the row count can change completely.
            adapter.notifyDataSetChanged();
        }
    }

    private class DictionaryAdapter extends RecyclerView.Adapter<DictionaryAdapter.DictionaryHolder> {

        @NonNull
        @Override
        public DictionaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_dictionary, parent, false);
            return new DictionaryHolder(view);
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(@NonNull DictionaryHolder holder, int position) {

            holder.tv.setText(list.get(position));

            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sv.clearFocus();
                    Intent intent = new Intent(getActivity(), DictionaryDetailActivity.class);
                    // Uses the position captured when this row was bound to pick the word.
                    intent.putExtra("word", list.get(position));
                    intent.putExtra("fileName", fileName);
                    // Always false here, so the detail screen shows its save button.
                    intent.putExtra("isSaved", false);
                    getActivity().startActivity(intent);
                }
            });

            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // QUEUE_FLUSH stops any earlier word before speaking this one.
                    textToSpeech.speak(list.get(position), TextToSpeech.QUEUE_FLUSH, null);
                    sv.clearFocus();
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class DictionaryHolder extends RecyclerView.ViewHolder {

            TextView tv;
            ImageView iv;

            public DictionaryHolder(@NonNull View itemView) {
                super(itemView);

                tv = itemView.findViewById(R.id.single_dictionary_tv);
                iv = itemView.findViewById(R.id.single_dictionary_iv);
            }
        }
    }
}
