/*
 * Fetches the event details with the stored "userid", maps the answer into AboutResponse with Gson
 * and shows the first entry's address. The address field keeps the last non-null address parsed,
 * and showDirections encodes it into a geo: URI. The request, the save to DBHelper under
 * URLS.about, and the offline and error fallbacks follow the list screens. Here parseData clears
 * nothing, so an answer that fails to parse leaves the address shown before.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.AboutResponse;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the event address from about.php (or its stored copy) and hands the way there, from the
 * fix Menu_Activity took, to the device's map app.
 */
public class VenueActivity extends AppCompatActivity {
    private Context context;
    private ProgressDialog dialog;
    private DBHelper dbHelper;
    private TextView txtEventAddress;
    /**
     * Starts as "", so a tap on directions before any answer arrives sends an empty query.
     */
    private String address = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_venue);
        context = this;
        dbHelper = new DBHelper(context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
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
        txtEventAddress = (TextView) findViewById(R.id.txtEventAddress);
        TextView txtDirection = (TextView) findViewById(R.id.txtDirection);
        txtDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDirections();
            }
        });

        if (NetworkCheck.isConnected(context)) {
            dialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<>();
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + URLS.about,
                    params, createMyReqSuccessListener(), createMyReqErrorListener());
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            parseData(dbHelper.getDataByWebService(URLS.about));
        }
    }

    /**
     * Opened from a push there may be no fix; the map app then searches the address alone.
     */
    private void showDirections() {
        String lat = Menu_Activity.latitudeStr;
        String lng = Menu_Activity.longitudeStr;
        // Both values fall back together, so a real latitude is never paired with a default
        // longitude.
        if (lat == null || lng == null) {
            lat = "0";
            lng = "0";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(address)));
        try {
            // With no app to handle geo: URIs, the ActivityNotFoundException is caught and a toast
            // shows.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No map application found", Toast.LENGTH_SHORT).show();
        }
    }

    private void parseData(String responseData) {
        try {
            JSONObject response = new JSONObject(responseData);
            // Compared exactly, unlike the list screens, so "TRUE" is not treated as success.
            if (response.getString("success").equals("true")) {
                // Gson maps the whole answer; the JSONObject above is used only to check
                // "success".
                AboutResponse aboutResponse = new Gson().fromJson(response.toString(), AboutResponse.class);
                // Only the first data entry is used; an empty data array throws, the catch below
                // handles it, and the address stays as it was.
                String eventAddress = aboutResponse.getData().get(0).getEventAddress();
                // A null address keeps both the field and the text on screen unchanged.
                if (eventAddress != null) {
                    address = eventAddress;
                    txtEventAddress.setText(address);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Saved under URLS.about, the key the offline and error paths read.
                dbHelper.update(URLS.about, response.toString(), "");
                parseData(response.toString());
                dialog.dismiss();
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown for any Volley error, before the saved copy is parsed.
                Toast.makeText(context, "Connection Slow     ", Toast.LENGTH_SHORT).show();
                parseData(dbHelper.getDataByWebService(URLS.about));
                dialog.dismiss();
            }
        };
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
        MyApp.getInstance().trackScreenView("Venue Screen");
    }
}
