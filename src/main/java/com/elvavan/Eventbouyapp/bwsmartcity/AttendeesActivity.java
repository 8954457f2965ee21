/*
 * Shows a searchable list of attendees for the signed-in user. onCreate first bumps a per-user
 * counter kept by DBHelper. If the device is online, it posts a request for the list. If it is
 * offline, it reads the response last saved under the URLS.GetAttendees key. Every route ends in
 * parseData, which appends rows to rowItems and refreshes the adapter. The success listener saves
 * the raw response under that same key before parsing, and the error listener parses the saved
 * copy instead. Typing in the search box swaps in an adapter built over a filtered copy of
 * rowItems.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.AttendeeAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.AttendeeModel;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendeesActivity extends AppCompatActivity implements AttendeeAdapter.ChatListerner {
    private ProgressDialog dialog;
    private ListView listAttendee;
    /**
     * Full, unfiltered result list; the search filter builds new lists from it and never removes
     * entries, so clearing the search text brings every row back.
     */
    private ArrayList<AttendeeModel> rowItems;
    private Context context;
    /**
     * Replaced by the search watcher on each keystroke, so after a search this points at the
     * adapter over the filtered rows, not the one over rowItems.
     */
    private AttendeeAdapter adapter;
    private EditText search_edittext;
    private DBHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tint the status bar on Lollipop and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(
                    R.color.statusbarcolor));

        }
        setContentView(R.layout.activity_attendees);
        context = this;
        dbHelper = new DBHelper(this);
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
        // An empty string means no counter row exists yet for this user, so a row is created with
        // 1; otherwise the stored text is parsed and stored back incremented, e.g. "4" becomes 5.
        String count = dbHelper.getAllNotificationCount(StaticData.readUsingSharedPreference(context, "userid"));
        if (count.equals("")) {
            dbHelper.addNotificationCount(StaticData.readUsingSharedPreference(context, "userid"), 1);
        } else {
            int c = Integer.parseInt(count);
            c = c + 1;
            int value = dbHelper.updateNotificationCount(StaticData.readUsingSharedPreference(context, "userid"), c);
            System.out.println("VALUE: " + value);
        }
        // Shown only on the online path; the success and error listeners both dismiss it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("loading...");
        listAttendee = (ListView) findViewById(R.id.listViewAttendee);
        rowItems = new ArrayList<AttendeeModel>();
        search_edittext = (EditText) findViewById(R.id.SearchEdittext);
        adapter = new AttendeeAdapter(context, rowItems);

        listAttendee.setAdapter(adapter);
        if (NetworkCheck.isConnected(context)) {
            dialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<String, String>();
            // The user id read from shared preferences is the only request parameter.
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
            System.out.println("params for attendees " + params);
            CustomRequest jsCustomRequest = new CustomRequest(
                    Request.Method.POST, URLS.BASEURL + URLS.GetAttendees, params,
                    createMyReqSuccessListener(), createMyReqErrorListener());
            System.out.println("Attendee URL " + jsCustomRequest);
            // Caching is turned off, so every time the screen opens it goes to the server.
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            // Offline, the list comes from the response the success listener last stored under the
            // same URLS.GetAttendees key.
            parseData(dbHelper.getDataByWebService(URLS.GetAttendees));
        }

        search_edittext.addTextChangedListener(new TextWatcher() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                // Matching is case-insensitive; an empty box matches every row because
                // contains("") is true.
                String text = search_edittext.getText().toString()
                        .toLowerCase();
                ArrayList<AttendeeModel> tempRows = new ArrayList<AttendeeModel>();
                tempRows.clear();
                // When nothing has loaded yet, the current adapter is left in place.
                if (rowItems.size() > 0) {

                    for (int i = 0; i < rowItems.size(); i++) {
                        // Name, then designation, then email are tried in turn; the else-if chain
                        // adds a row at most once. For example, "eng" matches a designation of
                        // "Engineer".
                        if (rowItems.get(i).getAttendeeName().toLowerCase()
                                .contains(text)) {

                            tempRows.add(rowItems.get(i));
                        } else if (rowItems.get(i).getAttendeeDesignation()
                                .toLowerCase().contains(text)) {

                            tempRows.add(rowItems.get(i));
                        } else if (rowItems.get(i).getAttendeeEmail()
                                .toLowerCase().contains(text)) {

                            tempRows.add(rowItems.get(i));
                        }

                    }
                    // A fresh adapter per keystroke; rowItems itself is untouched.
                    adapter = new AttendeeAdapter(context, tempRows);
                    listAttendee.setAdapter(adapter);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response.toString());
                // Stored before parsing, so later offline opens and request failures can reuse
                // this exact text.
                dbHelper.update(URLS.GetAttendees, response.toString(), "");
                parseData(response.toString());

                dialog.dismiss();
            }
        };
    }

    /**
     * Appends to rowItems and never clears it. Any parse exception is caught and printed, and the
     * adapter is still notified below.
     */
    private void parseData(String data) {

        JSONObject response;
        try {
            response = new JSONObject(data);

            // "success" is read as a string and compared ignoring case; any other value shows the
            // server's "error" text in a toast.
            if (response.getString("success").equalsIgnoreCase("true")) {

                JSONArray jArray = response.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject temp = jArray.getJSONObject(i);
                    // All five keys must be present. A missing key throws out of the loop, and
                    // rows added before it stay in the list.
                    rowItems.add(new AttendeeModel(temp
                            .getString("user_name"), temp
                            .getString("user_email"), temp
                            .getString("user_designation"), temp
                            .getString("image"), temp
                            .getString("user_id")));

                }

            } else {
                Toast.makeText(context, response.getString("error") + "  ",
                        Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both success and failure, so rows appended before an exception still appear.
        adapter.notifyDataSetChanged();

    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On any request failure the screen falls back to the saved copy, the same as the
                // offline path.
                parseData(dbHelper.getDataByWebService(URLS.GetAttendees));

                dialog.dismiss();
            }

        };
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StaticData.callParentActivity(context);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen name each time the activity comes to the foreground.
        MyApp.getInstance().trackScreenView("Attendees Screen");
    }

}
