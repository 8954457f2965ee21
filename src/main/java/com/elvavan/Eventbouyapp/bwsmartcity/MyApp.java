package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.Application;
import android.util.Log;

import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.notification.NotificationOpenedHandler;
import com.facebook.FacebookSdk;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * The application: starts OneSignal, with the handler that opens a tapped push and a count of the
 * pushes received for the menu's badge, and the Facebook SDK. Screen views are written to the log,
 * which stands in for the analytics service.
 */
public class MyApp extends Application implements OneSignal.NotificationReceivedHandler {

    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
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
        int count = Integer.parseInt(StaticData.readUsingSharedPreference(this, "not_count"));
        StaticData.storeUsingSharedPreference(this, "not_count", String.valueOf(count + 1));
    }

    public void trackScreenView(String screenName) {
        Log.i("ScreenView", screenName);
    }
}
