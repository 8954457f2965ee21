/*
 * Shows one partner category and lists its partners. The header comes from intent extras, the
 * screen background is loaded by Glide on a worker thread, and the partner list comes from the
 * server in a two-column grid. callApiForWinnerList runs only when online; it refills the rowItems
 * list that the adapter holds and then notifies it. Tapping a partner opens
 * PartnersProfileActivity with that partner's fields and this category's fields, then finishes
 * this screen. The share button sends the name, a tag-stripped description and the image URL as
 * plain text.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.PartnerListAcivityAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.model.WinnerListMod;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class PartnersDetailsActivity extends AppCompatActivity {

    private Context context;
    RecyclerView winnerListRecyclerView;

    /**
     * This is the same list instance passed to the adapter. It is cleared and refilled in place,
     * so notifyDataSetChanged sees the new rows.
     */
    ArrayList<WinnerListMod> rowItems;
    ImageView  BackBtn, shareBtn,CategoryImage;
    TextView CategoryName, CategoryWinnerCount, CategoryDescription;
    TextView winnerHeadingTv,titleName;
    RelativeLayout Top_back;
    boolean flag = true;

    /**
     * Written on the AsyncTask's worker thread and read in onPostExecute on the main thread.
     */
    Bitmap theBitmap;
    String url = "";
    String userid = "";
    String categoryid = "";
    String categoryName = "";
    String categoryWinnerCount = "";
    String categoryImage = "";
    String categoryDecription = "";
    private ProgressDialog dialog;
    private PartnerListAcivityAdapter adapter;
    RelativeLayout screenLy;
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_partners_detailsactivity);
        context=this;

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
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

        Intent intent = getIntent();
        // getExtras() must be non-null. The categoryImage extra is dereferenced further down, so
        // it is needed too; a missing categoryDescription reads as "" and hides its view.
        categoryid = intent.getExtras().getString("categoryId");
        categoryName = intent.getExtras().getString("categoryName");
        categoryWinnerCount = intent.getExtras().getString("categoryWinnerCount");
        categoryImage = intent.getExtras().getString("categoryImage");
        categoryDecription = intent.getExtras().getString("categoryDescription", "");

        context = this;
        // Replaces the menu title set above with the category name.
        titleString.setText(categoryName);

        winnerListRecyclerView = (RecyclerView) findViewById(R.id.winnerRecyclerView);
        // Lays the partners out in two columns.
        winnerListRecyclerView.setLayoutManager(new GridLayoutManager(context,2));


        CategoryImage = (ImageView) findViewById(R.id.categoryImage);
        CategoryName = (TextView) findViewById(R.id.categoryNametextView);
        CategoryWinnerCount = (TextView) findViewById(R.id.winnerCountTextView);
        CategoryDescription = (TextView) findViewById(R.id.categoryDescriptionTextView);
        titleName=(TextView)findViewById(R.id.pageTitleTv);
        winnerHeadingTv = (TextView) findViewById(R.id.winnerHeadingTv);

        BackBtn = (ImageView) findViewById(R.id.backBtn);
        shareBtn = (ImageView) findViewById(R.id.shareBtn);


        Top_back = (RelativeLayout) findViewById(R.id.top_back);
        screenLy = (RelativeLayout) findViewById(R.id.screenLy);

        // load the shared background image off the main thread
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    // get() blocks until the image loads, which is why this runs off the main
                    // thread. The signature string is part of Glide's cache key, so a new
                    // timestamp forces a fresh load instead of reusing the cached bitmap.
                    theBitmap = Glide.with(PartnersDetailsActivity.this)
                            .load(StaticData.bg_image_URL)
                            .asBitmap()
                            .signature(new StringSignature(StaticData.bg_image_URL_timeStamp))
                            .into(-1, -1)
                            .get();

                } catch (Exception e) {
                    // On failure theBitmap stays null and the background is left unchanged.
                    Log.e("", "" + e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void dummy) {

                if (null != theBitmap) {
                    // setBackground exists only from API 16, so older devices keep the layout's
                    // own background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        screenLy.setBackground(new BitmapDrawable(context.getResources(), theBitmap));
                }
            }
        }.execute();

        CategoryName.setText(categoryName);
        CategoryWinnerCount.setText(categoryWinnerCount);


        // An empty description hides its view, but the text is still set below.
        if(categoryDecription==null)
        {
            CategoryDescription.setVisibility(View.GONE);
        }
        else{
            if(categoryDecription.equals("")) {
                CategoryDescription.setVisibility(View.GONE);

            }
        }
        System.out.println(categoryDecription);

        Log.v("Winner Des",categoryDecription);
        // Html.fromHtml treats newlines as plain whitespace, so they become <br>. For example,
        // "a\nb" renders on two lines.
        String output = categoryDecription.replace("\n", "<br>");
        CategoryDescription.setText(Html.fromHtml(output));

        // An empty URL shows the default drawable straight away. Otherwise the default drawable is
        // the placeholder while loading and the fallback on error.
        if (!categoryImage.equals("")) {

            Picasso.with(context)
                    .load(categoryImage)
                    .placeholder(R.drawable.default_menu)
                    .centerCrop()
                    .fit()
                    .error(R.drawable.default_menu)
                    .into(CategoryImage);
        } else {
            CategoryImage.setImageResource(R.drawable.default_menu);
        }

        dialog = new ProgressDialog(context);
        dialog.setCancelable(true);
        dialog.setMessage("Loading...");

        rowItems = new ArrayList<>();
        // The grid starts empty and fills when the server reply arrives.
        adapter = new PartnerListAcivityAdapter(context, rowItems);
        winnerListRecyclerView.setAdapter(adapter);

        adapter.setOnSingleClickListener(new PartnerListAcivityAdapter.onSingleClick() {
            @Override
            public void onSingleClick(View v, int p) {
                Intent intent = new Intent(context, PartnersProfileActivity.class);

                // p is the tapped adapter position, which indexes rowItems directly.
                intent.putExtra("profileImage", rowItems.get(p).getWimage());
                intent.putExtra("profileName", rowItems.get(p).getWname());
                intent.putExtra("profileFunction", rowItems.get(p).getWfunction());
                intent.putExtra("profileDescription", rowItems.get(p).getWinfo());


                // The category is sent twice. The category* keys match the ones this activity
                // reads at startup.
                intent.putExtra("winnerCategoryImage", categoryImage);
                intent.putExtra("winnerCategoryName", categoryName);
                intent.putExtra("winnerId", rowItems.get(p).getWid());
                intent.putExtra("likeCount", rowItems.get(p).getLikeCountW());
                intent.putExtra("likeStatus", rowItems.get(p).getMy_LikeW());

                intent.putExtra("categoryId", categoryid);
                intent.putExtra("categoryName", categoryName);
                intent.putExtra("categoryWinnerCount", categoryWinnerCount);
                intent.putExtra("categoryImage", categoryImage);
                intent.putExtra("categoryDescription", categoryDecription);

                startActivity(intent);
                // Finishing removes this screen, so it is not below the profile screen on the back
                // stack.
                finish();
            }
        });


        // Offline there is no retry; the grid stays empty.
        if (NetworkCheck.isConnected(context)) {

            callApiForWinnerList(categoryid);

        } else {

            Toast.makeText(context, "Please check your Internet Connection and try again ", Toast.LENGTH_LONG).show();

        }

        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Closes only this screen.
                finish();

            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // If the task is reset, the activity chosen for sharing is cleared from it.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                // strip HTML markup so the shared text is plain
                categoryDecription=categoryDecription.replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", "");
                // The replacement above also removes whitespace between adjacent tags, e.g.
                // "<p>Hi</p>\n<p>there</p>" becomes "Hithere". Only &nbsp; is decoded. The
                // stripped text overwrites the field, so later taps pass the stripped description
                // to the profile screen.
                categoryDecription=categoryDecription.replace("&nbsp;", " ");
                // Builds three lines: the category name, the stripped description and the image
                // URL.
                String shareString=categoryName+
                        "\n"


                        +categoryDecription+
                        "\n"
                        +categoryImage;


                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareString);

                // The chooser lets the user pick a target app each time.
                context.startActivity(Intent.createChooser(shareIntent, "Share data!"));

            }
        });

    }

    /**
     * POSTs the userid and the category id in the query string. The reply has the form
     * {"success","data":[{"award_winner":[...]}]}, and every entry's winners are flattened into
     * one list. For example, two data entries holding 3 and 2 winners give 5 grid cells.
     */
    public void callApiForWinnerList(String categoryId) {


        // flag is cleared each time a request starts.
        flag = false;

        userid = StaticData.readUsingSharedPreference(context, "userid");
        url = URLS.BASEURL + URLS.PartnersDetailsList + "?userid=" + userid + "&categoryid=" + categoryId;

        Log.d("path", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,

                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared before anything is parsed, so rows from an earlier reply
                // never remain.
                rowItems.clear();
                Log.d("res: ", response + "");
                try {


                    JSONObject jsonObj = new JSONObject(response);

                    if (jsonObj.getString("success").equalsIgnoreCase("true")) {
                        // The heading is hidden on both success and failure.
                        winnerHeadingTv.setVisibility(View.GONE);

                        for (int i = 0; i < jsonObj.getJSONArray("data").length(); i++) {

                            JSONObject jObj = jsonObj.getJSONArray("data").getJSONObject(i);

                            for (int j = 0; j < jObj.getJSONArray("award_winner").length(); j++) {

                                JSONObject object = jObj.getJSONArray("award_winner").getJSONObject(j);

                                // Every key is read with getString, so one missing key throws. The
                                // catch below then skips the rest of the parsing and the notify.
                                rowItems.add(new WinnerListMod(

                                        object.getString("award_winner_id"),
                                        object.getString("award_winner_name"),
                                        object.getString("award_winner_image"),
                                        object.getString("award_winner_function"),
                                        object.getString("award_winner_project"),
                                        object.getString("award_winner_info"),
                                        object.getString("mylike"),
                                        object.getString("tot_like"),
                                        object.getString("image_thumb")));


                            }

                        }
                        // A single notify after the loop redraws the whole grid once.
                        adapter.notifyDataSetChanged();

                        dialog.dismiss();
                    } else {
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        winnerHeadingTv.setVisibility(View.GONE);
                        // The server's error text is shown after the now-empty grid has been
                        // redrawn.
                        Toast.makeText(context, "" + jsonObj.getString("error"), Toast.LENGTH_SHORT).show();


                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network failure leaves rowItems as it was and shows the same message
                        // as the offline case.
                        Toast.makeText(context, "Please check your Internet Connection and try again ", Toast.LENGTH_LONG).show();

                    }
                });

        RequestQueue requestQueue = MyApp.getRequestQueue(context);
        // With caching off, each visit fetches the list again.
        requestQueue.add(stringRequest.setShouldCache(false));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted on every resume, including a return from the share chooser.
        MyApp.getInstance().trackScreenView("PartnerDetails Screen");

    }

}
