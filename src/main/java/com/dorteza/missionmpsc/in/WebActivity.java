/*
 * Shows either an HTML article read from an encrypted SQLCipher database or a web link in a
 * WebView, depending on the "isText" intent extra. In text mode, onCreate opens the database at
 * the "DBPATH" extra and starts LoadText, which queries the article off the UI thread and loads it
 * into the WebView. In link mode, it reads the title, description and link extras and calls
 * loadWebPage, or reloadPage when a remote link is requested offline. One ProgressDialog, pd,
 * serves both modes: it is shown in onCreate and whenever a page starts, and dismissed when
 * LoadText finishes or a page finishes. Back and Up step through WebView history before leaving.
 */
package com.dorteza.missionmpsc.in;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorteza.missionmpsc.in.util.Constant;
import com.dorteza.missionmpsc.in.util.StaticMethods;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class WebActivity extends AppCompatActivity {

    private WebView wv;
    /**
     * True when the link is a bundled page: such pages load even offline and get a fixed toolbar
     * title instead of the URL.
     */
    private boolean isAsset = false;

    private ProgressDialog pd;
    private boolean isText = false;
    /**
     * Set only in link mode; the share button builds its text from these three.
     */
    private String strTitle, strDesc, strLink;
    private FloatingActionButton fab;

    /**
     * Static, so each text-mode launch replaces it and the reference outlives the activity;
     * LoadText reads it from its background thread.
     */
    protected static SQLiteDatabase dbItihas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // SQLCipher's native libraries must be loaded before the openDatabase call in text mode.
        SQLiteDatabase.loadLibs(this);

        setSupportActionBar(findViewById(R.id.web_tb));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        wv = findViewById(R.id.web_wv);
        fab = findViewById(R.id.web_fab);

        // Every launch must carry extras, since getExtras() is dereferenced without a check.
        isText = getIntent().getExtras().getBoolean("isText");

        //Progress Dialog
        pd = new ProgressDialog(WebActivity.this);
        pd.setMessage("डेटा लोड होत आहे");
        // Shown before either branch; it stays up until LoadText.onPostExecute, onPageFinished or
        // the offline retry dialog dismisses it.
        pd.show();

        if (isText) {
            String id = getIntent().getExtras().getString("id");
            String mainTitle = getIntent().getExtras().getString("main_title");
            String subTitle = getIntent().getExtras().getString("sub_title");
            // The handle of an earlier text-mode launch is closed before the field is replaced.
            if (dbItihas != null)
                dbItihas.close();
            dbItihas = SQLiteDatabase.openDatabase(getIntent().getExtras().getString("DBPATH"), Constant.KEY, null, SQLiteDatabase.OPEN_READWRITE);
            // An empty subtitle also tells LoadText to match by id alone, e.g. id "5" with
            // subtitle "" shows mainTitle and queries only id=5.
            if (subTitle.equals("")) {
                getSupportActionBar().setTitle(mainTitle);
            } else {
                getSupportActionBar().setTitle(subTitle);
            }
            // Sharing is hidden in text mode because strTitle, strDesc and strLink are never set
            // there.
            fab.hide();
            new LoadText().execute(id, subTitle);
        } else {

            strTitle = getIntent().getExtras().getString("title");
            strDesc = getIntent().getExtras().getString("desc");
            strLink = getIntent().getExtras().getString("link");
            isAsset = getIntent().getExtras().getBoolean("isAsset");
            if (isAsset) {
                getSupportActionBar().setTitle("बुकलिस्ट");
            } else {
                getSupportActionBar().setTitle(strLink);
            }
            // A link with no description cannot be shared.
            if (strDesc.equals("")) {
                fab.hide();
            }

            // Online loads anything, offline loads only assets, and an offline remote link gets
            // the retry dialog.
            if (StaticMethods.isNetworkAvailable(WebActivity.this)) {
                loadWebPage();
            } else {
                if (isAsset) {
                    loadWebPage();
                } else {
                    reloadPage();
                }
            }
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Share text is the title, a blank line, the description, a blank line, then the
                // link with Constant.SHARE2 appended directly.
                sendIntent.putExtra(Intent.EXTRA_TEXT, strTitle + "\n\n" + strDesc + "\n\n" + strLink + Constant.SHARE2);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "choose app: "));
            }
        });
    }

    private void longMsg(String msg) {
        Toast.makeText(WebActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void reloadPage() {
        // The loading dialog from onCreate would otherwise stay up behind this one.
        pd.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
        builder.setMessage("इंटरनेट कनेक्शन गंडला आहे");
        builder.setPositiveButton("रीफ्रेश", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (StaticMethods.isNetworkAvailable(WebActivity.this)) {
                    loadWebPage();
                } else {
                    reloadPage();
                }
            }
        });

        builder.setNegativeButton("परत जा", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });

        builder.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage() {

        WebSettings webSettings = wv.getSettings();
        wv.getSettings().setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Replaces the whole user agent with the literal "Android".
        webSettings.setUserAgentString("Android");
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv.loadUrl(strLink);
        // Transparent background and software layer, the same setup LoadText applies for article
        // HTML.
        wv.setBackgroundColor(0x00000000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Clicked links load in this same WebView, and the toolbar title follows the new
                // URL.
                view.loadUrl(url);
                getSupportActionBar().setTitle(url);
                // True: the page is already loading above, so the WebView must not load it again.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any exception from showing the dialog is swallowed so a page callback never
                // crashes the activity.
                try {
                    pd.show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    pd.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so it also walks WebView history first.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Takes [id, subtitle] and returns the article HTML, or "" when nothing matches.
     */
    private class LoadText extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String detail = "";
            Cursor c;
            // Empty subtitle queries by id only; otherwise both id and title must match.
            if (strings[1].equals("")) {
                c = dbItihas.rawQuery("SELECT detail FROM details WHERE id=?", new String[]{String.valueOf(strings[0])});
            } else {
                c = dbItihas.rawQuery("SELECT detail FROM details WHERE id=? AND title=?", new String[]{String.valueOf(strings[0]), strings[1]});
            }

            // If several rows match, only the last row's detail is kept.
            while (c.moveToNext()) {
                detail = c.getString(0);
            }
            c.close();
            return detail;
        }

        @SuppressLint({"SetJavaScriptEnabled", "SetTextI18n"})
        @Override
        protected void onPostExecute(String detail) {
            super.onPostExecute(detail);
            // Dismissed before the WebView setup; the page itself then renders from the string
            // without network.
            pd.dismiss();

            WebSettings webSettings = wv.getSettings();

            webSettings.setJavaScriptEnabled(true);

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setSupportMultipleWindows(true);

            webSettings.setGeolocationEnabled(true);

            webSettings.setAppCacheEnabled(true);

            webSettings.setDatabaseEnabled(true);

            webSettings.setDomStorageEnabled(true);

            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);

            wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            wv.setBackgroundColor(0x00000000);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
            // An empty result loads as a blank page. The HTML is passed as it is, so a "%" or "#"
            // in it (e.g. a CSS colour) is not read as URL encoding.
            wv.loadDataWithBaseURL(null, detail, "text/html", "UTF-8", null);
        }
    }
}
