/*
 * Shows award categories as a two-column grid and opens a details screen for the tapped one.
 * onCreate builds the toolbar, dialog, adapter and click handler. Then it either calls
 * callApiForAwardCategory when online, or passes parseData the copy DBHelper saved under the
 * GetAwardsCategory key. A successful server reply is written to that cache before parsing, and a
 * failed request falls back to the cache. parseData appends entries to categoryList, the same list
 * object the adapter renders, and then notifies the adapter.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.AwardCategoryListAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.AwardWinnerCategoryModel;
import com.elvavan.Eventbouyapp.model.WinnerListMod;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;

import java.util.ArrayList;

import org.json.JSONObject;

public class AwardsWinnerListActivity extends AppCompatActivity {
    RecyclerView winnerRecyclerView;
    /**
     * categoryid ends up holding the id of the first category from the most recent parse; userid
     * is read again from preferences on each API call.
     */
    String userid = "", categoryid = "";
    ArrayList<String> categoryidList = new ArrayList<>();
    ArrayList<WinnerListMod> rowItems;
    Context context;
    private DBHelper dbHelper;
    ProgressDialog dialog;
    AwardCategoryListAdapter adapter;
    String url = "";
    /**
     * Static, so its contents outlive any single activity instance; onCreate clears the old list
     * and then replaces it with a new one before handing it to the adapter.
     */
    public static ArrayList<AwardWinnerCategoryModel> categoryList = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryList.clear();
        categoryidList.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.awards_main);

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
                AwardsWinnerListActivity.this.onBackPressed();
            }
        });
        winnerRecyclerView = (RecyclerView) findViewById(R.id.awardsRecyclerView);
        winnerRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        context = this;
        dbHelper = new DBHelper(context);
        dialog = new ProgressDialog(context);
        // Cancelable, so the user can dismiss the spinner while a request is still running.
        dialog.setCancelable(true);
        dialog.setMessage("Loading...");

        rowItems = new ArrayList<>();
        // The adapter below receives this exact list, and parseData and the click handler reach it
        // through the field, so all three see the same entries as long as the field is not
        // reassigned.
        categoryList = new ArrayList<>();
        adapter = new AwardCategoryListAdapter(context, categoryList, "");
        winnerRecyclerView.setAdapter(adapter);
        adapter.setOnSingleClickListener(new AwardCategoryListAdapter.onSingleClick() {

            @Override
            public void onSingleClick(View view, int pos) {
                Intent intent = new Intent(context, AwardDetailsActivity.class);
                intent.putExtra("categoryId", categoryList.get(pos).getAwardsCategoryId());
                intent.putExtra("categoryName", categoryList.get(pos).getAwardsCategoryName());
                intent.putExtra("categoryWinnerCount", categoryList.get(pos).getAwardsWinnerCount());
                intent.putExtra("categoryImage", categoryList.get(pos).getAwardsCategoryImage());
                intent.putExtra("categoryDescription", categoryList.get(pos).getAwardCategoryInfo());
                startActivity(intent);
            }
        });
        //-----------Api Call for Award Categories, cached copy when offline-----------
        if (NetworkCheck.isConnected(context)) {
            callApiForAwardCategory();
        } else {
            // Offline: show whatever reply was last stored for this endpoint without contacting
            // the server.
            parseData(dbHelper.getDataByWebService(URLS.GetAwardsCategory));
        }
    }

    public void callApiForAwardCategory() {
        dialog.show();
        userid = StaticData.readUsingSharedPreference(context, "userid");
        // The user id goes in the query string even though the request is a POST; no body
        // parameters are sent.
        url = URLS.BASEURL + URLS.GetAwardsCategory + "?userid=" + userid;
        Log.d("path", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("res: ", "" + response);
                        // Stored before parsing so the offline branch in onCreate and the error
                        // listener can replay this reply later.
                        dbHelper.update(URLS.GetAwardsCategory, response.toString(), "");
                        parseData(response.toString());
                        dialog.dismiss();
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Something went wrong!");
                error.printStackTrace();
                // On any network or server error, fall back to the cached reply, then close the
                // spinner.
                parseData(dbHelper.getDataByWebService(URLS.GetAwardsCategory));
                dialog.dismiss();
            }
        });
        RequestQueue requestQueue = MyApp.getRequestQueue(context);
        // Volley's own response cache is disabled, leaving DBHelper as the stored copy.
        requestQueue.add(stringRequest.setShouldCache(false));
    }

    /**
     * Parses a reply shaped as success plus a data array and appends one model per array element.
     * Any parse failure, such as a missing key or a non-JSON string, is caught and only printed,
     * leaving the list as it was.
     */
    private void parseData(String s) {
        try {
            JSONObject jsonObj = new JSONObject(s);
            // Compared ignoring case, so "true" and "TRUE" both count as success.
            if (jsonObj.getString("success").equalsIgnoreCase("true")) {
                for (int i = 0; i < jsonObj.getJSONArray("data").length(); i++) {
                    AwardWinnerCategoryModel awardWinnerCategoryModel = new AwardWinnerCategoryModel();
                    JSONObject jObj = jsonObj.getJSONArray("data").getJSONObject(i);
                    if (i == 0)
                        categoryid = jObj.getString("award_category_id");
                    awardWinnerCategoryModel.setAwardsCategoryId(jObj.getString("award_category_id"));
                    awardWinnerCategoryModel.setAwardsCategoryName(jObj.getString("award_category_title"));
                    // The count gets a suffix, e.g. a value of 3 becomes "3 WINNERS".
                    awardWinnerCategoryModel.setAwardsWinnerCount(jObj.getString("award_winner_count") + " WINNERS");
                    awardWinnerCategoryModel.setAwardsCategoryImage(jObj.getString("award_category_image"));
                    awardWinnerCategoryModel.setAwardCategoryInfo(jObj.getString("award_category_info"));
                    categoryList.add(awardWinnerCategoryModel);
                }
                // Entries are appended rather than replaced, so the adapter is told its whole data
                // set changed.
                adapter.notifyDataSetChanged();
            } else {
                // Server-reported failure: show its error text and close the spinner.
                Toast.makeText(context, "" + jsonObj.getString("error"), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling.
        StaticData.callParentActivity(AwardsWinnerListActivity.this.context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen name to the app's tracker each time the screen returns to the
        // foreground.
        MyApp.getInstance().trackScreenView("AwardWinnerList Screen");
    }
}
