/*
 * Lets the user send a question to a speaker. The speaker list is fetched from the server when
 * online, stored through DBHelper under the tag "questionanswer.php", and read from that store
 * when offline or when the fetch fails. Rows are parsed into rowItemsSpeaker, and a row is marked
 * as selected when its id matches the speaker id passed in the intent. The adapter reports taps
 * through onSelected. The send button uses the tapped row's speaker if there is one, otherwise the
 * intent's speaker, and posts the question with the user id.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.QandASpeakerAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.SpeakerModel;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QandAActivity extends AppCompatActivity implements QandASpeakerAdapter.OnSelectedListener {

    private Context context;
    private DBHelper dbHelper;
    /**
     * Starts as the "SPEAKER_ID" intent extra, which can be null; the send handler overwrites it
     * with the tapped row's id.
     */
    private String speakerId;

    private EditText edtMessage;
    private Button btnSend;
    private ListView listViewSpeaker;
    private ArrayList<SpeakerModel> rowItemsSpeaker;
    private QandASpeakerAdapter speakerAdapter;
    /**
     * -1 means no row has been tapped; onSelected sets it from the adapter callback.
     */
    private int selectedPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_q_and_a);

        StaticData.hideSoftKeybord(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(Menu_Activity.toolbarTitle);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        context = this;
        // Local store of raw server responses, keyed by a tag string, used for the offline speaker
        // list.
        dbHelper = new DBHelper(context);


        speakerId = getIntent().getStringExtra("SPEAKER_ID");

        edtMessage = (EditText) findViewById(R.id.edtMessage);
        btnSend = (Button) findViewById(R.id.btnSend);
        listViewSpeaker = (ListView) findViewById(R.id.listViewSpeaker);
        rowItemsSpeaker = new ArrayList<>();

        speakerAdapter = new QandASpeakerAdapter(this, rowItemsSpeaker);
        listViewSpeaker.setAdapter(speakerAdapter);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tapped row takes precedence over the intent's speaker, and the id stays
                // assigned for later sends.
                if (selectedPos != -1) {
                    speakerId = rowItemsSpeaker.get(selectedPos).getSpeaker_id();
                }

                String message = edtMessage.getText().toString().trim();

                // speakerId is null only when there was no intent extra and no row has been
                // tapped.
                if (speakerId == null) {
                    Toast.makeText(context, "Please select speaker", Toast.LENGTH_SHORT).show();
                } else {
                    if (message.isEmpty()) {
                        Toast.makeText(context, "Message can not be empty", Toast.LENGTH_SHORT).show();
                    } else {

                        // The user id is read from shared preferences at send time and posted
                        // along with the speaker and the trimmed question.
                        String userId = StaticData.readUsingSharedPreference(context, "userid");

                        if (NetworkCheck.isConnected(context)) {

                            RequestQueue queue = MyApp.getRequestQueue(context);

                            // Initialize a new HashMap to put parameters
                            Map<String, String> params = new HashMap<>();
                            params.put("userid", userId);
                            params.put("speakerid", speakerId);
                            params.put("question", message);

                            // Initialize a new CustomRequest instance
                            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + "questionanswer.php",
                                    params, createMyReqSuccessListenerQuery(), createMyReqErrorListener(""));

                            // Print the custom request
                            Log.d("URLS", jsCustomRequest.toString());

                            // Add JsonObject request to request queue
                            queue.add(jsCustomRequest);
                        } else {

                            Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Exactly one source fills the list at startup: the server when online, otherwise the copy
        // stored by an earlier successful fetch.
        if (NetworkCheck.isConnected(context)) {

            RequestQueue queue = MyApp.getRequestQueue(context);

            // Initialize a new HashMap to put parameters
            Map<String, String> params = new HashMap<>();
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));

            // Initialize a new CustomRequest instance
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + "GetSpeakers.php",
                    params, createMyReqSuccessListener(), createMyReqErrorListener("questionanswer.php"));

            // Print the custom request
            Log.d("URLS", jsCustomRequest.toString());

            // Add JsonObject request to request queue
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {

            parseData(dbHelper.getDataByWebService("questionanswer.php"));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // get an instance from the application
        // and send an analytics event
        // to track screen views
        MyApp.getInstance().trackScreenView("Q and A Screen");

    }

    // Create the listener that supplies the response
    private Response.Listener<JSONObject> createMyReqSuccessListenerQuery() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The flag is compared as the string "true"; any other value shows nothing and
                    // keeps the typed question. A missing "success" key lands in the catch.
                    if (response.getString("success").equals("true")) {

                        Toast.makeText(context, "Your query submitted successfully", Toast.LENGTH_SHORT).show();
                        edtMessage.setText("");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // Create the listener that supplies the response
    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // update db value and parse it
                dbHelper.update("questionanswer.php", response.toString(), "");
                parseData(response.toString());
            }
        };
    }

    /**
     * Expects a JSON object with a "data" array and appends one SpeakerModel per element; the list
     * is not cleared first. Each row's selected flag is true when its speaker_id equals speakerId
     * ignoring case, so the intent's speaker starts highlighted. If an element lacks a key,
     * parsing stops there, but rows already added stay and the adapter is still notified.
     */
    private void parseData(String response) {

        try {
            JSONObject object = new JSONObject(response);
            JSONArray dataArray = object.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {

                JSONObject speakerobject = dataArray.getJSONObject(i);

                rowItemsSpeaker.add(new SpeakerModel(
                                speakerobject.getString("speaker_id"),
                                speakerobject.getString("speaker_name"),
                                speakerobject.getString("speaker_designation"),
                                speakerobject.getString("speaker_email"),
                                speakerobject.getString("speaker_address"),
                                speakerobject.getString("speaker_image_url"),
                                speakerobject.getString("speaker_description"),
                                speakerobject.getString("speaker_facebook"),
                                speakerobject.getString("speaker_twitter"),
                                speakerobject.getString("speaker_linkedin"),
                                speakerobject.getString("speaker_googleplus"),
                                "",
                                "",
                                speakerobject.getString("speaker_id").equalsIgnoreCase(speakerId),
                                speakerobject.getString("speaker_image_time")
                        )
                );
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a parse error so the ListView shows whatever rows were added.
        speakerAdapter.notifyDataSetChanged();

    }


    // Create an error listener
    private Response.ErrorListener createMyReqErrorListener(final String url) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the speaker-list request passes this tag and so falls back to the cached
                // copy. A failed question post passes "" and asks the user to try again.
                if (url.equalsIgnoreCase("questionanswer.php")) {
                    parseData(dbHelper.getDataByWebService("questionanswer.php"));
                } else {
                    Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onSelected(int selectedPos) {

        this.selectedPos = selectedPos;
        Log.d("Clicked", "" + selectedPos);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed() finishes this screen first, then StaticData.callParentActivity is
        // called with it.
        StaticData.callParentActivity(context);
    }
}
