/*
 * Lists downloadable documents from the server, falling back to the copy stored in the local
 * database when there is no network or the request fails. onCreate builds the toolbar and a
 * RecyclerView over rowItems. It then either posts the user id through CustomRequest or reads the
 * stored answer straight away. The success listener, the error listener and the offline branch all
 * end in parseData, which refills rowItems in place and notifies the adapter. A successful answer
 * is written to the database before it is parsed, so the offline copy always holds the latest raw
 * reply.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.DataAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.EkitModel;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the e-kit documents from GetDocuments.php (or the stored copy when offline). Tapping a
 * thumbnail opens its PDF through DataAdapter.
 */
public class eKITActivity extends AppCompatActivity {
    private Context context;
    private ProgressDialog dialog;
    private DBHelper dbHelper;
    private Gson gson = new Gson();
    /**
     * The adapter holds this same list object, so parseData must clear and refill it; assigning a
     * new list would leave the adapter showing the old one.
     */
    private ArrayList<EkitModel> rowItems = new ArrayList<EkitModel>();
    private DataAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_ekit);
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
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewEkit);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter must exist before the offline branch below, which calls parseData
        // synchronously and notifies it.
        adapter = new DataAdapter(context, rowItems);
        recyclerView.setAdapter(adapter);

        if (NetworkCheck.isConnected(context)) {
            dialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + URLS.eKitUrl,
                    params, createMyReqSuccessListener(), createMyReqErrorListener());
            // With caching off, Volley never answers from its own cache, so the database copy is
            // the only fallback.
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            // Offline: show whatever answer was last stored under the e-kit URL key, without a
            // progress dialog.
            parseData(dbHelper.getDataByWebService(URLS.eKitUrl));
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The raw JSON is stored before parsing, so even an answer whose success is not
                // "true" replaces the offline copy.
                dbHelper.update(URLS.eKitUrl, response.toString(), "");
                parseData(response.toString());
                dialog.dismiss();
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any Volley failure the last stored answer is shown instead of an empty
                // screen.
                parseData(dbHelper.getDataByWebService(URLS.eKitUrl));
                dialog.dismiss();
            }
        };
    }

    /** Replaces the rows with data[] of the answer, each entry read as an EkitModel. */
    private void parseData(String data) {
        // Cleared first, so text that is not JSON, lacks "success", or has success other than
        // "true" leaves the list empty. A parse error part way through the array keeps the entries
        // added before it.
        rowItems.clear();
        try {
            JSONObject response = new JSONObject(data);
            if (response.getString("success").equalsIgnoreCase("true")) {
                JSONArray jArray = response.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    rowItems.add(gson.fromJson(jArray.getJSONObject(i).toString(), EkitModel.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the view always matches the current list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After this screen finishes, the menu is brought forward instead of a new copy being
        // stacked.
        StaticData.callParentActivity(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getInstance().trackScreenView("eKIT Screen");
    }
}
