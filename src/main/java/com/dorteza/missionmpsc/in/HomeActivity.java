/*
 * Hosts the main screen: a toolbar with a navigation drawer, a bottom navigation bar and one
 * fragment container that shows the menu, news or dictionary fragment. On creation it checks which
 * files from R.array.files exist under Constant.PATH, opens the first one as a SQLCipher database,
 * and then either shows the menu at once or fetches the RSS news first. The fragment manager,
 * database, file names and news list sit in static fields shared with fragments and the static
 * getNews. SplashActivity must run first, because it creates the shared lists and sets
 * Constant.PATH, KEY and NEWS.
 */
package com.dorteza.missionmpsc.in;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dorteza.missionmpsc.in.dictionary.FragDictionary;
import com.dorteza.missionmpsc.in.dictionary.SavedDictionary;
import com.dorteza.missionmpsc.in.menu.FragMenu;
import com.dorteza.missionmpsc.in.news.FetchInterface;
import com.dorteza.missionmpsc.in.news.FragNews;
import com.dorteza.missionmpsc.in.news.SavedNewsActivity;
import com.dorteza.missionmpsc.in.util.Constant;
import com.dorteza.missionmpsc.in.util.Preference;

import java.io.File;
import java.io.IOException;

import me.toptas.rssconverter.RssConverterFactory;
import me.toptas.rssconverter.RssFeed;
import net.sqlcipher.database.SQLiteDatabase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Used for the drawer and also as the view the exit Snackbar attaches to.
     */
    private DrawerLayout drawer;
    /**
     * Static so that the static getNews can swap the fragment in home_fl when a fragment calls it;
     * it holds the manager of the most recently created HomeActivity.
     */
    public static FragmentManager fmHome;
    /**
     * Set on the first back press at the root and reset 1800 ms later; a second press inside that
     * window exits.
     */
    private boolean back = false;
    /**
     * Assigned only when files[0] exists on disk; otherwise it keeps its earlier value, which is
     * null on a fresh process.
     */
    public static SQLiteDatabase dbHome;
    private Preference pref;
    /**
     * Index i here lines up with index i of SplashActivity.booleanList.
     */
    public static String[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // SQLCipher's native libraries have to be loaded before openDatabase is called below.
        SQLiteDatabase.loadLibs(this);
        Toolbar toolbar = findViewById(R.id.home_tb);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        BottomNavigationView bnv = findViewById(R.id.home_bnv);
        bnv.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        pref = new Preference(this);
        files = getResources().getStringArray(R.array.files);
        // Cleared first so that creating the activity again does not append a second set of flags.
        // For example, three names where only the first is on disk give [true, false, false].
        SplashActivity.booleanList.clear();
        for (int i = 0; i < files.length; i++) {
            SplashActivity.booleanList.add(new File(Constant.PATH + files[i]).exists());
        }
        // Only the first file is opened as a database, using the key that SplashActivity decoded.
        if (SplashActivity.booleanList.get(0))
            dbHome = SQLiteDatabase.openDatabase(Constant.PATH + files[0], Constant.KEY, null, SQLiteDatabase.OPEN_READONLY);
        fmHome = getSupportFragmentManager();
        // A news list already filled by an earlier fetch shows the menu at once. Otherwise getNews
        // shows the menu when the call ends, on success or failure, because isFragment is false.
        if (SplashActivity.listNews.size() > 0)
            fmHome.beginTransaction().replace(R.id.home_fl, new FragMenu(SplashActivity.booleanList,
                    files)).commit();
        else
            getNews(this, false);
        // The token is only written to the log.
        firebaseToken();
    }

    private void firebaseToken() {
        // The catch covers only getting the instance and adding the listener; the callback runs
        // later, outside it.
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            String token = task.getResult().getToken();
                            Log.i("fcm", "Token: " + token);
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: an open drawer closes first, then the fragment back stack
        // pops, then the two-press exit applies.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Pops only while more than one entry is left, so the last entry stays and the exit
            // check runs instead.
            if (fmHome.getBackStackEntryCount() > 1)
                fmHome.popBackStack();
            else {
                if (back)
                    super.onBackPressed();
                else {
                    back = true;
                    Snackbar.make(drawer, "Please again to exit", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    // The handler is created on the main thread, so the reset runs on its looper
                    // after 1800 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            back = false;
                        }
                    }, 1800);
                }
            }
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.nav_saved_news:
                startActivity(new Intent(this, SavedNewsActivity.class));
                break;

            case R.id.nav_saved_dictionary:
                Intent i = new Intent(this, SavedDictionary.class);
                // The dictionary screen gets the same first file name that was opened as dbHome.
                i.putExtra("fileName", files[0]);
                startActivity(i);
                break;

            case R.id.nav_saved_booklist:
                Intent j = new Intent(this, WebActivity.class);
                j.putExtra("title", "");
                j.putExtra("desc", "");
                // The booklist page comes from the app's bundled assets, so isAsset is true; the
                // syllabus entry below passes a web page with isAsset false.
                j.putExtra("link", "file:///android_asset/booklist.html");
                j.putExtra("isAsset", true);
                j.putExtra("isText", false);
                startActivity(j);
                break;

            case R.id.nav_saved_syllabus:
                Intent k = new Intent(this, WebActivity.class);
                k.putExtra("title", "");
                k.putExtra("desc", "");
                k.putExtra("link", "https://www.mpsc.gov.in/Site/Common/ViewPdfList.aspx?Doctype=6d183662-3fc2-46c2-a4f2-2616e79715bc");
                k.putExtra("isAsset", false);
                k.putExtra("isText", false);
                startActivity(k);
                break;

            case R.id.nav_downloaded:
                // Home is finished before DownloadActivity starts, so pressing back there does not
                // come back to this screen.
                finish();
                startActivity(new Intent(this, DownloadActivity.class));
                break;

            case R.id.nav_rate:
                try {
                    // The market scheme needs a store app; if no app handles it, the
                    // ActivityNotFoundException branch opens the store's web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException a) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.nav_invite:
                // A toast saying "share" appears before the chooser opens.
                longMsg("share");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE1);
                startActivity(Intent.createChooser(intent, "choose app: "));
                break;

            case R.id.nav_email:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setData(Uri.parse("mailto:"));
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Mission MPSC");
                // The chooser offers the apps that handle the message/rfc822 type.
                sendIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(sendIntent, "send email"));
                break;

        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dbHome != null)
            dbHome.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // These toolbar actions repeat the drawer's saved news and saved words entries.
            case R.id.action_saved_news:
                startActivity(new Intent(this, SavedNewsActivity.class));
                break;

            case R.id.action_saved_words:
                Intent i = new Intent(this, SavedDictionary.class);
                i.putExtra("fileName", files[0]);
                startActivity(i);
                break;
        }
        // Returns super's result even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    private void longMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Each tab replaces the content of home_fl without adding to the back stack. True marks the
     * tab as selected, and false for an unknown id leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.bottom_agralekh:
                    fmHome.beginTransaction().replace(R.id.home_fl, new FragNews()).commit();
                    return true;
                case R.id.bottom_dictionary:
                    // The dictionary fragment gets the existence flag and the name of the first
                    // file.
                    fmHome.beginTransaction().replace(R.id.home_fl, new FragDictionary(SplashActivity.booleanList.get(0),
                            files[0])).commit();
                    return true;
                case R.id.bottom_menu:
                    fmHome.beginTransaction().replace(R.id.home_fl, new FragMenu(SplashActivity.booleanList, files)).commit();
                    return true;
            }
            return false;
        }
    };

    /**
     * Static so that fragments can refresh the news. It uses fmHome, so a HomeActivity must
     * already exist. A dialog that cannot be cancelled blocks the screen until the call ends.
     */
    public static void getNews(final Context context, final boolean isFragment) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setCancelable(false);
        pd.setMessage("बातमी लोड होत आहे");
        pd.show();
        // The request path is Constant.NEWS, resolved against the base URL, and the RSS converter
        // parses the body into an RssFeed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://github.com")
                .addConverterFactory(RssConverterFactory.create())
                .build();

        FetchInterface fetchInterface = retrofit.create(FetchInterface.class);
        // Finally call the services
        Call<RssFeed> call = fetchInterface.getRss(Constant.NEWS);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers callbacks
        // on the main thread, so the dialog and fragment work here is allowed.
        call.enqueue(new Callback<RssFeed>() {
            @Override
            public void onResponse(Call<RssFeed> call, Response<RssFeed> response) {
                // An error status (e.g. 404 or 500) has no feed in its body, so it counts as a
                // failed fetch.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                pd.dismiss();
                // The old list is emptied before the field points at the new one, so any code
                // still holding the old list sees it empty.
                SplashActivity.listNews.clear();
                SplashActivity.listNews = response.body().getItems();
                // The answer may come after the user has left the screen and its state was saved.
                fmHome.beginTransaction().replace(R.id.home_fl, new FragMenu(SplashActivity.
                        booleanList, files)).commitAllowingStateLoss();
            }

            @Override
            public void onFailure(Call<RssFeed> call, Throwable t) {
                pd.dismiss();
                // On the first load (isFragment false) the menu appears even without news; from a
                // fragment the screen stays as it is and a toast asks the user to try again.
                if (!isFragment)
                    fmHome.beginTransaction().replace(R.id.home_fl, new FragMenu(SplashActivity.
                            booleanList, files)).commitAllowingStateLoss();
                else
                    Toast.makeText(context, "पुन्हा प्रयत्न करा", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
