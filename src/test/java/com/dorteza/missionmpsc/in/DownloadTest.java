/*
 * Drives DownloadActivity against the local server on localhost:8642. One test taps a row, waits
 * for the success toast, checks the saved bytes against the server's file and then follows Up into
 * Home and the menu. The other points one package at a missing path and checks that no file or
 * .part remains.
 */
package com.dorteza.missionmpsc.in;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.missionmpsc.in.menu.FragMenu;
import com.dorteza.missionmpsc.in.testseries.MpscQuizActivity;
import com.dorteza.missionmpsc.in.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class DownloadTest extends HostSupport {

    private static String status(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.single_score_tv_score)).getText().toString();
    }

    @Test
    public void tapDownloadsPackageAndBackOpensHomeWhoseMenuOpensIt() throws Exception {
        // splashNext is the intent SplashActivity built in HostSupport's @Before, so this screen
        // starts just as the app would start it.
        DownloadActivity downloads = start(DownloadActivity.class, splashNext);
        RecyclerView rv = downloads.findViewById(R.id.rv_rv);
        assertEquals(4, rv.getAdapter().getItemCount());
        row(rv, 1).performClick();
        // The task runs in the background, so the test waits for its toast instead of asserting
        // right away.
        until(() -> "यशस्वीरित्या डाउनलोड केले".equals(ShadowToast.getTextOfLatestToast()));
        // SERVED[1] and R.array.files entry 1 ("MPSC_2") name the same package, so the bytes must
        // match exactly.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/" + SERVED[1]).toPath()),
                Files.readAllBytes(new File(Constant.PATH + "MPSC_2").toPath()));
        assertEquals("डाउनलोड केले", status(rv, 1));

        // Up calls onBackPressed, which finishes this screen and queues HomeActivity; follow then
        // starts that screen.
        downloads.onSupportNavigateUp();
        assertTrue(downloads.isFinishing());
        HomeActivity home = (HomeActivity) follow(downloads);
        until(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_fl) instanceof FragMenu);
        row(home.findViewById(R.id.rv_rv), 0).performClick();
        Intent quiz = next(home);
        assertEquals(MpscQuizActivity.class.getName(), quiz.getComponent().getClassName());
        // Row 0 of the menu opens the quiz on the package that was just downloaded.
        assertEquals("MPSC_2", quiz.getStringExtra("fileName"));
    }

    @Test
    public void packageTheHostLacksGivesMessageAndLeavesNoFile() {
        String served = Constant.DOWNLOAD[3];
        // A path the server lacks makes openStream fail; finally restores the shared static array
        // so later tests see the real path.
        Constant.DOWNLOAD[3] = "rq8i07k250fbuer/missing";
        try {
            DownloadActivity downloads = start(DownloadActivity.class, splashNext);
            RecyclerView rv = downloads.findViewById(R.id.rv_rv);
            row(rv, 3).performClick();
            until(() -> "डाउनलोड अयशस्वी, पुन्हा प्रयत्न करा".equals(ShadowToast.getTextOfLatestToast()));
            // Index 3 maps to "English", so neither the final file nor its .part may exist after
            // the failure.
            assertFalse(new File(Constant.PATH + "English").exists());
            assertFalse(new File(Constant.PATH + "English.part").exists());
            assertEquals("डाउनलोड करण्यासाठी टॅप करा", status(rv, 3));
        } finally {
            Constant.DOWNLOAD[3] = served;
        }
    }
}
