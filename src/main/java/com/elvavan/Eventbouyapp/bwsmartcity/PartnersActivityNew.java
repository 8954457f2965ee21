/*
 * Shows partner categories as swipeable tabs, one PartnerDetailsFragment per category. When the
 * device is online, onCreate calls callApiForAwardCategory, which POSTs the stored userid and
 * caches the raw reply in DBHelper under the endpoint path. When offline, or when the request
 * fails, the cached reply is parsed instead. parseData appends models to categoryList and then
 * builds a new adapter bound to the ViewPager and TabLayout. That adapter reads the same
 * categoryList instance.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.fragment.PartnerDetailsFragment;
import com.elvavan.Eventbouyapp.model.AwardWinnerCategoryModel;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PartnersActivityNew extends AppCompatActivity{

    private Context context;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private CustomViewPagerAdapter viewPagerAdapter;
    /**
     * Each screen has its own list, so a late answer to an earlier screen's request does not add
     * to it. The adapter's getItem reads it directly, so it must stay the same list instance that
     * is passed to the adapter.
     */
    public ArrayList<AwardWinnerCategoryModel> categoryList = new ArrayList<>();
    /**
     * The dialog is shown only on the network path; either response listener closes it.
     */
    ProgressDialog dialog;
    private DBHelper dbHelper;
    String userid = "";
    String categoryid = "";
    ArrayList<String>categoryidList = new ArrayList<>();

    String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseData only appends, so the lists start empty.
        categoryList.clear();
        categoryidList.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.partner_new_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleString=(TextView)findViewById(R.id.toolbar_title);
        titleString.setText(Menu_Activity.toolbarTitle);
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

        context = this;
        dbHelper=new DBHelper(context);
        dialog = new ProgressDialog(context);
        // A cancelable dialog can be dismissed with back while the request is still running.
        dialog.setCancelable(true);
        dialog.setMessage("Loading...");

        mViewPager = (ViewPager) findViewById(R.id.viewPagerDirectory);
        mTabLayout = (TabLayout) findViewById(R.id.tabsDirectory);

        // Online and offline both end in parseData: online through the Volley listeners, offline
        // at once with the cached string.
        if (NetworkCheck.isConnected(context)) {
            callApiForAwardCategory();
        }else {
            //local data

            parseData(dbHelper.getDataByWebService(URLS.PartnersCategory));

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished this activity.
        StaticData.callParentActivity(context);
    }

    public void callApiForAwardCategory() {

        dialog.show();

        // The userid is read fresh on each call and goes in the query string; the POST itself
        // carries no body parameters.
        userid = StaticData.readUsingSharedPreference(context, "userid");
        url = URLS.BASEURL + URLS.PartnersCategory + "?userid=" + userid;

        Log.d("path", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,

                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("res: ", response + "");
                // The raw reply is stored before it is parsed, so any reply, including a
                // success:false one, replaces the cached copy used offline.
                dbHelper.update(URLS.PartnersCategory,response.toString(),"");
                parseData(response.toString());
                dialog.dismiss();
            }

        },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("Something went wrong!");
                        error.printStackTrace();

                        // fall back to the cached response
                        parseData(dbHelper.getDataByWebService(URLS.PartnersCategory));
                        dialog.dismiss();

                    }
                });

        RequestQueue requestQueue = MyApp.getRequestQueue(context);
        // Volley's own HTTP cache is turned off, so the DBHelper copy is the only offline source.
        requestQueue.add(stringRequest.setShouldCache(false));

    }
    /**
     * Expects {"success":"true","data":[...]}, with "success" compared case-insensitively as text.
     * A missing key throws a JSONException, which the catch at the end swallows. Models added
     * before the throw stay in categoryList, but no adapter is built for them.
     */
    private void parseData(String response){
        try {
            JSONObject jsonObj = new JSONObject(response);

            if (jsonObj.getString("success").equalsIgnoreCase("true")) {
                for (int i = 0; i < jsonObj.getJSONArray("data").length(); i++) {
                    AwardWinnerCategoryModel model = new AwardWinnerCategoryModel();

                    JSONObject jObj = jsonObj.getJSONArray("data").getJSONObject(i);

                    // categoryid keeps the first entry's id.
                    if(i==0){
                        categoryid=jObj.getString("award_category_id");
                    }
                    model.setAwardsCategoryId(jObj.getString("award_category_id"));
                    model.setAwardsCategoryName(jObj.getString("award_category_title"));
                    // The count becomes a label, for example "5" becomes "5 PARTNERS".
                    model.setAwardsWinnerCount(jObj.getString("award_winner_count") + " PARTNERS");
                    model.setAwardsCategoryImage(jObj.getString("award_category_image"));
                    model.setAwardCategoryInfo(jObj.getString("award_category_info"));

                    categoryList.add(model);
                }

                // Each call builds a fresh adapter over the same categoryList and re-links the
                // tabs to the pager.
                viewPagerAdapter = new CustomViewPagerAdapter(getSupportFragmentManager(), context, categoryList);
                mViewPager.setAdapter(viewPagerAdapter);
                mTabLayout.setupWithViewPager(mViewPager);

                // With four or more categories the tabs scroll sideways. With three or fewer they
                // share the bar's width.
                if (mTabLayout.getTabCount() > 3) {
                    mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                    mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                    mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                }

                viewPagerAdapter.notifyDataSetChanged();

            } else {
                // On failure the server's "error" text is shown. The dialog is also closed here,
                // because the listeners close it only after parseData returns.
                Toast.makeText(context, "" + jsonObj.getString("error"), Toast.LENGTH_SHORT).show();
                dialog.dismiss();


            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The state adapter can destroy off-screen fragments and call getItem again later, so getItem
     * must be able to rebuild any page from the list alone.
     */
    class CustomViewPagerAdapter extends FragmentStatePagerAdapter {

        Context context;
        List<AwardWinnerCategoryModel> directoryData;

        int position;

        public CustomViewPagerAdapter(FragmentManager fm, Context context, List<AwardWinnerCategoryModel> directoryData) {
            super(fm);
            this.context = context;
            this.directoryData = directoryData;
        }

        @Override
        public Fragment getItem(int position) {

            Bundle b = new Bundle();

            // These are the same extra keys that PartnersDetailsActivity reads from its intent.
            b.putString("categoryId", categoryList.get(position).getAwardsCategoryId());
            b.putString("categoryName", categoryList.get(position).getAwardsCategoryName());
            b.putString("categoryWinnerCount", categoryList.get(position).getAwardsWinnerCount());
            b.putString("categoryImage", categoryList.get(position).getAwardsCategoryImage());
            b.putString("categoryDescription", categoryList.get(position).getAwardCategoryInfo());

            Fragment fragment = new PartnerDetailsFragment();
            fragment.setArguments(b);
            return fragment;

        }

        @Override
        public int getCount() {
            // directoryData is the same list as categoryList, so the page count and the getItem
            // lookups agree.
            return directoryData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            this.position = position;
            // Each tab is labelled with its category name.
            return directoryData.get(position).getAwardsCategoryName();
        }
    }
}
