/*
 * Hosts the English quiz screens and opens the SQLCipher database named by the "fileName" extra
 * under Constant.PATH. It publishes the database and fragment manager as static fields for the
 * fragments to use directly, so they are valid only after onCreate has run.
 */
package com.dorteza.missionmpsc.in.english;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.util.Constant;

import net.sqlcipher.database.SQLiteDatabase;

public class EnglishQuizActivity extends AppCompatActivity {

    private String fileName;
    public static SQLiteDatabase dbEng;
    public static FragmentManager fmEng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        fileName = getIntent().getExtras().getString("fileName");
        SQLiteDatabase.loadLibs(this);
        dbEng = SQLiteDatabase.openDatabase(Constant.PATH + fileName, Constant.KEY, null, SQLiteDatabase.OPEN_READWRITE);
        fmEng = getSupportFragmentManager();
        fmEng.beginTransaction().replace(R.id.container_fl, new FragEngOne()).commit();

    }

    @Override
    public void onBackPressed() {
        // Pops one fragment while more than one back-stack entry exists; otherwise default back
        // handling runs.
        if (fmEng.getBackStackEntryCount() > 1) {
            fmEng.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbEng.close();
    }
}
