/*
 * Shows one partner category and its partners. onCreateView reads the category fields from the
 * fragment arguments, fills the header views and loads the category image with Picasso. When
 * NetworkCheck reports a connection, it calls callApiForWinnerList, whose Volley response fills
 * rowItems and refreshes the grid. rowItems is one list shared by the adapter, the response
 * handler and the cell click listener. That listener reads the tapped row and opens
 * PartnersProfileActivity with the partner's fields and the category fields. The share button
 * sends the category name, a tag-stripped description and the image URL through the system
 * chooser.
 */
package com.elvavan.Eventbouyapp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.PartnerListAdapter;
import com.elvavan.Eventbouyapp.bwsmartcity.MyApp;
import com.elvavan.Eventbouyapp.bwsmartcity.PartnersProfileActivity;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.model.WinnerListMod;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class PartnerDetailsFragment extends Fragment
{
    ImageView BackBtn, shareBtn;
    TextView titleName, CategoryName, CategoryWinnerCount, CategoryDescription, winnerHeadingTv;
    ImageView CategoryImage;
    RelativeLayout Top_back, screenLy;
    /**
     * The same list object is handed to the adapter in onCreateView. The response handler clears
     * and refills it in place and then notifies the adapter, so assigning a new list here would
     * leave the grid showing the old one.
     */
    ArrayList<WinnerListMod> rowItems;
    boolean flag = true;
    GridView winnerListRecyclerView;
    String url = "";
    String userid = "";
    private Context context;
    private PartnerListAdapter adapter;
    private ProgressDialog dialog;

    //Category Details
    String categoryid = "";
    String categoryName = "";
    String categoryWinnerCount = "";
    String categoryImage = "";
    /**
     * May be null when the argument is absent. The share handler overwrites it with the stripped
     * plain text, so partner taps after a share pass that stripped text on as categoryDescription.
     */
    String categoryDecription = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_partners_details, null);

        context = getActivity();


        // The caller must set arguments with the keys categoryId, categoryName,
        // categoryWinnerCount, categoryImage and categoryDescription. Bundle.getString returns
        // null for a missing key, and categoryImage must be non-null because the image step below
        // calls equals on it.
        Bundle get_info = this.getArguments();
        categoryid = get_info.getString("categoryId");
        categoryName = get_info.getString("categoryName");
        categoryWinnerCount = get_info.getString("categoryWinnerCount");
        categoryImage = get_info.getString("categoryImage");
        categoryDecription = get_info.getString("categoryDescription");

        winnerListRecyclerView = (GridView) view.findViewById(R.id.winnerRecyclerView);
        CategoryImage = (ImageView) view.findViewById(R.id.categoryImage);
        CategoryName = (TextView) view.findViewById(R.id.categoryNametextView);
        CategoryWinnerCount = (TextView) view.findViewById(R.id.winnerCountTextView);
        CategoryDescription = (TextView) view.findViewById(R.id.categoryDescriptionTextView);
        titleName = (TextView) view.findViewById(R.id.pageTitleTv);
        winnerHeadingTv = (TextView) view.findViewById(R.id.winnerHeadingTv);
        BackBtn = (ImageView) view.findViewById(R.id.backBtn);
        shareBtn = (ImageView) view.findViewById(R.id.shareBtn);
        Top_back = (RelativeLayout) view.findViewById(R.id.top_back);
        screenLy = (RelativeLayout) view.findViewById(R.id.screenLy);
        CategoryName.setText(categoryName);
        // The count arrives with its label, e.g. "3 PARTNERS".
        CategoryWinnerCount.setText(categoryWinnerCount);
        // A null or empty description hides the view. For an empty string the text is still set
        // below, but the view stays hidden.
        if (categoryDecription == null) {
            CategoryDescription.setVisibility(View.GONE);
        } else if (categoryDecription.equals("")) {
            CategoryDescription.setVisibility(View.GONE);
        }
        System.out.println(categoryDecription);

        if (categoryDecription != null) {
            Log.v("Winner Des", categoryDecription);
            // Html.fromHtml treats raw newlines as plain whitespace, so they are turned into <br>
            // first: "Line one\nLine two" then renders on two lines instead of one.
            String output = categoryDecription.replace("\n", "<br>");
            CategoryDescription.setText(Html.fromHtml(output));
        }
        // The default drawable shows while loading and on error. resize(400,400).onlyScaleDown()
        // shrinks images larger than 400 by 400 and leaves smaller ones at their own size.
        if (!categoryImage.equals(""))
        {
            Picasso.with(context).load(categoryImage).placeholder(R.drawable.default_menu).resize(400,400).onlyScaleDown().error(R.drawable.default_menu).into(CategoryImage);
        }
        else
        {
            CategoryImage.setImageResource(R.drawable.default_menu);
        }

        dialog = new ProgressDialog(context);
        dialog.setCancelable(true);
        dialog.setMessage("Loading...");
        // Created before the adapter so that both refer to the one list the response handler
        // fills.
        rowItems = new ArrayList<WinnerListMod>();
        adapter = new PartnerListAdapter(context, rowItems);
        winnerListRecyclerView.setAdapter(adapter);
        // pos indexes rowItems as it is at click time, so it follows the last response that filled
        // the list.
        adapter.setOnSingleClickListener(new PartnerListAdapter.onSingleClick()
        {
            @Override
            public void onSingleClick(View view, int pos)
            {
                // Category fields travel twice: as winnerCategoryImage and winnerCategoryName, and
                // again under the same keys this fragment reads from its own arguments.
                Intent intent = new Intent(context, PartnersProfileActivity.class);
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
            }
        });
        // Without a connection no request is made: a toast is shown and the grid stays empty.
        if (NetworkCheck.isConnected(context))
        {
            callApiForWinnerList(categoryid);
        } else
        {
            Toast.makeText(context, "Please check your Internet Connection and try again ", Toast.LENGTH_LONG).show();
        }
        BackBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                // Strip HTML tags and entities before sharing as plain text; a missing description
                // is shared as an empty line
                if (categoryDecription == null) categoryDecription = "";
                // Each match is one tag plus any tags that follow it with only whitespace between,
                // so that whitespace is dropped too: "<p>Hi</p>\n<p>there</p>" becomes "Hithere".
                categoryDecription = categoryDecription.replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", "");
                // Only &nbsp; is decoded; other entities such as &amp; stay as written.
                categoryDecription = categoryDecription.replace("&nbsp;", " ");

                String shareString =  categoryName + "\n" + categoryDecription + "\n" + categoryImage;
                share.putExtra(Intent.EXTRA_TEXT, shareString);

                context.startActivity(Intent.createChooser(share,"Share data!"));
            }
        });
        return view;
    }

    /**
     * Builds the URL from the stored user id and the given category id, for example
     * "?userid=7&categoryid=12" appended to the base path. It is sent as POST with the values in
     * the query string, through the app's one request queue.
     */
    public void callApiForWinnerList(String categoryid)
    {
        flag = false;
        userid = StaticData.readUsingSharedPreference(context, "userid");
        url = URLS.BASEURL + URLS.PartnersDetailsList + "?userid=" + userid + "&categoryid=" + categoryid;
        Log.d("path", url);
        // Volley runs both callbacks on the main thread, so they can touch the views and the
        // adapter directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                // The list is cleared first, so a repeated call replaces the rows instead of
                // appending. If parsing throws, rows added so far remain and the grid is refreshed
                // with them.
                rowItems.clear();
                Log.d("res: ", "" + response);
                try
                {
                    // Expected shape: a "success" string and a "data" array whose entries each
                    // hold an "award_winner" array. All winners of all entries are flattened into
                    // one list, so two entries with 2 and 3 winners give 5 rows. A missing key
                    // throws JSONException into the catch below.
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("success");
                    if (status.equalsIgnoreCase("true"))
                    {
                        winnerHeadingTv.setVisibility(View.GONE);
                        for (int i = 0; i < jsonObj.getJSONArray("data").length(); i++)
                        {
                            JSONObject jObj = jsonObj.getJSONArray("data").getJSONObject(i);
                            for (int j = 0; j < jObj.getJSONArray("award_winner").length(); j++)
                            {
                                JSONObject object = jObj.getJSONArray("award_winner").getJSONObject(j);
                                // Arguments follow WinnerListMod's constructor order: id, name,
                                // image, function, project, info, mylike, tot_like, image_thumb.
                                WinnerListMod item = new WinnerListMod(object.getString("award_winner_id"),
                                        object.getString("award_winner_name"),
                                        object.getString("award_winner_image"),
                                        object.getString("award_winner_function"),
                                        object.getString("award_winner_project"),
                                        object.getString("award_winner_info"),
                                        object.getString("mylike"),
                                        object.getString("tot_like"),
                                        object.getString("image_thumb"));

                                rowItems.add(item);
                            }

                        }
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    } else
                    {
                        // A status other than true adds no rows, so the grid shows the list
                        // cleared above as empty.
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        winnerHeadingTv.setVisibility(View.GONE);
                    }
                } catch (Exception e)
                {
                    adapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including timeouts and HTTP error codes, shows the same
                // connection toast, and rowItems keeps its previous rows.
                Toast.makeText(context, "Please check your Internet Connection and try again ", Toast.LENGTH_LONG).show();
            }
        });
        // setShouldCache returns the request itself, so it can be added inline. With caching off,
        // each call goes to the server instead of Volley's response cache.
        MyApp.getRequestQueue(context).add(stringRequest.setShouldCache(false));
    }
}
