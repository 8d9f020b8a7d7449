package com.dorteza.missionmpsc.in;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.missionmpsc.in.menu.FragMenu;
import com.dorteza.missionmpsc.in.util.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/**
 * Robolectric plays the phone; the stand-in server of stubs/server serves on localhost:8642.
 * Every test starts as the app does, with SplashActivity setting the shared state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostSupport {

    static {
        // On a phone Retrofit hands enqueue's callbacks to the main thread; it tells a phone by
        // the VM's name, so its platform is chosen under that name once, before any call.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }

    /** The package files of R.array.files, in Constant.DOWNLOAD's order, as the server holds them. */
    static final String[] SERVED = {"vdr7lsw5xthw2l3/dicationary.db", "vigsn0dogqyf1a8/mpsc.db",
            "e89uwflzq2v4pdd/mahabharti.db", "rq8i07k250fbuer/english.db"};

    protected Intent splashNext;

    @Before
    public void splash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splashNext = next(splash);
    }

    /** Waits for the activity to start another one (from any thread), and returns that intent. */
    protected static Intent next(Activity activity) {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null)
                return intent;
            idle(50);
        }
        throw new AssertionError("no activity started");
    }

    /** Lets the main looper and background work run for about ms milliseconds. */
    protected static void idle(long ms) {
        for (long t = 0; t < ms; t += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (background tasks, network) or fails after 10 s. */
    protected static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean())
                return;
            idle(50);
        }
        throw new AssertionError("condition not met");
    }

    /** Puts package i where a download would, straight from the server's folder. */
    protected static void install(int i) throws Exception {
        String[] files = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.files);
        new File(Constant.PATH).mkdirs();
        Files.copy(new File("stubs/server/" + SERVED[i]).toPath(), new File(Constant.PATH + files[i]).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /** Starts Home with the intent SplashActivity builds and waits for the menu (after the news fetch). */
    protected static HomeActivity home() {
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        until(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_fl) instanceof FragMenu);
        return home;
    }

    /** The activity that start() made last, for tests that destroy or re-create it. */
    protected static ActivityController<? extends Activity> started;

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        started = controller;
        idle(100);
        return controller.get();
    }

    /** Re-creates the activity that start() made last, as a rotation does, and returns the new one. */
    protected static Activity recreate() {
        started.recreate();
        idle(100);
        return started.get();
    }

    /**
     * Runs the action, then lets the AsyncTasks that it starts read in the background and stops
     * there: their onPostExecute has not run on the main thread yet.
     */
    protected static void beforeRedraw(Runnable action) throws Exception {
        CountDownLatch go = new CountDownLatch(1), done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                go.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        action.run();
        go.countDown();
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Starts the screen that the activity asked for. */
    protected static Activity follow(Activity from) throws Exception {
        Intent intent = next(from);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Lays the list out and returns the view of row i. */
    protected static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }
}
