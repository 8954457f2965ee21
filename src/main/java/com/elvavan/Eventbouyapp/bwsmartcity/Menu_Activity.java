/*
 * Builds and runs the event's main menu screen. On creation it posts two Volley requests: a
 * menu-status check, and a request for event details. The event-details reply is stored in the
 * local database and then parsed, and the same stored copy is parsed when there is no network or a
 * request fails. parseData keeps the parsed JSON in myResponse, and setMyAdapter rebuilds the list
 * rows from its "menu" array. Tapping a row asks CheckStatus whether that menu id is available,
 * then maps the id to a screen; venue goes through permission and GPS checks, and logout posts to
 * the server before clearing the session.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.MenuGridAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.MenuGridModel;
import com.elvavan.Eventbouyapp.model.MenuStatusResponse;
import com.elvavan.Eventbouyapp.utility.CheckStatus;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.GPSTracker;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.elvavan.Eventbouyapp.utility.callback;
import com.crashlytics.android.Crashlytics;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;
import com.linkedin.platform.LISessionManager;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu_Activity extends AppCompatActivity {

    /**
     * List widget bound to adapterMenu; its item clicks drive all menu navigation below.
     */
    private ListView gridviewMenu;
    /**
     * The same list instance is handed to the adapter, so setMyAdapter clears and refills it in
     * place; replacing the object would leave the adapter showing the old rows.
     */
    ArrayList<MenuGridModel> rowItemsMenu;
    /**
     * Holds this activity so that anonymous listeners, where this means the listener, can pass the
     * activity as a Context.
     */
    private Menu_Activity context;
    private MenuGridAdapter adapterMenu;
    /**
     * Starts as "News Feed" and is replaced by the row's menu name whenever menu id 4 is opened.
     */
    public static String conversationMenuTitle = "News Feed";
    /**
     * Pending target shared by the click callback and onRequestPermissionsResult; it is reset to
     * null at the start of each allowed tap.
     */
    Intent intent = null;
    /**
     * Filled by getCurrentLocation with String.valueOf of the coordinate; a value of "0.0" in
     * either one is treated as no fix.
     */
    public static String latitudeStr;
    public static String longitudeStr;
    /**
     * Last event-details JSON whose "success" was "true"; it stays null until parseData gets that
     * far, and setMyAdapter reads its "menu" array.
     */
    private JSONObject myResponse = null;
    /**
     * Value of mm_image_path from the first "data" element with StaticData.dpi appended, set on
     * each successful parse.
     */
    public static String menuImagePathPre;
    /**
     * Set to the tapped row's menu name before the status check, so it changes even when the item
     * then turns out to be blocked.
     */
    public static String toolbarTitle;
    /**
     * Replaced on every getCurrentLocation call; the snackbar action re-checks this latest
     * tracker.
     */
    public static GPSTracker gps;
    private String errorMsg;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Request code that links requestPermissions in askPermission_ForLocation to the matching
     * branch in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS_LOCATION = 120;
    private ImageView newfeedHomeMenuIcon;
    private ProximityManager proximityManager;
    /**
     * Not cancelable, so only the Volley listeners close it once a reply or an error arrives.
     */
    ProgressDialog progressDialog;

    /**
     * Rebuilds the rows when the screen returns, so a changed not_count (for example "0" after
     * opening notifications) reaches every row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getInstance().trackScreenView("Menu Screen");
        // adapterMenu is non-null only after setMyAdapter ran from parseData, which sets
        // myResponse first, so this rebuild never reads a null myResponse.
        if(adapterMenu!=null){
            setMyAdapter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_menu);
        context = this;

        // Logout sets this back to true.
        StaticData.isFirstTime = false;

        //for toolbar set actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        newfeedHomeMenuIcon = (ImageView) findViewById(R.id.newfeedHomeMenuIcon);
        setSupportActionBar(toolbar);
        proximityManager = new ProximityManager(this);

        // Crashlytics is started here, ahead of logUser, which sets the user fields on it.
        Fabric.with(this, new Crashlytics());

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        logUser();
        // The toolbar icon opens the conversation screen directly, without the CheckStatus gate
        // used by list rows.
        newfeedHomeMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ConversationActivity.class);
                startActivity(intent);
            }
        });

        // Both the list and the widget must exist before the offline branch below, because that
        // branch calls parseData and so setMyAdapter synchronously.
        rowItemsMenu = new ArrayList<MenuGridModel>();
        gridviewMenu = (ListView) findViewById(R.id.listView);

        //Coordinatre Layout
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);

        // Status request tagged "menuStatus"; its success branch only converts the reply to
        // MenuStatusResponse and leaves the dialog for the "menu" reply or the error listener to
        // close.
        if (NetworkCheck.isConnected(context)) {
            progressDialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));

            CustomRequest jsCustomRequest = new CustomRequest(
                    Request.Method.POST, URLS.BASEURL + "GetMenuStatus.php", params,
                    createMyReqSuccessListener("menuStatus"), createMyReqErrorListener());
            Log.d("URLS", jsCustomRequest.toString());
            // setShouldCache(false) keeps Volley from answering with a cached copy; offline data
            // comes only from DBHelper.
            queue.add(jsCustomRequest.setShouldCache(false));

        }

        // Event-details request tagged "menu"; on success the raw JSON is written to DBHelper
        // under "abouteventdetails.php", which is the key the offline and error paths read back.
        if (NetworkCheck.isConnected(context)) {
            progressDialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));

            CustomRequest jsCustomRequest = new CustomRequest(
                    Request.Method.POST, URLS.BASEURL + "abouteventdetails.php", params,
                    createMyReqSuccessListener("menu"), createMyReqErrorListener());
            Log.d("URLS", jsCustomRequest.toString());
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            // No network: parse the stored copy instead; parseData catches JSONException, so a
            // malformed stored string leaves the list empty.
            DBHelper dbHelper = new DBHelper(Menu_Activity.this);
            String response = dbHelper.getDataByWebService("abouteventdetails.php");
            parseData(response);
        }

        // Both beacon listeners only write log lines; a lost iBeacon is ignored.
        proximityManager.setIBeaconListener(new IBeaconListener() {
            @Override
            public void onIBeaconDiscovered(IBeaconDevice iBeacon, IBeaconRegion region) {

                Log.i("Sample", "IBeacon discovered: " + iBeacon.toString());

            }

            @Override
            public void onIBeaconsUpdated(List<IBeaconDevice> iBeacons, IBeaconRegion region) {
                // Each update logs every beacon in the batch, one tag per field.
                for(IBeaconDevice iBeacon:iBeacons){
                    Log.d("macAddress"," "+iBeacon.getMacAddress()+"");
                    Log.d("proximityUUID"," "+iBeacon.getProximityUUID()+"");
                    Log.d("majorRaw"," "+iBeacon.getMajorRaw()+"");
                    Log.d("minorRaw"," "+iBeacon.getMinorRaw()+"");
                    Log.d("rssi"," "+iBeacon.getRssi()+"");
                    Log.d("KontaktId"," "+iBeacon.getName()+"");
                }
            }

            @Override
            public void onIBeaconLost(IBeaconDevice iBeacon, IBeaconRegion region) {
            }

        });

        proximityManager.setEddystoneListener(new EddystoneListener() {
            @Override
            public void onEddystoneDiscovered(IEddystoneDevice eddystone, IEddystoneNamespace namespace) {

                Log.i("Sample", "Eddystone discovered: " + eddystone.toString());

            }

            @Override
            public void onEddystonesUpdated(List<IEddystoneDevice> eddystones, IEddystoneNamespace namespace) {
                // Eddystone fields are logged under the iBeacon tag names: the namespace under
                // "proximityUUID", the instance id under "majorRaw" and the text under "minorRaw".
                for(IEddystoneDevice eddystone:eddystones){
                    Log.d("macAddress"," "+eddystone.getMacAddress()+"");
                    Log.d("proximityUUID"," "+eddystone.getNamespace()+"");
                    Log.d("majorRaw"," "+eddystone.getInstanceId()+"");
                    Log.d("minorRaw"," "+eddystone.getText()+"");
                    Log.d("rssi"," "+eddystone.getRssi()+"");
                    Log.d("KontaktId"," "+eddystone.getName()+"");
                }
            }

            @Override
            public void onEddystoneLost(IEddystoneDevice eddystone, IEddystoneNamespace namespace) {

                Log.i("Sample", "Eddystone lost: " + eddystone.toString());

            }
        });

        gridviewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The model keeps the id as a string; a non-numeric id throws
                // NumberFormatException here, before the status check. val and position are final
                // so the callback can read them later.
                final int val = Integer.valueOf(rowItemsMenu.get(position).getMenu_id());
                String status = rowItemsMenu.get(position).getMenu_status();
                toolbarTitle = rowItemsMenu.get(position).getMenu_name();

                // The saved user id goes to CheckStatus along with the row's menu id.
                String userID = StaticData.readUsingSharedPreference(context, "userid");

                // The item opens only when the server returns "ON" for this menu id. Any other
                // value shows the server's message instead.
                new CheckStatus(context, userID, new callback() {
                    @Override
                    public void onCallback(String serverStatus, String message, String menuId) {
                        Log.d("MyMessage", serverStatus + " " + message + " " + menuId);

                        // The comparison is case-sensitive, so "on" counts as blocked.
                        if(serverStatus.equals("ON")){
                            Log.d("menuid", val + "");

                            // Clearing first keeps a target from an earlier tap from being
                            // reopened; logout and unknown ids assign nothing, so nothing starts
                            // for them.
                            intent = null;
                            // The id picks the screen; for example menu id "3" parses to 3 and
                            // opens SpeakerActivity, while an id such as 20 matches no case and
                            // leaves intent null.
                            switch (val) {
                                case 1://Agenda
                                    intent = new Intent(context, AgendaActivity.class);
                                    break;
                                case 2://Profile
                                    intent = new Intent(context, ProfileActivity.class);
                                    break;
                                case 3://Speaker
                                    intent = new Intent(context, SpeakerActivity.class);
                                    break;
                                case 4://newsfeed
                                    intent = new Intent(context, ConversationActivity.class);
                                    conversationMenuTitle = rowItemsMenu.get(position).getMenu_name();
                                    break;
                                case 5://Q & A
                                    intent = new Intent(context, QandAActivity.class);
                                    break;
                                case 6://Poll
                                    intent = new Intent(context, PollQuestionsActivity.class);
                                    break;
                                case 7://Venue
                                    intent = null;
                                    // Returns a VenueActivity intent only when coarse location is
                                    // granted and GPS gives a non-zero fix; otherwise it returns
                                    // null and the permission or GPS prompt takes over.
                                    intent = askPermission_ForLocation(intent);

                                    break;
                                case 8://Contact Us
                                    intent = new Intent(context, ContactUsActivity.class);
                                    break;
                                case 9://Notification
                                    intent = new Intent(context, NotificationActivity.class);
                                    // The count is reset before the notifications screen opens;
                                    // onResume then rebuilds the rows with 0.
                                    StaticData.storeUsingSharedPreference(context, "not_count", "0");
                                    break;

                                case 10://Logout
                                    // Logout needs the network. A failed request goes to the
                                    // shared error listener, which reloads the stored menu and
                                    // shows "Connection slow", and the user stays logged in.
                                    if (NetworkCheck.isConnected(context)) {
                                        progressDialog.show();
                                        RequestQueue queue = MyApp.getRequestQueue(context);

                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));

                                        String usertype = StaticData.readUsingSharedPreference(context, "userid");

                                        CustomRequest jsCustomRequest = new CustomRequest(
                                                Request.Method.POST, URLS.BASEURL + "logout.php", params,
                                                createMyReqSuccessListenerLogout(), createMyReqErrorListener());
                                        Log.d("URLs", jsCustomRequest.toString());
                                        queue.add(jsCustomRequest.setShouldCache(false));
                                    } else {
                                        Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 11://Gallery
                                    intent = new Intent(context, GalleryActivity.class);
                                    break;
                                case 12://Winners List
                                    intent = new Intent(context, AwardsWinnerListActivity.class);
                                    break;
                                case 13://PArtners
                                    intent = new Intent(context, PartnersActivityNew.class);
                                    break;
                                case 14://Attendees
                                    intent = new Intent(context, AttendeesActivity.class);
                                    break;
                                case 15://FAQs
                                    intent = new Intent(context, FAQsActivity.class);
                                    break;
                                case 16://About
                                    intent = new Intent(context, AboutActivity.class);
                                    break;
                                case 17://eKIT
                                    intent = new Intent(context, eKITActivity.class);
                                    break;
                                case 18://Slido
                                    intent = new Intent(context, SlidoActivity.class);
                                    break;
                                case 19://SHRMConnect
                                    intent = new Intent(context, SHRMConnect.class);
                                    break;
                            }
                            // Logout, unknown ids and a failed venue lookup all leave intent null.
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } else {
                            // Any status other than "ON" shows the server's message in a popup and
                            // opens nothing.
                            StaticData.showPopUp(context,getResources().getString(R.string.please_note),message, getResources().getString(R.string.OK));
                        }
                    }
                }, rowItemsMenu.get(position).getMenu_id()).execute();
            }
        });


    }

    /**
     * Returns a VenueActivity intent once a fix is found. It returns null after a toast when
     * either coordinate reads 0.0, for example latitude 0.0 becoming "0.0". When GPS cannot give a
     * location it shows an indefinite snackbar and returns the passed intent unchanged, which is
     * null in the flows here.
     */
    public Intent getCurrentLocation(Intent intent) {

        gps = new GPSTracker(context);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            latitudeStr = String.valueOf(latitude);
            longitudeStr = String.valueOf(longitude);


            if (latitudeStr.equals("0.0") || longitudeStr.equals("0.0")) {
                Toast.makeText(context, "Location Not Found", Toast.LENGTH_LONG).show();
                return null;
            } else {
                intent = new Intent(context, VenueActivity.class);
            }

        } else if (!gps.canGetLocation()) {
            errorMsg = "Please Turn ON GPS Setting";
            // Copied into a final local so the snackbar's anonymous listener can capture it.
            final Intent finalIntent = intent;
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please Turn ON GPS Setting", Snackbar.LENGTH_INDEFINITE)
                    .setAction("SETTING", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gps.canGetLocation()) {
                                Intent venue = getCurrentLocation(finalIntent);
                                if (venue != null) startActivity(venue);
                            } else {
                                showSettingsAlert();
                            }
                        }
                    });

            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();
            // snackbar_text is the design library's id for the message view; it is turned white to
            // contrast with the red action text.
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
        return intent;
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; the positive button opens the system
     * location-source settings with request code 101.
     */
    public void showSettingsAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Menu_Activity.this);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Please enable the GPS?");

        alertDialog.setCancelable(false);

        // On pressing Settings button
        alertDialog.setPositiveButton("Go To Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogSett, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 101);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogSetting, int which) {
                dialogSetting.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * When coarse location is already granted, the GPS lookup runs now. Otherwise, on API 23 and
     * up, it requests the permission and the answer arrives in onRequestPermissionsResult with
     * code 120. It returns null in that case so the click starts nothing meanwhile; below API 23
     * no runtime request is made.
     */
    private Intent askPermission_ForLocation(Intent intent) {
        int locationPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        if (locationPermission == PackageManager.PERMISSION_GRANTED) {

            intent = getCurrentLocation(intent);

        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS_LOCATION);
            intent = null;
        }
        return intent;
    }

    /**
     * After a grant, the location lookup runs here and the venue screen opens if a fix is found.
     * An empty grantResults, which is what an interrupted request returns, counts as a denial and
     * shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_LOCATION:
                // The intent field is null at this point, since askPermission_ForLocation returned
                // null into it when it made the request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intent = getCurrentLocation(intent);
                    if (intent != null) startActivity(intent);
                } else {
                    Toast.makeText(context, getString(R.string.denied_permission_Location), Toast.LENGTH_LONG).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Acts only when "success" equals "true" ignoring case, then stores share_content and the
     * first data element's ed_date as event_date in preferences. myResponse is set before those
     * reads, so a missing key or an empty "data" array keeps myResponse but skips the list
     * rebuild; the JSONException is only printed.
     */
    private void parseData(String response1) {
        try {
            JSONObject response = new JSONObject(response1);
            if (response.getString("success").equalsIgnoreCase("true")) {

                myResponse = response;
                String shareContent = response.getString("share_content");
                StaticData.storeUsingSharedPreference(context, "share_content",shareContent);

                JSONArray data = response.getJSONArray("data");

                menuImagePathPre = data.getJSONObject(0).getString("mm_image_path") + StaticData.dpi;

                String sessionDate = data.getJSONObject(0).getString("ed_date");
                StaticData.storeUsingSharedPreference(context,"event_date",sessionDate);

                setMyAdapter();

            } else {
                Log.d("MenuResponse ", response.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This one listener serves all three requests, so a failed status check or logout also closes
     * the dialog, re-parses the stored event details and rebuilds the list.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // fall back to the cached event details
                DBHelper dbHelper = new DBHelper(Menu_Activity.this);
                String response = "";
                response = dbHelper.getDataByWebService("abouteventdetails.php");
                parseData(response);

                Toast.makeText(context,"Connection slow", Toast.LENGTH_SHORT).show();

            }
        };
    }



    /**
     * Tags crash reports with the saved user id and with fixed email and name values.
     */
    private void logUser() {
        Crashlytics.setUserIdentifier(StaticData.readUsingSharedPreference(context, "userid"));
        Crashlytics.setUserEmail("crashes@reports.example");
        Crashlytics.setUserName("[CRASH REPORTS]");
    }

    /**
     * On a "true" reply: login_status is written as "no" and all preferences are then cleared; the
     * LinkedIn and Facebook sessions are ended and local database rows are deleted. finishAffinity
     * then closes this task's activities before the login screen starts in a new task. Any other
     * reply is only logged.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListenerLogout() {
        return new Response.Listener<JSONObject>() {

            // TargetApi covers finishAffinity, which needs API 16.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(JSONObject response) {
                Log.d("response", response.toString());
                progressDialog.dismiss();

                try {
                    if (response.getString("success").equalsIgnoreCase("true")) {

                        StaticData.storeUsingSharedPreference(context, "login_status", "no");
                        StaticData.cleareUsingSharedPreference(context);
                        LISessionManager.getInstance(getApplicationContext()).clearSession();
                        LoginManager.getInstance().logOut();

                        //Delete Packet from Database
                        DBHelper dbHelper = new DBHelper(Menu_Activity.this);
                        dbHelper.deleteAll();

                        Intent intent = new Intent(context, Login_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        finishAffinity();
                        StaticData.isFirstTime = true;
                        startActivity(intent);
                        finish();
                        Toast.makeText(context, "You are logout successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("Response", response.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The tag chooses the branch. "menu" closes the dialog, replaces the stored event details with
     * the raw reply, then parses it. "menuStatus" only deserializes the reply.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener(final String menu) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("response", response.toString());

                if (menu.equalsIgnoreCase("menu")) {
                    progressDialog.dismiss();

                    DBHelper dbHelper = new DBHelper(Menu_Activity.this);
                    dbHelper.update("abouteventdetails.php", response.toString(), "");

                    parseData(response.toString());
                }

                if (menu.equalsIgnoreCase("menuStatus")) {
                    Gson gson = new Gson();
                    MenuStatusResponse response1 = gson.fromJson(response.toString(), MenuStatusResponse.class);
                }
            }
        };
    }

    /**
     * Requires not_count to hold an integer string, since only JSONException is caught and
     * Integer.parseInt throws otherwise. Every row gets the same count. A menu object missing a
     * key stops the loop, keeping the rows already added.
     */
    private void setMyAdapter() {

        try {
            int count = Integer.parseInt(StaticData.readUsingSharedPreference(context, "not_count"));
            Log.d("countmy", count + "");

            rowItemsMenu.clear();
            JSONArray jArrayMenu = myResponse.getJSONArray("menu");
            for (int i = 0; i < jArrayMenu.length(); i++) {
                JSONObject temp = jArrayMenu.getJSONObject(i);
                rowItemsMenu.add(new MenuGridModel(temp.getString("mm_id"), temp.getString("mm_name"), temp.getString("mm_menu_image"), temp.getString("mm_drawer_image"),temp.getString("mm_status"), count));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter is created and bound once; later calls only notify it, because it shares
        // rowItemsMenu.
        if (adapterMenu == null) {
            adapterMenu = new MenuGridAdapter(context, rowItemsMenu);
            gridviewMenu.setAdapter(adapterMenu);
        }
        adapterMenu.notifyDataSetChanged();
    }

    /**
     * Asks before leaving; "yes" calls finishAffinity, closing every activity of this task, and
     * "no" just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirm));
        builder.setMessage(getString(R.string.exit_app_msg));

        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            // NewApi is suppressed because finishAffinity needs API 16.
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishAffinity();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }
}
