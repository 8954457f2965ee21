/*
 * Base class for the Robolectric tests. Before each test it starts a new EventServer, points
 * URLS.BASEURL at it, and marks user 1 as signed in through shared preferences; after each test it
 * stops the server. Subclasses start screens with start(), wait on network replies with waitFor(),
 * and read results through next(), row(), touch(), text() and toast(). waitFor() idles the main
 * looper between short sleeps, so work that background threads post back to the main thread gets
 * to run.
 */
package com.elvavan.Eventbouyapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import eventserver.EventServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stand-in event server, signed in as user 1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A new instance is created per test, so no server is shared across tests.
     */
    protected EventServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = EventServer.start(0);
        // BASEURL is static, so it must be reset to the new server's address before any activity
        // builds a request.
        URLS.BASEURL = server.baseUrl();
        context = RuntimeEnvironment.getApplication();
        // Screens read the signed-in user id and the login status from these shared preferences.
        StaticData.storeUsingSharedPreference(context, "userid", "1");
        StaticData.storeUsingSharedPreference(context, "login_status", "yes");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the app's network answers and posted work run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        // The condition is checked before each round, so a condition that already holds returns at
        // once. Otherwise this runs up to 300 rounds of idle plus a 20 ms sleep, about six
        // seconds.
        for (int i = 0; i < 300 && !(met = condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs any work posted by the callback that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", met);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the lifecycle through resume and makes the screen visible, so its views
        // exist when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen the activity started last, checked to be the expected one. */
    protected static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        Intent[] found = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes it from the queue, so each started intent is returned only once.
        waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        // If the check fails, the message names the class that was actually started.
        assertTrue(found[0].getComponent().getClassName(), found[0].getComponent().getClassName().equals(expected.getName()));
        return found[0];
    }

    protected static void waitForRows(ListView list, int rows) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /** Makes NetworkCheck report no connection. */
    protected void offline() {
        // A null active network is what makes the app's connectivity check report offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Lays a list or grid out so that its rows exist as views. */
    protected static View row(AbsListView list, int position) {
        // The exact 720 by 4000 size lays out enough rows for these lists. The child index is
        // shifted by the first visible position.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Lays a RecyclerView out so that its rows exist as views. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // Finds the row through its view holder by adapter position rather than by child index.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Touches a row at the centre of one of its views, as a finger does, and lets the tap's click run. */
    protected static void touch(View row, int id) {
        View target = row.findViewById(id);
        // The target's bounds are mapped into the row's coordinates, so the down and up events
        // land on the target's centre. They are dispatched to the row, which lets the row's own
        // touch handling decide what is hit.
        Rect place = new Rect(0, 0, target.getWidth(), target.getHeight());
        ((ViewGroup) row).offsetDescendantRectToMyCoords(target, place);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, action, place.exactCenterX(), place.exactCenterY(), 0));
        }
        // Runs the click that the up event posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Object root, int id) {
        // The root may be an activity or a view; anything else fails the cast.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
