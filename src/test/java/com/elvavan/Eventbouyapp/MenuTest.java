/*
 * Robolectric tests that drive the menu screen through the helpers inherited from AppTest: the
 * tests start screens, wait for list rows, read toasts and check which activity was started next.
 * The menu list is checked as filled from the server, as kept after a failed request, and as read
 * from storage while offline. Taps on rows are routed through Menu_Activity's item clicks, while
 * pushes go through MyApp and NotificationOpenedHandler. The static fields
 * Menu_Activity.toolbarTitle and latitudeStr carry state between a tap and the screen it opens, so
 * the tests read them directly.
 */
package com.elvavan.Eventbouyapp;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.bwsmartcity.AgendaActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.Menu_Activity;
import com.elvavan.Eventbouyapp.bwsmartcity.MyApp;
import com.elvavan.Eventbouyapp.bwsmartcity.NotificationActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.SpeakerActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.VenueActivity;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.MenuGridModel;
import com.elvavan.Eventbouyapp.model.NotificationModel;
import com.elvavan.Eventbouyapp.notification.NotificationOpenedHandler;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTest {

    /**
     * Every caller indexes into the full 19-row menu (Agenda at 0, Logout at 9, Awards at 11), so
     * this blocks until that many rows exist before handing the list back.
     */
    private static ListView menuList(Menu_Activity menu) throws InterruptedException {
        ListView list = menu.findViewById(R.id.listView);
        waitForRows(list, 19);
        return list;
    }

    private static void tap(ListView list, int position) {
        // The position doubles as the item id, and the row view is looked up first so the listener
        // gets the real view for that position.
        list.performItemClick(row(list, position), position, position);
    }

    /** The pop-up (not the progress dialog) the screen shows next. */
    private static AlertDialog popUp() throws InterruptedException {
        // The cast below relies on this wait having seen an AlertDialog that is showing; before
        // that, the latest dialog can still be another kind.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // Expects a dialog built with a message text, read from the platform's standard message
        // view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void menuIsListedFromServerThenFromStoredCopyOfflineAndWhenRequestFails() throws Exception {
        ListView list = menuList(start(Menu_Activity.class));
        assertEquals("Agenda", ((MenuGridModel) list.getAdapter().getItem(0)).getMenu_name());

        // With the server stopped the request fails, yet menuList still finds all 19 rows, so the
        // screen shows the menu stored by the first start along with the "Connection slow" toast.
        server.stop();
        menuList(start(Menu_Activity.class));
        assertEquals("Connection slow", toast());

        offline();
        // Offline, the rows are counted at once without waiting, so the stored menu must already
        // be in the adapter when start returns.
        ListView stored = start(Menu_Activity.class).findViewById(R.id.listView);
        assertEquals(19, stored.getAdapter().getCount());
        assertEquals("Connect", ((MenuGridModel) stored.getAdapter().getItem(18)).getMenu_name());
    }

    @Test
    public void menuIsStoredOverTheDatabaseTheOlderVersionLeft() throws Exception {
        // Stamping the database with version 2 and closing it makes the next DBHelper open go
        // through SQLiteOpenHelper's version-change handling; the menu start must still leave rows
        // stored for abouteventdetails.php.
        SQLiteDatabase old = new DBHelper(context).getWritableDatabase();
        old.setVersion(2);
        old.close();
        menuList(start(Menu_Activity.class));
        assertFalse(new DBHelper(context).getDataByWebService("abouteventdetails.php").isEmpty());
    }

    @Test
    public void entryOpensItsScreenOnlyWhenOnAndLogoutDoesNotReopenThePreviousScreen() throws Exception {
        Menu_Activity menu = start(Menu_Activity.class);
        ListView list = menuList(menu);
        tap(list, 0);
        next(menu, AgendaActivity.class);
        // toolbarTitle is static and is set from the tapped entry's name before the next screen
        // reads it.
        assertEquals("Agenda", Menu_Activity.toolbarTitle);

        tap(list, 11); // Awards, closed for user 1
        assertEquals("The winners are announced on the last day.", message(popUp()));
        assertNull(shadowOf(menu).getNextStartedActivity());

        offline();
        tap(list, 9); // Logout
        // Only the start of the toast is fixed, so the wording after the prefix may vary.
        waitFor(() -> toast() != null && toast().startsWith("Please check your Internet Connection"));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void venueAsksForLocationPermissionThenOpensOnlyWithAFix() throws Exception {
        Application app = (Application) context;
        ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // GPS is enabled up front so that, once permission is granted, the outcome depends only on
        // whether a last-known fix exists.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Menu_Activity menu = start(Menu_Activity.class);
        ListView list = menuList(menu);

        tap(list, 6);
        waitFor(() -> shadowOf(menu).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the request and starts the system permission activity; taking that
        // intent and then finding nothing more shows the venue screen did not open before the
        // grant.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(menu).getNextStartedActivity().getAction());
        assertNull(shadowOf(menu).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Robolectric never answers a permission request by itself, so the test replays the grant
        // using the request code the activity chose.
        menu.onRequestPermissionsResult(shadowOf(menu).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        next(menu, VenueActivity.class);
        assertEquals("12.97", Menu_Activity.latitudeStr);

        // Permission stays granted, so this second tap goes straight to the location lookup, which
        // now finds no fix.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        tap(list, 6);
        waitFor(() -> "Location Not Found".equals(toast()));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void receivedPushesShowOnNotificationBadgeUntilNotificationsAreOpened() throws Exception {
        MyApp app = (MyApp) context;
        // Pushes are fed to the application object directly with empty notifications; only their
        // number matters to the badge on row 8.
        app.notificationReceived(new OSNotification());
        app.notificationReceived(new OSNotification());
        // A controller is kept instead of start so that the same activity and list can be paused
        // and resumed after visiting notifications.
        ActivityController<Menu_Activity> controller = Robolectric.buildActivity(Menu_Activity.class).setup();
        Menu_Activity menu = controller.get();
        ListView list = menuList(menu);
        assertEquals(View.VISIBLE, row(list, 8).findViewById(R.id.menu_badge_layout).getVisibility());
        assertEquals("2", text(row(list, 8), R.id.menu_badge));

        tap(list, 8);
        next(menu, NotificationActivity.class);
        controller.pause().resume();
        // After notifications were opened, the resumed menu hides the badge rather than showing a
        // count of 0.
        assertEquals(View.GONE, row(list, 8).findViewById(R.id.menu_badge_layout).getVisibility());
    }

    @Test
    public void notificationsListsOnlyThoseSentToEveryoneOrToTheUser() throws Exception {
        ListView list = start(NotificationActivity.class).findViewById(R.id.listViewNotification);
        waitForRows(list, 2);
        assertEquals("Welcome", ((NotificationModel) list.getAdapter().getItem(0)).getNotificationTitle());
        assertEquals("Session moved", ((NotificationModel) list.getAdapter().getItem(1)).getNotificationTitle());
    }

    /**
     * Builds only the parts of a OneSignal open result that the handler reads: a payload titled
     * Summit whose additional data may be null, and an Opened action.
     */
    private static OSNotificationOpenResult opened(JSONObject additionalData) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = "Summit";
        payload.additionalData = additionalData;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = payload;
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        return result;
    }

    private Intent openedScreen(JSONObject additionalData) {
        new NotificationOpenedHandler().notificationOpened(opened(additionalData));
        // The handler is not an activity, so the screen it starts is read from the application's
        // shadow.
        return shadowOf((Application) context).getNextStartedActivity();
    }

    @Test
    public void openedPushOpensItsMenuScreenOrElseNotifications() throws Exception {
        Intent speakers = openedScreen(new JSONObject().put("menu_id", "3").put("menu_name", "Speakers"));
        assertEquals(SpeakerActivity.class.getName(), speakers.getComponent().getClassName());
        assertEquals("Speakers", Menu_Activity.toolbarTitle);

        // An unread count of 4 must read "0" once the notifications screen opened from the push
        // has started.
        StaticData.storeUsingSharedPreference(context, "not_count", "4");
        Intent plain = openedScreen(null);
        assertEquals(NotificationActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("NOTIFICATION", text(start(NotificationActivity.class, plain), R.id.toolbar_title));
        assertEquals("0", StaticData.readUsingSharedPreference(context, "not_count"));

        // menu_id 10 is Logout, which has no screen of its own, so the push falls back to
        // notifications and the title becomes NOTIFICATION.
        Intent noScreen = openedScreen(new JSONObject().put("menu_id", "10").put("menu_name", "Logout"));
        assertEquals(NotificationActivity.class.getName(), noScreen.getComponent().getClassName());
        assertEquals("NOTIFICATION", Menu_Activity.toolbarTitle);

        Intent noMenuId = openedScreen(new JSONObject().put("promo", "early-bird"));
        assertEquals(NotificationActivity.class.getName(), noMenuId.getComponent().getClassName());

        // An empty or non-numeric menu_id must not pick a screen; both values fall back to
        // notifications.
        for (String notANumber : new String[]{"", "speakers"}) {
            Intent opened = openedScreen(new JSONObject().put("menu_id", notANumber).put("menu_name", "Speakers"));
            assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void backOnMenuAsksBeforeLeavingTheApp() throws Exception {
        Menu_Activity menu = start(Menu_Activity.class);
        menuList(menu);
        menu.onBackPressed();
        AlertDialog confirm = popUp();
        assertEquals("Do you want to exit the app?", message(confirm));
        // Back only asks: the activity must keep running until the positive button is clicked, and
        // finishing is then polled.
        assertFalse(menu.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(menu::isFinishing);
    }
}
