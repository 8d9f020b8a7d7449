/*
 * Checks the shared state SplashActivity sets in the test setup: key, news feed URL, storage path
 * and an empty news list. It then checks that the first launch opens DownloadActivity and that,
 * once back has been pressed there, a new splash opens HomeActivity.
 */
package com.dorteza.missionmpsc.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorteza.missionmpsc.in.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends HostSupport {

    @Test
    public void splashSetsSharedStateThenOpensDownloadsFirstAndHomeOnceDownloadsAreDone() {
        assertEquals(DownloadActivity.class.getName(), splashNext.getComponent().getClassName());
        assertEquals("local-key", Constant.KEY);
        assertEquals("http://localhost:8642/feed.xml", Constant.NEWS);
        assertTrue(Constant.PATH.endsWith("/Android/data/com.dorteza.missionmpsc.in/files/"));
        assertTrue(SplashActivity.listNews.isEmpty());

        DownloadActivity downloads = start(DownloadActivity.class, splashNext);
        // Back stores the download flag that the next splash reads.
        downloads.onBackPressed();
        // Consumes Home's intent from this screen so it does not mix with the new splash's intent
        // checked below.
        next(downloads);
        assertEquals(HomeActivity.class.getName(),
                next(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
    }
}
