/*
 * Fetches the user's notifications by posting the stored "userid" to the notification script, and
 * shows them through a NotificationAdapter bound to rowItems. onCreate builds the toolbar and the
 * list, then either queues the request on the shared MyApp queue or, with no connection, parses
 * the copy DBHelper holds. The success listener saves each fresh answer under the script name
 * before parsing it, and the offline and error paths read from that same key. All three paths end
 * in parseData, which refills rowItems in place and redraws the list.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.NotificationAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.NotificationModel;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the notifications sent to the user, from GetNotifications.php or its stored copy. A row
 * with a link opens it in the browser.
 */
public class NotificationActivity extends AppCompatActivity {
    /**
     * Serves both as the URL suffix and as the DBHelper key for the saved copy.
     */
    private static final String SCRIPT = "GetNotifications.php";

    private Context context;
    private ProgressDialog dialog;
    private DBHelper dbHelper;
    /**
     * The adapter holds this same list object, so parseData must clear and refill it rather than
     * assign a new one.
     */
    private ArrayList<NotificationModel> rowItems = new ArrayList<>();
    private NotificationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_notification);
        context = this;
        dbHelper = new DBHelper(context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        // The title is read from the static Menu_Activity.toolbarTitle, as on the other screens,
        // not from this screen's intent.
        title.setText(Menu_Activity.toolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dialog = new ProgressDialog(context);
        dialog.setMessage("loading...");

        ListView listNotification = (ListView) findViewById(R.id.listViewNotification);
        adapter = new NotificationAdapter(context, rowItems);
        listNotification.setAdapter(adapter);
        listNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parseData passes "" for a missing notification_url, so the empty test skips rows
                // that have no link.
                String url = rowItems.get(position).getNotificationUrl();
                if (!url.equals("")) {
                    try {
                        // ACTION_VIEW lets the system choose the app; when none can handle the
                        // URI, startActivity throws ActivityNotFoundException, which is caught
                        // below.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Link is not available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Offline, no request is made and the progress dialog never shows.
        if (NetworkCheck.isConnected(context)) {
            dialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<>();
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + SCRIPT,
                    params, createMyReqSuccessListener(), createMyReqErrorListener());
            // Volley's response cache is off; an offline copy comes only from DBHelper.
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            parseData(dbHelper.getDataByWebService(SCRIPT));
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Saved before parsing, so the raw answer is kept even if parseData fails on it.
                dbHelper.update(SCRIPT, response.toString(), "");
                parseData(response.toString());
                dialog.dismiss();
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the list is built from whatever DBHelper holds under the
                // same key; if that is not valid JSON, parseData leaves the list empty.
                parseData(dbHelper.getDataByWebService(SCRIPT));
                dialog.dismiss();
            }
        };
    }

    /**
     * Replaces the rows with the "data" array. Image and url may be missing or "", which hides
     * them in the row.
     */
    private void parseData(String data) {
        // Cleared first, so a failure at entry k keeps only entries 0 to k-1; e.g. if the third
        // entry lacks notification_title, two rows show.
        rowItems.clear();
        try {
            JSONObject response = new JSONObject(data);
            // A missing "success" key throws and lands in the catch; "TRUE" also counts as
            // success.
            if (response.getString("success").equalsIgnoreCase("true")) {
                JSONArray jArray = response.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject temp = jArray.getJSONObject(i);
                    rowItems.add(new NotificationModel(
                            temp.getString("notification_id"),
                            temp.getString("notification_title"),
                            temp.getString("notification_text"),
                            temp.optString("notification_image", ""),
                            temp.optString("notification_url", ""),
                            temp.optString("notification_datetime", "")));
                }
            } else if (response.has("error")) {
                // A false answer that carries "error" shows it as a toast; one without "error"
                // shows nothing.
                Toast.makeText(context, response.getString("error") + "  ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, including after an exception, so the list view matches rowItems.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished this activity.
        StaticData.callParentActivity(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getInstance().trackScreenView("Notification Screen");
    }
}
