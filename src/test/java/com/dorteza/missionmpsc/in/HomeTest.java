/*
 * Checks HomeActivity as the app starts it: the news fetch filling SplashActivity.listNews, the
 * bottom tabs, the two-step back exit, what happens when the feed fails or answers after the
 * screen has stopped, the intents behind each drawer and toolbar item, and the logged Firebase
 * token. Each test builds on HostSupport's splash setup and its wait helpers.
 */
package com.dorteza.missionmpsc.in;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.missionmpsc.in.dictionary.FragDictionary;
import com.dorteza.missionmpsc.in.dictionary.SavedDictionary;
import com.dorteza.missionmpsc.in.menu.FragMenu;
import com.dorteza.missionmpsc.in.news.FragNews;
import com.dorteza.missionmpsc.in.news.SavedNewsActivity;
import com.dorteza.missionmpsc.in.util.Constant;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class HomeTest extends HostSupport {

    /**
     * Selecting a tab swaps the fragment in R.id.home_fl, so the helper gives the looper 50 ms
     * before reading which fragment is there.
     */
    private static Fragment shown(HomeActivity home, int tab) {
        ((BottomNavigationView) home.findViewById(R.id.home_bnv)).setSelectedItemId(tab);
        idle(50);
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fl);
    }

    /**
     * Share and mail are wrapped in a chooser; the intent that was really built is its
     * EXTRA_INTENT.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void homeFetchesNewsThenShowsMenuTabsSwitchAndSecondBackLeaves() {
        HomeActivity home = home();
        // The feed served on localhost holds three items, and home() has already waited for the
        // menu that follows the fetch.
        assertEquals(3, SplashActivity.listNews.size());
        // Seven rows in the menu list that home() waited for.
        assertEquals(7, ((RecyclerView) home.findViewById(R.id.rv_rv)).getAdapter().getItemCount());
        assertTrue(shown(home, R.id.bottom_agralekh) instanceof FragNews);
        assertTrue(shown(home, R.id.bottom_dictionary) instanceof FragDictionary);
        home = (HomeActivity) recreate(); // a rotation re-creates the dictionary tab's fragment
        assertTrue(shown(home, R.id.bottom_menu) instanceof FragMenu);

        home.onBackPressed();
        idle(50);
        // The first back only shows the snackbar and keeps the screen; the second, checked below,
        // finishes it.
        assertFalse(home.isFinishing());
        assertEquals("Please again to exit", ((TextView) home.findViewById(
                com.google.android.material.R.id.snackbar_text)).getText().toString());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void feedErrorStatusAndAnswerAfterLeavingStillEndOnTheMenu() {
        String feed = Constant.NEWS;
        // A missing feed makes the fetch fail, yet the test still expects an empty list and the
        // menu.
        Constant.NEWS = "http://localhost:8642/missing.xml";
        home();
        assertTrue(SplashActivity.listNews.isEmpty());

        Constant.NEWS = feed;
        // Left before the answer comes: the main thread runs nothing until the state is saved.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().start().resume().pause()
                .stop().saveInstanceState(new Bundle()).get();
        // The answer arrives after the state was saved; the test then checks that the menu is
        // still put in place.
        until(() -> SplashActivity.listNews.size() == 3);
        idle(100);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_fl) instanceof FragMenu);
    }

    @Test
    public void drawerAndToolbarItemsStartTheirIntents() {
        HomeActivity home = home();
        Menu nav = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        Menu bar = ((Toolbar) home.findViewById(R.id.home_tb)).getMenu();
        // Drawer items whose intents name a class; the loop pops each started intent straight
        // after its item, so started[i] belongs to items[i].
        int[] items = {R.id.nav_saved_news, R.id.nav_saved_dictionary, R.id.nav_saved_booklist, R.id.nav_saved_syllabus};
        Intent[] started = new Intent[items.length];
        String[] classes = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            home.onNavigationItemSelected(nav.findItem(items[i]));
            started[i] = shadowOf(home).getNextStartedActivity();
            classes[i] = started[i].getComponent().getClassName();
        }
        assertArrayEquals(new String[]{SavedNewsActivity.class.getName(), SavedDictionary.class.getName(),
                WebActivity.class.getName(), WebActivity.class.getName()}, classes);
        assertEquals("dictionary", started[1].getStringExtra("fileName"));
        assertEquals("file:///android_asset/booklist.html", started[2].getStringExtra("link"));
        // With false as the default, the extra must be present and true.
        assertTrue(started[2].getBooleanExtra("isAsset", false));
        assertTrue(started[3].getStringExtra("link").startsWith("https://www.mpsc.gov.in/"));
        // With true as both defaults, this passes only if the isAsset and isText extras are both
        // present and false.
        assertFalse(started[3].getBooleanExtra("isAsset", true) || started[3].getBooleanExtra("isText", true));

        home.onNavigationItemSelected(nav.findItem(R.id.nav_rate));
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate item opens the store page for this package id with ACTION_VIEW.
        assertEquals("market://details?id=com.dorteza.missionmpsc.in", rate.getDataString());
        home.onNavigationItemSelected(nav.findItem(R.id.nav_invite));
        Intent invite = chosen(shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        // Invite shares Constant.SHARE1 as plain text through the chooser.
        assertEquals(Constant.SHARE1, invite.getStringExtra(Intent.EXTRA_TEXT));
        home.onNavigationItemSelected(nav.findItem(R.id.nav_email));
        Intent mail = chosen(shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The message/rfc822 type restricts the chooser to mail apps.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        home.onOptionsItemSelected(bar.findItem(R.id.action_saved_news));
        assertEquals(SavedNewsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onOptionsItemSelected(bar.findItem(R.id.action_saved_words));
        Intent words = shadowOf(home).getNextStartedActivity();
        assertEquals(SavedDictionary.class.getName(), words.getComponent().getClassName());
        assertEquals("dictionary", words.getStringExtra("fileName"));

        home.onNavigationItemSelected(nav.findItem(R.id.nav_downloaded));
        // The downloads item finishes Home as well as starting DownloadActivity.
        assertTrue(home.isFinishing());
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firebaseTokenIsLogged() {
        home();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("fcm");
        // Takes the last "fcm" log entry, so earlier entries under that tag do not matter.
        assertEquals("Token: " + FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(),
                logs.get(logs.size() - 1).msg);
    }
}
