/*
 * Shows one award category, taken from the Intent extras, together with a three-column grid of its
 * winners. onCreate fills the category header from the extras and loads a background bitmap off
 * the main thread. If the device is online, it posts a request whose response fills rowItems,
 * which backs the grid adapter. Tapping a winner starts AwardWinnerProfile with that winner's
 * fields plus the category's, then finishes this screen. The share button sends the category name,
 * the description with its HTML tags stripped and the image URL as plain text.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.AwardWinnerListAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.model.WinnerListMod;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class AwardDetailsActivity extends AppCompatActivity {
    /**
     * Backs the grid adapter; the click listener uses the adapter position as an index into this
     * same list.
     */
    ArrayList<WinnerListMod> rowItems;
    private AwardWinnerListAdapter adapter;
    private Context context;
    private ProgressDialog dialog;
    RecyclerView winnerListRecyclerView;

    ImageView CategoryImage;
    TextView CategoryName;
    TextView CategoryWinnerCount;
    TextView CategoryDescription;

    TextView titleName;
    TextView winnerHeadingTv;
    ImageView BackBtn, shareBtn;

    boolean flag = true;
    String url = "";
    String userid = "";
    String categoryid = "";
    String categoryName = "";
    String categoryWinnerCount = "";
    String categoryImage = "";
    /**
     * Overwritten in place by the share button with its tags removed, so after a share, later
     * winner taps forward the stripped text.
     */
    String categoryDecription = "";
    RelativeLayout screenLy, Top_back;
    /**
     * Written by the background task and read in onPostExecute; it stays null if the load fails.
     */
    Bitmap theBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tint the status bar on Lollipop and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(
                    R.color.statusbarcolor));

        }

        setContentView(R.layout.activity_award_details);
        context = this;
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

        // getting category details
        Intent i = getIntent();
        // getExtras() must not be null. The caller has to supply the other four category keys; a
        // missing description reads as "" and hides its view. The same keys are sent on to
        // AwardWinnerProfile when a winner is tapped.
        categoryid = i.getExtras().getString("categoryId");
        categoryName = i.getExtras().getString("categoryName");
        categoryWinnerCount = i.getExtras().getString("categoryWinnerCount");
        categoryImage = i.getExtras().getString("categoryImage");
        categoryDecription = i.getExtras().getString("categoryDescription", "");


        context = this;

        // Replaces the menu title set above with the category name.
        title.setText(categoryName);
        winnerListRecyclerView = (RecyclerView) findViewById(R.id.winnerRecyclerView);
        // Three winners per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        winnerListRecyclerView.setLayoutManager(gridLayoutManager);

        // category ui element initialisation
        CategoryImage = (ImageView) findViewById(R.id.categoryImage);
        CategoryName = (TextView) findViewById(R.id.categoryNametextView);
        CategoryWinnerCount = (TextView) findViewById(R.id.winnerCountTextView);
        CategoryDescription = (TextView) findViewById(R.id.categoryDescriptionTextView);
        titleName = (TextView) findViewById(R.id.pageTitleTv);
        winnerHeadingTv = (TextView) findViewById(R.id.winnerHeadingTv);
        BackBtn = (ImageView) findViewById(R.id.backBtn);
        shareBtn = (ImageView) findViewById(R.id.shareBtn);
        Top_back = (RelativeLayout) findViewById(R.id.top_back);

        // set background image
        screenLy = (RelativeLayout) findViewById(R.id.screenLy);

        // Glide's get() blocks until the image arrives, so the load runs in doInBackground and
        // only the view update happens in onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... param) {

                try {
                    // The signature built from the timestamp is part of Glide's cache key, so a
                    // new timestamp makes Glide fetch the image again instead of reusing the
                    // cached bitmap.
                    theBitmap = Glide.with(AwardDetailsActivity.this)
                            .load(StaticData.bg_image_URL).asBitmap()
                            .signature(new StringSignature(StaticData.bg_image_URL_timeStamp))
                            .into(-1, -1).get();

                } catch (Exception ex) {
                    // Failures are only logged; theBitmap stays null and the layout keeps its own
                    // background.
                    Log.e("", "" + ex.getMessage());
                }
                return null;
            }

            protected void onPostExecute(Void param) {
                if (theBitmap != null) {
                    // View.setBackground needs API 16; on older devices the downloaded bitmap is
                    // not applied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        screenLy.setBackground(new BitmapDrawable(
                                context.getResources(), theBitmap));
                    }
                }

            }

        }.execute();


        // setting category value
        CategoryName.setText(categoryName);
        CategoryWinnerCount.setText(categoryWinnerCount);
        // A null or empty description hides its view; the text is still set below either way.
        if (categoryDecription == null) {
            CategoryDescription.setVisibility(View.GONE);
        } else if (categoryDecription.equals("")) {
            CategoryDescription.setVisibility(View.GONE);
        } else {
        }
        System.out.println(categoryDecription);
        Log.v("Winner Des", categoryDecription);
        // Plain newlines are turned into <br> because Html.fromHtml would otherwise collapse them;
        // "Best\nDesign" shows on two lines.
        CategoryDescription.setText(Html.fromHtml(categoryDecription.replace("\n", "<br>")));
        // An empty URL uses the default drawable directly; Picasso also shows it while loading and
        // if the load fails.
        if (!categoryImage.equals("")) {

            Picasso.with(context).load(categoryImage).placeholder(R.drawable.default_menu)
                    .error(R.drawable.default_menu).into(CategoryImage);
        } else {
            CategoryImage.setImageResource(R.drawable.default_menu);
        }

        dialog = new ProgressDialog(context);
        dialog.setCancelable(true);
        dialog.setMessage("Loading...");
        rowItems = new ArrayList<WinnerListMod>();


        adapter = new AwardWinnerListAdapter(context, rowItems);
        winnerListRecyclerView.setAdapter(adapter);
        adapter.setOnSingleClickListener(new AwardWinnerListAdapter.onSingleClick() {
            @Override
            public void onSingleClick(View view, int pos) {
                Intent intent = new Intent(context, AwardWinnerProfile.class);
                intent.putExtra("profileImage", rowItems.get(pos).getWimage());
                intent.putExtra("profileName", rowItems.get(pos).getWname());
                intent.putExtra("profileFunction", rowItems.get(pos).getWfunction());
                intent.putExtra("profileDescription", rowItems.get(pos).getWinfo());
                intent.putExtra("winnerCategoryImage", categoryImage);
                intent.putExtra("winnerCategoryName", categoryName);
                intent.putExtra("winnerId", rowItems.get(pos).getWid());
                intent.putExtra("likeCount", rowItems.get(pos).getLikeCountW());
                intent.putExtra("likeStatus", rowItems.get(pos).getMy_LikeW());
                intent.putExtra("categoryId", categoryid);
                intent.putExtra("categoryName", categoryName);
                intent.putExtra("categoryWinnerCount", categoryWinnerCount);
                intent.putExtra("categoryImage", categoryImage);
                intent.putExtra("categoryDescription", categoryDecription);
                startActivity(intent);
                // Finishing here removes this screen from the back stack once the profile opens.
                finish();
            }
        });

        // Offline, only a toast is shown and the grid stays empty.
        if (NetworkCheck.isConnected(context)) {


            // call api for winner list
            callApiForWinnerList(categoryid);
        } else {
            Toast.makeText(context, "Please check your Internet Connection and try again ", Toast.LENGTH_LONG).show();
        }

        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes directly, without the toolbar's onBackPressed path.
                finish();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                // Add data to the intent, the receiving app will decide
                // what to do with it.
                categoryDecription = categoryDecription.replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", "");
                // Only &nbsp; is turned back into text. Other HTML entities stay as they are.
                categoryDecription = categoryDecription.replace("&nbsp;", " ");
                // Name, description and image URL, one per line.
                String shareBody = categoryName + "\n" + categoryDecription + "\n" + categoryImage;
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(shareIntent, "Share data!"));
            }
        });


    }

    public void callApiForWinnerList(String catid) {
// varriable initialisation
        flag = false;
        userid = StaticData.readUsingSharedPreference(context, "userid");
        // Both ids go into the query string without URL encoding, even though the request is a
        // POST.
        url = URLS.BASEURL + URLS.GetAwardWinner + "?userid=" + userid + "&categoryid=" + catid;
        Log.d("path", "" + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
// clean list initially
                        rowItems.clear();
                        Log.d("res: ", "" + response);
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response);
                            // "data" is an array of objects, each holding an "award_winner" array;
                            // winners from every entry are appended into one flat list.
                            if (jsonObj.getString("success").equalsIgnoreCase("true")) {

                                winnerHeadingTv.setVisibility(View.VISIBLE);
                                for (int x = 0; x < jsonObj.getJSONArray("data").length(); x++) {

                                    JSONObject jObj = jsonObj.getJSONArray("data").getJSONObject(x);
// winner array parsing code
                                    for (int i = 0; i < jObj.getJSONArray("award_winner").length(); i++) {
                                        JSONObject object = jObj.getJSONArray("award_winner").getJSONObject(i);
                                        // Nine keys are read per winner. A missing key throws to
                                        // the catch below, which keeps and shows the winners added
                                        // so far.
                                        rowItems.add(new WinnerListMod(object.getString("award_winner_id"),
                                                object.getString("award_winner_name"),
                                                object.getString("award_winner_image"),
                                                object.getString("award_winner_function"),
                                                object.getString("award_winner_project"),
                                                object.getString("award_winner_info"),
                                                object.getString("mylike"),
                                                object.getString("tot_like"),object.getString("image_thumb")));
                                    }

                                }
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            } else {
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                                winnerHeadingTv.setVisibility(View.GONE);
                                Toast.makeText(context, "" + jsonObj.getString("error"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network error only shows a toast; the list and the heading are left as they
                // were.
                Toast.makeText(context, "Please check your Internet Connection and try again ", Toast.LENGTH_LONG).show();
            }
        });
        // The app's one queue is used, and caching is turned off, so every call goes to
        // the server.
        MyApp.getRequestQueue(context).add(stringRequest.setShouldCache(false));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen name each time the activity comes to the foreground.
        MyApp.getInstance().trackScreenView("AwardDetails Screen");
    }

}
