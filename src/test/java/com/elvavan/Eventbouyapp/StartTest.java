/*
 * Tests of the app's start as its launcher entry runs it. The splash screen is resolved from the
 * package's launch intent, and the main looper's clock is advanced by hand. This checks that the
 * next screen starts no earlier than 2.9 seconds and by 3 seconds, and that it depends on whether
 * preferences hold a signed-in user.
 */
package com.elvavan.Eventbouyapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elvavan.Eventbouyapp.bwsmartcity.ConversationActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.Launcher_Activity;
import com.elvavan.Eventbouyapp.bwsmartcity.Login_Activity;
import com.elvavan.Eventbouyapp.common.StaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its host does: the manifest's application and launcher screen. */
public class StartTest extends AppTest {

    /** The screen the splash leads to, after checking that it waits its 3 seconds. */
    private String start() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass makes a launcher class that is not an Activity fail here, before it is built.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Nothing may be started at 2.9 seconds, but something must be by 3.0 seconds; peek leaves
        // the queue intact, and get then takes the intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String reached = shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
        System.out.println("Reached: " + reached.substring(reached.lastIndexOf('.') + 1));
        return reached;
    }

    @Test
    public void signedOutStartReachesLogin() throws Exception {
        // Clearing the shared preferences removes the signed-in user, so the splash should lead to
        // login.
        StaticData.cleareUsingSharedPreference(context);
        assertEquals(Login_Activity.class.getName(), start());
    }

    @Test
    public void signedInStartReachesNewsFeed() throws Exception {
        assertEquals(ConversationActivity.class.getName(), start());
    }

    @Test
    public void backingOutOfTheSplashOpensNoNextScreen() {
        ActivityController<Launcher_Activity> splash = Robolectric.buildActivity(Launcher_Activity.class).setup();
        splash.get().onBackPressed();
        // The full 3 seconds pass only after the splash is destroyed, so a delayed start scheduled
        // before back was pressed must not fire.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }
}
