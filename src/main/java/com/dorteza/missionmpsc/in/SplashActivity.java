/*
 * Sets up app-wide static state: empty news and file-flag lists, the news path and database key
 * from the native library, and the external files folder. After a two-second pause on a background
 * thread it closes itself and opens HomeActivity or DownloadActivity, depending on the saved
 * download flag.
 */
package com.dorteza.missionmpsc.in;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.dorteza.missionmpsc.in.util.Constant;
import com.dorteza.missionmpsc.in.util.Preference;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.toptas.rssconverter.RssItem;

public class SplashActivity extends AppCompatActivity {

    private Preference pref;
    /**
     * Shared with HomeActivity and recreated empty on every launch of this screen.
     */
    public static List<RssItem> listNews;
    public static List<Boolean> booleanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        listNews = new ArrayList<>();
        booleanList = new ArrayList<>();
        Constant.NEWS = getNews();
        // HomeActivity checks for its downloadable files in this folder.
        Constant.PATH = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/files/";
        pref = new Preference(this);
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    // an interrupted wait still moves on to the next screen
                } finally {
                    // Placed in finally so the screen moves on whether the sleep finishes or is
                    // interrupted.
                    finish();
                    if (pref.isDownload())
                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    else
                        startActivity(new Intent(SplashActivity.this, DownloadActivity.class));
                }
            }
        };
        // The thread starts before KEY is set below; the two-second sleep normally leaves enough
        // time before HomeActivity reads it.
        t.start();
        try {
            byte[] data = Base64.decode(getAPIKey(), Base64.DEFAULT);
            // UTF-8 is always supported, so the catch does not fire in practice; the trim drops
            // surrounding whitespace from the decoded text.
            Constant.KEY = new String(data, "UTF-8");
            Constant.KEY = Constant.KEY.trim();
        } catch (UnsupportedEncodingException ignore) {
        }
    }

    static {
        // Loads the native library when the class is initialised, before either native method can
        // be called.
        System.loadLibrary("native-lib");
    }

    private native String getAPIKey();

    private native String getNews();
}
