/*
 * Application subclass that Android creates once per process before any screen. onCreate records
 * the instance for getInstance, seeds the notification counter, then starts Facebook and
 * OneSignal. OneSignal calls notificationReceived for each incoming push, which bumps the
 * "not_count" preference. getRequestQueue builds the shared Volley queue on first call, and each
 * screen calls trackScreenView from its onResume.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.notification.NotificationOpenedHandler;
import com.facebook.FacebookSdk;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * The application: starts OneSignal, with the handler that opens a tapped push and a count of the
 * pushes received for the menu's badge, and the Facebook SDK. Screen views are written to the log,
 * which stands in for the analytics service. Every screen sends its requests through the one Volley
 * queue that the application holds.
 */
public class MyApp extends Application implements OneSignal.NotificationReceivedHandler {

    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static MyApp instance;
    private RequestQueue requestQueue;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Seeds "0" on first run, so the parseInt in notificationReceived has a number to read on
        // the first push.
        if (StaticData.readUsingSharedPreference(this, "not_count").isEmpty()) {
            StaticData.storeUsingSharedPreference(this, "not_count", "0");
        }
        FacebookSdk.sdkInitialize(this);
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .setNotificationReceivedHandler(this)
                .init();
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        // Read-modify-write of the stored count, e.g. "3" is stored back as "4".
        int count = Integer.parseInt(StaticData.readUsingSharedPreference(this, "not_count"));
        StaticData.storeUsingSharedPreference(this, "not_count", String.valueOf(count + 1));
    }

    /** The application's one request queue, made on first use and kept while the process runs. */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // Any Context may be passed; the queue is stored on the application object and built with
        // it, so the passed activity is not kept. The method is synchronized, so two threads
        // cannot both build a queue.
        MyApp app = (MyApp) context.getApplicationContext();
        if (app.requestQueue == null) {
            app.requestQueue = Volley.newRequestQueue(app);
        }
        return app.requestQueue;
    }

    public void trackScreenView(String screenName) {
        Log.i("ScreenView", screenName);
    }
}
