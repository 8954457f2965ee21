/*
 * Fills the public static mSpeakerModel list from the speaker script and shows it through a
 * GridAdapter. SpeakerDetailsActivity receives only the tapped position and looks that speaker up
 * in the same static list. onCreate clears the list, binds the grid, then fetches with the stored
 * "userid", or parses DBHelper's copy when offline. The success listener saves each answer under
 * the script name before parsing it; on error a toast shows and the saved copy is parsed instead.
 * Because the list is static it outlives the activity, so it is cleared on every create and every
 * parse.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.GridAdapter;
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
import org.json.JSONObject;

/**
 * Grid of the event speakers from GetSpeakers.php, or from the copy stored in DBHelper when
 * offline. A tap opens SpeakerDetailsActivity, which reads the speaker from mSpeakerModel.
 */
public class SpeakerActivity extends AppCompatActivity {
    /**
     * Serves both as the URL suffix and as the DBHelper key for the saved copy.
     */
    private static final String SCRIPT = "GetSpeakers.php";
    /**
     * Read by index from SpeakerDetailsActivity, so the order of its entries has to match the grid
     * the user tapped.
     */
    public static ArrayList<SpeakerModel> mSpeakerModel = new ArrayList<>();

    private Context context;
    private ProgressDialog dialog;
    private DBHelper dbHelper;
    private GridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_speaker);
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

        // Cleared before the adapter is bound, so speakers from an earlier visit do not show while
        // the request runs.
        mSpeakerModel.clear();
        GridView gridSpeaker = (GridView) findViewById(R.id.gridViewSpeaker);
        adapter = new GridAdapter(this, mSpeakerModel);
        gridSpeaker.setAdapter(adapter);
        gridSpeaker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SpeakerDetailsActivity.class);
                // Only the index is sent; it means something only against mSpeakerModel as this
                // screen last filled it.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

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
                // Saved before parsing, so the raw answer is kept even if parsing fails.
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
                // Shown for any Volley error, not only for a slow connection, before the saved
                // copy is parsed.
                Toast.makeText(context, "Connection Slow     ", Toast.LENGTH_SHORT).show();
                parseData(dbHelper.getDataByWebService(SCRIPT));
                dialog.dismiss();
            }
        };
    }

    /**
     * Replaces the speaker list with the "data" array of a GetSpeakers.php answer. Malformed or
     * empty JSON is only logged and leaves whatever rows parsed.
     */
    private void parseData(String data) {
        // Clears the same list object that the adapter and the details screen read, so their
        // references stay valid.
        mSpeakerModel.clear();
        try {
            JSONObject response = new JSONObject(data);
            // A missing "success" key throws and is caught below; "TRUE" also counts as success.
            if (response.getString("success").equalsIgnoreCase("true")) {
                JSONArray jArray = response.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject speaker = jArray.getJSONObject(i);
                    // Every speaker_* field is read with getString, so one missing key throws and
                    // ends the loop; e.g. if the fifth entry lacks speaker_twitter, four speakers
                    // show. The two "" values and the false are the same for every speaker this
                    // script returns, and speaker_image_time goes last.
                    mSpeakerModel.add(new SpeakerModel(
                            speaker.getString("speaker_id"),
                            speaker.getString("speaker_name"),
                            speaker.getString("speaker_designation"),
                            speaker.getString("speaker_email"),
                            speaker.getString("speaker_address"),
                            speaker.getString("speaker_image_url"),
                            speaker.getString("speaker_description"),
                            speaker.getString("speaker_facebook"),
                            speaker.getString("speaker_twitter"),
                            speaker.getString("speaker_linkedin"),
                            speaker.getString("speaker_googleplus"),
                            "",
                            "",
                            false,
                            speaker.getString("speaker_image_time")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the grid matches mSpeakerModel.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StaticData.callParentActivity(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, including the return from a speaker's details.
        MyApp.getInstance().trackScreenView("Speaker Screen");
    }
}
