/*
 * Hosts the history screens. On first run it copies the bundled database into the app's databases
 * folder, then opens it with SQLCipher and shows FragItihasOne in the container. The open database
 * and the fragment manager are kept in static fields that this package's fragments read directly.
 * The database is closed in onDestroy.
 */
package com.dorteza.missionmpsc.in.itihas;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import com.dorteza.missionmpsc.in.R;
import com.dorteza.missionmpsc.in.util.Constant;
import com.dorteza.missionmpsc.in.util.StaticMethods;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

@SuppressWarnings("ALL")
public class ItihasActivity extends AppCompatActivity
{
    private String DBNAME = "itihas.db";
    /**
     * Shared open database that both history fragments query; valid from onCreate until onDestroy
     * closes it.
     */
    protected static SQLiteDatabase dbItihas;
    protected static FragmentManager fmItihas;
    public String FOLDERPATH;
    public String DBPATH;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // SQLCipher's native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(this);

        FOLDERPATH = getApplicationInfo().dataDir + "/databases/";
        DBPATH = FOLDERPATH + DBNAME;
        File dbFile = new File(DBPATH);
        // The copy runs only when no file exists yet, so an existing file, with anything written
        // to it, is kept.
        if (!dbFile.isFile()) {

            StaticMethods.copyDb(this, DBNAME, FOLDERPATH, DBPATH);

        }
        // The database is opened read write, and it must be opened with the same key used to
        // encrypt it.
        dbItihas = SQLiteDatabase.openDatabase(DBPATH, Constant.KEY, null, SQLiteDatabase.OPEN_READWRITE);
        fmItihas = getSupportFragmentManager();
        // The first fragment replaces the container without being added to the back stack.
        fmItihas.beginTransaction().replace(R.id.container_fl, new FragItihasOne("भारताचा इतिहास",DBPATH)).commit();
    }

    @Override
    public void onBackPressed()
    {
        // With two or more back-stack entries this pops one directly; with one or none it falls
        // back to the default back handling.
        if (fmItihas.getBackStackEntryCount() > 1)
        {
            fmItihas.popBackStack();
        } else
            {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        dbItihas.close();
    }
}
