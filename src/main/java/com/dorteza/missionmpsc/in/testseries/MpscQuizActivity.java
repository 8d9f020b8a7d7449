/*
 * Hosts the test-series screens. It reads the database file name and the mode flag from the intent
 * extras, then opens that SQLCipher database under Constant.PATH with Constant.KEY. It puts the
 * database, the fragment manager and the mode flag in static fields that the fragments read. It
 * then shows FragMpscOne with a title built from the file and the mode. The database is closed in
 * onDestroy.
 */
package com.dorteza.missionmpsc.in.testseries;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.util.Constant;

import net.sqlcipher.database.SQLiteDatabase;

public class MpscQuizActivity extends AppCompatActivity {

    public static FragmentManager fmMpsc;
    public static SQLiteDatabase dbMpsc;
    public static boolean isMpscQuiz;
    private String fileName, title1, title2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        fileName = getIntent().getExtras().getString("fileName");
        isMpscQuiz = getIntent().getExtras().getBoolean("isMpscQuiz");

        // The native libraries are loaded before openDatabase.
        SQLiteDatabase.loadLibs(this);
        dbMpsc = SQLiteDatabase.openDatabase(Constant.PATH + fileName, Constant.KEY, null, SQLiteDatabase.OPEN_READWRITE);

        fmMpsc = getSupportFragmentManager();
        // "MPSC_2" in quiz mode gives the title "एम.पी.एस.सी. टेस्ट सिरीज".
        if (fileName.equals("MPSC_2"))
            title1 = "एम.पी.एस.सी.";
        else
            title1 = "महाभारती";
        if (isMpscQuiz)
            title2 = "टेस्ट सिरीज";
        else
            title2 = "वेगवान आवृत्ती";
        fmMpsc.beginTransaction().replace(R.id.container_fl,
                new FragMpscOne(title1 + " " + title2)).commit();
    }

    @Override
    public void onBackPressed() {
        // The first fragment is added without addToBackStack. With more than one entry one is
        // popped; otherwise the default back handling runs.
        if (fmMpsc.getBackStackEntryCount() > 1)
            fmMpsc.popBackStack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbMpsc.close();
    }
}
