/*
 * Shows an event's "about" details: the text, the address and a swipeable image pager. When a
 * network is available, it posts the saved user id to the about endpoint through Volley. Each
 * reply is stored in DBHelper under the about URL key before being parsed. Offline, or when the
 * request fails, the last stored copy is parsed instead. All results pass through parseData, which
 * fills the views and adds to the shared image list.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.elvavan.Eventbouyapp.adapter.ViewPagerAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.AboutEventModel;
import com.elvavan.Eventbouyapp.model.AboutResponse;
import com.elvavan.Eventbouyapp.model.EventImageModel;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends AppCompatActivity {
    private Context context;
    TextView txtAbout;
    TextView txtEventDate;
    TextView txtEventAddress;
    ProgressDialog dialog;
    /**
     * Collects the images from every data entry; parseData appends to it and then hands it to the
     * pager adapter.
     */
    List<EventImageModel> eventImageModels = new ArrayList<>();
    private DBHelper dbHelper;
    private Gson gson = new Gson();

    private ViewPager mViewPagerImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //android 21 or above statusbar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.setStatusBarColor exists only from API 21, hence the version guard.
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        setContentView(R.layout.activity_about);
        this.context = this;
        dbHelper = new DBHelper(context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        // The title comes from a static field on Menu_Activity rather than from this screen's own
        // data.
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
        txtAbout = (TextView) findViewById(R.id.txtAbout);
        txtEventDate = (TextView) findViewById(R.id.txtEventDate);
        txtEventAddress = (TextView) findViewById(R.id.txtEventAddress);
        mViewPagerImages = (ViewPager) findViewById(R.id.view_pager);

        if (NetworkCheck.isConnected(context)) {
            dialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);


            Map<String, String> params = new HashMap<>();
            // The user id is read from shared preferences and sent as the only POST parameter.
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
            System.out.println("Userid " + StaticData.readUsingSharedPreference(context, "userid"));
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + URLS.about, params, createMyReqSuccessListener(), createMyReqErrorListener());
            System.out.println("About URL " + jsCustomRequest);
            // setShouldCache returns the request itself, so it can be queued directly; turning off
            // Volley's cache leaves the DBHelper copy as the only offline source.
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            // Offline, the screen is built from whatever reply was last stored for the about URL,
            // with no progress dialog shown.
            parseData(dbHelper.getDataByWebService(URLS.about));
        }
    }

    private void parseData(String responseData) {
        System.out.println("about data: " + responseData);
        try {
            JSONObject response = new JSONObject(responseData);
            // JSONObject.getString turns a boolean true into the string "true", so a JSON true and
            // a JSON "true" both pass this check. If the success key is missing, a JSONException
            // is thrown and no view is filled.
            if (response.getString("success").equals("true")) {
                AboutResponse aboutResponse = gson.fromJson(response.toString(), AboutResponse.class);

                // Only the first data entry supplies the about text and address. A null about
                // leaves the layout's existing text in place.
                if (aboutResponse.getData().get(0).getAbout() != null)
                    txtAbout.setText(aboutResponse.getData().get(0).getAbout());
                txtEventAddress.setText("" + aboutResponse.getData().get(0).getEventAddress());
                txtEventDate.setVisibility(View.GONE);
                // Images from all entries are flattened in order. For example, two entries with 2
                // and 3 images give a pager with 5 pages.
                for (AboutEventModel aboutModel : aboutResponse.getData()) {
                    for (EventImageModel eventImageModel : aboutModel.getEventImage()) {
                        eventImageModels.add(eventImageModel);
                    }
                }

                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(context, eventImageModels);
                mViewPagerImages.setAdapter(viewPagerAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The cache is written before parsing, so a later offline visit sees this reply.
                dbHelper.update(URLS.about, response.toString(), "");
                parseData(response.toString());
                // The dialog is closed only after parsing has filled the views.
                dialog.dismiss();
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any Volley error, the user sees a short notice and the screen falls back to
                // the stored reply.
                Toast.makeText(context, "Connection Slow     ", Toast.LENGTH_SHORT).show();
                parseData(dbHelper.getDataByWebService(URLS.about));
                dialog.dismiss();
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, navigation is passed to StaticData.callParentActivity.
        StaticData.callParentActivity(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen becomes visible, it is reported to the app's screen tracking under
        // a fixed name.
        MyApp.getInstance().trackScreenView("About Screen");
    }
}
