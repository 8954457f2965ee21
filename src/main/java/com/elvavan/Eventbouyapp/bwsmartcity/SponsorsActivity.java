/*
 * Lists event sponsors in a grid, grouped into one tab per sponsor type. With a connection it
 * POSTs the stored user id to the sponsors endpoint. It saves the raw reply in the local database
 * under that endpoint's key and then parses it. Offline, or when the request fails, it parses the
 * last saved reply instead. parseData keeps the "data" array, collects the type names for the tabs
 * and fills the static Sponsor_info list with the first type's sponsors. Picking a tab refills
 * that list from the kept array. The detail screen reads Sponsor_info at the static pos that a
 * grid tap sets, so the grid must be showing that list when tapped.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorsActivity extends AppCompatActivity {
    GridView gridViewGallery;
    Context context;
    /**
     * Static, and it wraps the same list object as Sponsor_info, so refilling that list is what
     * the grid shows once it is rebound.
     */
    public static GalleryAdapter2 adapter;
    /**
     * Shared with SponsorsDetailActivity, which indexes it by the grid position. It only ever
     * holds the sponsors of the tab currently shown.
     */
    public static ArrayList<SponsorModel> Sponsor_info = new ArrayList<>();
    /**
     * Type names in the order of the "data" array, so tab i and jsonDataArr entry i describe the
     * same type.
     */
    ArrayList Spon_Type = new ArrayList();
    ArrayList imageList = new ArrayList();

    /**
     * Holds the "data" array from the last parse. showSponsorType indexes it by tab position, so
     * it must be set before showSponsorType runs.
     */
    JSONArray jsonDataArr = null;
    private TabLayout mTabLayout;

    RequestQueue request;
    /**
     * Created only on the online path, and that is the only path whose listeners dismiss it.
     */
    ProgressDialog dialog;
    private DBHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_sponsors);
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
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabLayout.setTabTextColors(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        mTabLayout.setSelectedTabIndicatorColor(Color.RED);
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));



        request = MyApp.getRequestQueue(context);

        gridViewGallery = (GridView) findViewById(R.id.gridViewGallery12);
        adapter = new GalleryAdapter2(context, Sponsor_info);
        gridViewGallery.setAdapter(adapter);

        // Online, the reply is fetched fresh. Offline, no request or dialog is made and the cached
        // string for the same endpoint key is parsed at once.
        if (NetworkCheck.isConnected(context)) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");

            RequestQueue queue = MyApp.getRequestQueue(context);

            Map<String, String> param = new HashMap<>();
            param.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + URLS.GetSponsors,
                    param, createMyReqSuccessListener(), createMyReqErrorListener());
            Log.d("requ", "" + jsCustomRequest);
            dialog.show();
            // Volley's own cache is switched off here. Offline copies come only from the DBHelper
            // row written in the success listener.
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            parseData(dbHelper.getDataByWebService(URLS.GetSponsors));
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The raw reply is stored before parsing, so later offline opens or failed
                // requests fall back to it even if this parse throws.
                dbHelper.update(URLS.GetSponsors, response.toString(), "");
                parseData(response.toString());
                dialog.dismiss();
            }
        };
    }

    /**
     * Parses a sponsors reply, whether fresh or cached. If "data" is missing or not an array,
     * nothing is changed. If the array is empty, no tabs are made and the grid stays empty. A type
     * entry without "sponsor_type" stops the loop before createTab, so no tabs appear.
     */
    private void parseData(String responseData) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject obj = new JSONObject(responseData);
            jsonArray = obj.getJSONArray("data");
            // Kept only after getJSONArray succeeds, so a bad reply leaves the previous array in
            // place for the tab handler.
            jsonDataArr = jsonArray;


            Spon_Type.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject type = jsonArray.getJSONObject(i);
                Spon_Type.add(type.getString("sponsor_type"));
                // Shows index 0, the first type, before any tab is touched. This only runs when at
                // least one type entry exists.
                showSponsorType(0);
            }
            createTab();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // fall back to the cached response
                parseData(dbHelper.getDataByWebService(URLS.GetSponsors));
                dialog.dismiss();
            }
        };
    }


    /**
     * Adds one tab per collected type name, in array order, so a tab's position is also its index
     * in jsonDataArr.
     */
    public void createTab() {
        for (int i = 0; i < Spon_Type.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(Spon_Type.get(i).toString()));
        }
        // With more than four types, for example five, the tabs scroll. With four or fewer they
        // share the width, and both layouts are centred.
        if (mTabLayout.getTabCount() > 4) {
            mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // The listener is attached after the tabs are added. So the automatic selection of the
        // first added tab does not call it, and parseData has already shown index 0.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Reselecting a tab does nothing, because the list already holds that type.
                showSponsorType(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Refills Sponsor_info with the sponsors of entry typeIndex only. If typeIndex is out of range
     * the list stays as it was. A JSON error partway through leaves the sponsors read so far.
     */
    void showSponsorType(int typeIndex) {
        // Reads jsonDataArr without a null check, so this must only run after a parse has stored
        // the array.
        for (int i = 0; i < jsonDataArr.length(); i++) {
            if (i == typeIndex) {
                try {
                    JSONObject obj = jsonDataArr.getJSONObject(i);

                    JSONArray jsonArray = obj.getJSONArray("sponsor");
                    // The list is cleared only after the "sponsor" array is found, so an entry
                    // lacking that key keeps the previous type's sponsors.
                    Sponsor_info.clear();
                    imageList.clear();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj_1 = jsonArray.getJSONObject(j);
                        // The last four constructor arguments are the face, twit, goog and link
                        // fields, all passed as "". Every sponsor built here therefore has no
                        // social links.
                        Sponsor_info.add(new SponsorModel(obj_1.getString("sponsor_id"), obj_1.getString("sponsor_name"),
                                obj_1.getString("sponsor_description"), obj_1.getString("sponsor_type"),
                                obj_1.getString("sponsor_type-info"), obj_1.getString("sponsor_logo"), "", "", "", ""));
                        imageList.add(obj_1.getString("sponsor_logo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Detaching and re-attaching the same adapter makes the grid rebuild every cell from the
        // refilled list.
        gridViewGallery.setAdapter(null);
        gridViewGallery.setAdapter(adapter);
        gridViewGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Passes the tapped index through a static field rather than the intent. It
                // indexes Sponsor_info as it stands, meaning the current tab's sponsors.
                SponsorsDetailActivity.pos = position;
                startActivity(new Intent(SponsorsActivity.this, SponsorsDetailActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StaticData.callParentActivity(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getInstance().trackScreenView("Sponsors Screen");
    }

    /**
     * Adapter over the list object given to it. It sees later changes to that list, but only after
     * the grid is rebound.
     */
    public class GalleryAdapter2 extends BaseAdapter {
        private Context context;
        private ArrayList<SponsorModel> rowItem;

        public GalleryAdapter2(Context context, ArrayList<SponsorModel> rowItem) {
            this.context = context;
            this.rowItem = rowItem;
        }

        @Override
        public int getCount() {
            return rowItem.size();
        }

        @Override
        public Object getItem(int position) {
            return rowItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf finds the first element equal to the item. SponsorModel does not override
            // equals, so this is the position itself unless one object sits in the list twice.
            return rowItem.indexOf(getItem(position));
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, hence the ViewHolder
            // lint suppression.
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = mInflater.inflate(R.layout.gallery_row_spo, parent, false);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.ivp);
            TextView sponsorName = (TextView) rowView.findViewById(R.id.sponsorName);

            String name = rowItem.get(position).getName();
            // An empty name leaves whatever text the row layout defines.
            if (!name.equals("")) {
                sponsorName.setText(name);
            }
            String imagePath = rowItem.get(position).getLogo();

            // An empty logo path leaves the row layout's own image. A non-empty one is fetched
            // with Picasso's memory and network caches bypassed, and shrunk only if larger than
            // 600 by 712.
            if (!imagePath.equals("")) {

                Picasso.with(context)
                        .load(imagePath)
                        .resize(600, 712)
                        .onlyScaleDown()
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(imageView);
            }
            return rowView;

        }
    }

    /**
     * Plain holder for one sponsor. The constructor takes the links in the order face, twit, goog,
     * link, which differs from the field declaration order.
     */
    public class SponsorModel {
        private String id, name, description, type, type_info, logo, face, link, goog, twit;

        public SponsorModel(String id, String name, String description, String type, String type_info, String logo, String face, String twit, String goog, String link) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.type = type;
            this.type_info = type_info;
            this.logo = logo;
            this.face = face;
            this.link = link;
            this.goog = goog;
            this.twit = twit;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public String getLogo() {
            return logo;
        }

        public String getFace() {
            return face;
        }

        public String getLink() {
            return link;
        }

        public String getGoog() {
            return goog;
        }

        public String getTwit() {
            return twit;
        }
    }

}
