/*
 * Shows the Hindi, Marathi and synonym entries for one English word from a downloaded encrypted
 * dictionary file, with options to save the word to a local table or hear it spoken. onCreate
 * reads the word, file name and isSaved extras, then init binds views, assign opens the file
 * read-only and sets up TextToSpeech, and ReadTask queries the entry in the background. ReadTask
 * fills strHindi, strMarathi and strSynonyms, which its onPostExecute, the save button and the
 * speak menu action all read afterwards.
 */
package com.dorteza.missionmpsc.in.dictionary;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.util.Constant;
import com.dorteza.missionmpsc.in.util.MyController;

import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class DictionaryDetailActivity extends AppCompatActivity {

    private TextView tvMarathi, tvHindi, tvSynonyms;
    private MyController controller;

    private String word, fileName;

    /**
     * Opened read-only in assign at Constant.PATH + fileName; only ReadTask queries it.
     */
    private SQLiteDatabase db = null;

    /**
     * Filled by ReadTask; null until it has run and found a row.
     */
    private String strHindi, strMarathi, strSynonyms;
    private Button btn;

    /**
     * True when opened from the saved-words list; it hides the save button.
     */
    private boolean isSaved = false;
    private TextToSpeech textToSpeech;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_detail);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        word = getIntent().getExtras().getString("word");
        fileName = getIntent().getExtras().getString("fileName");
        isSaved = getIntent().getExtras().getBoolean("isSaved");
        // Order matters: init binds btn, which assign may hide; assign opens db, which ReadTask
        // needs.
        init();
        assign();
        new ReadTask().execute(word);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DictionaryDetailActivity.this);
                builder.setMessage("आपण हा शब्द जतन करू इच्छिता?");
                builder.setPositiveButton("होय", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The saved table is keyed by the English word: if any row matches,
                        // nothing is inserted and only a message is shown.
                        android.database.Cursor saved = controller.getReadableDatabase()
                                .rawQuery("SELECT _id FROM dictionary WHERE english=?", new String[]{String.valueOf(word)});
                        int count = saved.getCount();
                        saved.close();
                        if (count > 0) {
                            longMsg("शब्द आधीच जतन केलेला आहे");
                        } else {
                            // Stores the four values currently held in the fields into
                            // MyController's own database.
                            controller.getWritableDatabase()
                                    .execSQL("INSERT INTO dictionary(english, hindi, marathi, synonyms) VALUES(?, ?, ?, ?)",
                                            new Object[]{String.valueOf(word), String.valueOf(strHindi),
                                                    String.valueOf(strMarathi), String.valueOf(strSynonyms)});
                            longMsg("यशस्वीरित्या जतन केले");
                        }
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

    @SuppressLint("SetTextI18n")
    private void init() {
        setSupportActionBar(findViewById(R.id.dictionary_detail_tb));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(word);

        tvMarathi = findViewById(R.id.dictionary_detail_tv_marathi);
        tvHindi = findViewById(R.id.dictionary_detail_tv_hindi);
        tvSynonyms = findViewById(R.id.dictionary_detail_tv_synonyms);
        btn = findViewById(R.id.dictionary_detail_btn);
    }

    private void assign() {
        controller = new MyController(DictionaryDetailActivity.this);
        db = SQLiteDatabase.openDatabase(Constant.PATH + fileName, Constant.KEY, null, SQLiteDatabase.OPEN_READONLY);
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The device default locale is applied without checking the init status.
                textToSpeech.setLanguage(Locale.getDefault());
            }
        });
        if (isSaved) {
            btn.setVisibility(View.GONE);
        }
        // Save stays off until ReadTask has filled the fields it stores.
        btn.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        textToSpeech.shutdown();
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.speak, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_speak) {
            // Speaks the word, then the raw synonym string; QUEUE_FLUSH cuts off anything already
            // being spoken.
            textToSpeech.speak(word + "\n" + strSynonyms, TextToSpeech.QUEUE_FLUSH, null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void longMsg(String msg) {
        Toast.makeText(DictionaryDetailActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    private class ReadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            // Synonyms from every matching row are appended here, while the Hindi and Marathi
            // fields keep only the last row's values.
            StringBuffer sb = new StringBuffer();

            Cursor c = db.rawQuery("SELECT * FROM dictionary WHERE english=?", new String[]{String.valueOf(strings[0])});

            while (c.moveToNext()) {
                // Column positions assume the table's column order: 1 Hindi, 2 Marathi, 3
                // synonyms.
                strHindi = c.getString(1);
                strMarathi = c.getString(2);
                strSynonyms = c.getString(3);

                // Splits on semicolon plus space, e.g. "big; large" becomes "\n• big\n• large", so
                // the text begins with a newline.
                String[] sArray = strSynonyms.split("; ");
                for (int i = 0; i < sArray.length; i++) {
                    sb.append("\n" + "• " + sArray[i]);
                }
            }
            c.close();

            return sb.toString();
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread, so the fields written in the background can be shown here.
            tvHindi.setText(strHindi);
            tvMarathi.setText(strMarathi);
            tvSynonyms.setText(s);
            btn.setEnabled(true);
        }
    }


}
