/*
 * Shows one award winner's profile from the launching Intent's extras and lets the user like it,
 * share it and read or post comments, each backed by a server call through the app's shared Volley
 * queue. onCreate fills the views, loads a background image off the main thread, fetches the
 * comments and wires the click handlers. The action field holds the next like request and is
 * flipped by the like response. rowItems is shared with the comment adapter: showList replaces its
 * contents and callApiForCommentPost appends to it. Going back reopens the category details screen
 * with the category extras this screen received.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.elvavan.Eventbouyapp.adapter.AwardWinnerProfileCommentAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.model.CommentListMod;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AwardWinnerProfile extends AppCompatActivity {
    ImageView ProfileImage, BackBtn;
    TextView ProfileName, ProfileFunction, ProfileDescription;
    ImageView winnerCategoryImage;
    TextView winnerCategoryName;
    RelativeLayout screenLy;
    TextView winnerHeadingTv;
    private EditText commentEditText;
    private ImageView postCommentBtn;
    ImageView ShareBtn, LikeBtn;
    private TextView countLike;
    boolean flag = true;
    /**
     * Filled from shared preferences by callApiForCommentPost just before they are put into the
     * comment URL.
     */
    String uid = "", eid = "";
    private ProgressDialog dialog;
    /**
     * Reused by showList and callApiForCommentPost, each of which overwrites it before building
     * its request.
     */
    String url = "";
    /**
     * Holds the comment text taken by the post button handler; callApiForCommentPost encodes this
     * field, not its argument.
     */
    String status = "";
    RecyclerView commentRecyclerView;
    /**
     * The list the comment adapter shows; the adapter is notified after each change.
     */
    ArrayList<CommentListMod> rowItems;
    private AwardWinnerProfileCommentAdapter awardWinnerProfileCommentAdapter;
    private Context context;
    private String categoryId, categoryWinnerCount, categoryDescription;
    String categoryImage = "";
    /**
     * Sent with the like toggle, the comment fetch and the comment post to pick the winner on the
     * server.
     */
    public String winnerid = "";
    String userid = "";
    String profileImage = "";
    String profileName = "";
    String profileFunction = "";
    String profileDescription = "";
    String categoryName = "";
    String LikeCount = "", LikeStatus = "";
    /**
     * Written on the background thread in doInBackground and read in onPostExecute; it stays null
     * if the load fails.
     */
    Bitmap theBitmap;
    /**
     * The like action the next tap sends: it starts from the likeStatus extra and is set again by
     * each successful like response.
     */
    String action = "unlike";
    RelativeLayout Top_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_award_winner_profile);
        context = this;
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvtitletoolbar = (TextView) findViewById(R.id.toolbar_title);
        // The toolbar title from Menu_Activity is replaced by the category name once the extras
        // are read.
        tvtitletoolbar.setText(Menu_Activity.toolbarTitle);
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
        // The extras read with an empty-string default are the ones later compared with equals, so
        // a missing key hides a view or uses the placeholder.
        profileImage = intent.getExtras().getString("profileImage", "");
        profileName = intent.getExtras().getString("profileName");
        profileFunction = intent.getExtras().getString("profileFunction", "");
        profileDescription = intent.getExtras().getString("profileDescription", "");
        // These two values are overwritten by the categoryName and categoryImage extras read
        // below, so the later keys win when both are present.
        categoryImage = intent.getExtras().getString("winnerCategoryImage");
        categoryName = intent.getExtras().getString("winnerCategoryName");
        winnerid = intent.getExtras().getString("winnerId");
        LikeCount = intent.getExtras().getString("likeCount", "0");
        LikeStatus = intent.getExtras().getString("likeStatus");
        categoryId = intent.getExtras().getString("categoryId");
        categoryName = intent.getExtras().getString("categoryName");
        categoryWinnerCount = intent.getExtras().getString("categoryWinnerCount");
        categoryImage = intent.getExtras().getString("categoryImage");
        categoryDescription = intent.getExtras().getString("categoryDescription");
        context = this;
        winnerHeadingTv = (TextView) findViewById(R.id.pageTitleTv);
        BackBtn = (ImageView) findViewById(R.id.backBtn);
        Top_back = (RelativeLayout) findViewById(R.id.top_back);
        screenLy = (RelativeLayout) findViewById(R.id.screenLy);
        commentEditText = (EditText) findViewById(R.id.commentEditText);
        postCommentBtn = (ImageView) findViewById(R.id.postCommentBtn);
        ShareBtn = (ImageView) findViewById(R.id.shareBtn);
        LikeBtn = (ImageView) findViewById(R.id.likeBtnIv);
        countLike = (TextView) findViewById(R.id.countLike);
        countLike.setText(LikeCount);
        commentRecyclerView = (RecyclerView) findViewById(R.id.commentRecyclerView);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        winnerCategoryImage = (ImageView) findViewById(R.id.winnerCategoryImage);
        ProfileImage = (ImageView) findViewById(R.id.profileImage);
        ProfileName = (TextView) findViewById(R.id.profileNametextView);
        ProfileFunction = (TextView) findViewById(R.id.profileFunctionTextView);
        ProfileDescription = (TextView) findViewById(R.id.profileDescriptionTextView);
        winnerCategoryName = (TextView) findViewById(R.id.winnerCategoryName);
        ProfileName.setText(profileName);
        winnerHeadingTv.setText(categoryName);
        tvtitletoolbar.setText(categoryName);
        // An empty function or description hides its TextView instead of leaving a blank gap.
        if (profileFunction.equals("")) {
            ProfileFunction.setVisibility(View.GONE);
        }
        ProfileFunction.setText(profileFunction);
        if (profileDescription.equals("")) {
            ProfileDescription.setVisibility(View.GONE);
        }
        ProfileDescription.setText(profileDescription);
        winnerCategoryName.setText(categoryName);
        // A status of "yes" in any case shows the liked icon and makes the next tap send "unlike";
        // any other value shows the unliked icon and sends "like".
        if (LikeStatus.equalsIgnoreCase("yes")) {
            LikeBtn.setImageResource(R.drawable.like_72);
            action = "unlike";

        } else {
            LikeBtn.setImageResource(R.drawable.unlike_72);
            action = "like";

        }

        // An empty URL skips the network load and shows the default drawable directly.
        if (!profileImage.equals("")) {
            Picasso.with(context).load(profileImage).placeholder(R.drawable.default_menu).error(R.drawable.default_menu).into(ProfileImage);

        } else {
            ProfileImage.setImageResource(R.drawable.default_menu);
        }
        // Load the shared background image off the main thread
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {

                try {
                    // Glide's get() blocks until the bitmap is ready, which is why this runs in
                    // doInBackground. The timestamp signature makes Glide reuse a cached copy only
                    // while StaticData.bg_image_URL_timeStamp stays the same.
                    theBitmap = Glide.
                            with(AwardWinnerProfile.this).load(StaticData.bg_image_URL).asBitmap().signature(new StringSignature(StaticData.bg_image_URL_timeStamp)).
                            into(-1, -1).
                            get();

                } catch (Exception e) {
                    // A failed load is only logged; theBitmap stays null and the layout keeps its
                    // own background.
                    Log.e("", "" + e.getMessage());
                }
                return null;
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            protected void onPostExecute(Void dummy) {
                if (null != theBitmap) {
                    // setBackground was added in API 16, hence the version check and the TargetApi
                    // annotation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        screenLy.setBackground(new BitmapDrawable(context.getResources(), theBitmap));
                    Log.d("", "Image loaded");
                }
            }

        }.execute();
        if (!categoryImage.equals("")) {
            Picasso.with(context).load(categoryImage).placeholder(R.drawable.default_menu).error(R.drawable.default_menu).into(winnerCategoryImage);

        } else {
            winnerCategoryImage.setImageResource(R.drawable.default_menu);
        }

        // The dialog is dismissed by the request callbacks below; cancelable lets the user close
        // it with back.
        dialog = new ProgressDialog(context);
        dialog.setCancelable(true);
        dialog.setMessage("Loading...");
        // showList runs before rowItems and the adapter exist. This works because Volley delivers
        // the response later on the main thread, after onCreate has returned and both are set.
        showList();
        rowItems = new ArrayList<>();
        awardWinnerProfileCommentAdapter = new AwardWinnerProfileCommentAdapter(context, rowItems);
        commentRecyclerView.setAdapter(awardWinnerProfileCommentAdapter);
        // Tapping a comment row does nothing; the listener is registered with an empty body.
        awardWinnerProfileCommentAdapter.setOnSingleClickListener(new AwardWinnerProfileCommentAdapter.onSingleClick() {
            @Override
            public void itemClick(View v, int position, CommentListMod rowItem) {

            }
        });
        postCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment only shows a toast and no request is made; whitespace-only text
                // is not empty and is sent.
                status = commentEditText.getText().toString();
                if (!status.equals("")) {
                    callApiForCommentPost(status);
                } else {
                    Toast.makeText(AwardWinnerProfile.this, "Please enter comment..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Share Button
        ShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                // FLAG_ACTIVITY_NEW_DOCUMENT lets the share chooser open as its own entry in
                // recents.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // The shared text is the name, function, description and image URL, one per line;
                // empty values leave blank lines.
                String shareString = profileName + "\n" + profileFunction + "\n" + profileDescription + "\n" + profileImage;
                i.putExtra(Intent.EXTRA_TEXT, shareString);
                context.startActivity(Intent.createChooser(i, "Share data!"));

            }
        });

        // Like Button
        LikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the tap only shows a toast, and the icon, count and action
                // stay as they are.
                if (NetworkCheck.isConnected(context)) {

                    RequestQueue queue = MyApp.getRequestQueue(context);
                    Map<String, String> params = new HashMap<String, String>();
                    // Sends the stored action, so taps alternate between like and unlike only
                    // after each success reply flips the field.
                    params.put("action", action);
                    params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
                    params.put("winnerid", winnerid);
                    params.put("type", "feed");
                    // The params map goes to CustomRequest, and the two factory methods below
                    // supply the listeners that update the icon and count.
                    CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + "winner_like_update.php", params, createMyReqSuccessListener(), createMyReqErrorListener());
                    // Caching is turned off so each toggle's reply comes from the server.
                    queue.add(jsCustomRequest.setShouldCache(false));

                } else {
                    Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Both the toolbar arrow and BackBtn route here. Instead of just returning, it starts
     * AwardDetailsActivity with the five category extras read in onCreate and finishes this
     * screen, so the details screen can rebuild the category it showed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(AwardWinnerProfile.this, AwardDetailsActivity.class);
        i.putExtra("categoryId", categoryId);
        i.putExtra("categoryName", categoryName);
        i.putExtra("categoryWinnerCount", categoryWinnerCount);
        i.putExtra("categoryImage", categoryImage);
        i.putExtra("categoryDescription", categoryDescription);
        startActivity(i);
        finish();
    }

    /**
     * Fetches the winner's comments with userid and winnerid in the query string. On
     * success="true" it replaces rowItems with one CommentListMod per element of "data", seven
     * fields each. On any other success value it toasts the server's error text, and parse
     * failures are caught and dropped.
     */
    public void showList() {
        userid = StaticData.readUsingSharedPreference(context, "userid");
        url = URLS.BASEURL + URLS.Winner_comment_display + "?userid=" + userid + "&winnerid=" + winnerid;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("res: ", "" + response);
                        dialog.dismiss();
                        try {
                            final JSONObject jsonObj = new JSONObject(response);
                            if (jsonObj.getString("success").equalsIgnoreCase("true")) {
                                // Reading "data" here throws when the key is missing, so the catch
                                // is reached before rowItems is cleared and the old list stays on
                                // screen.
                                jsonObj.getJSONArray("data");
                                //Saving Data in Arraylist
                                rowItems.clear();
                                // The list is cleared before filling, so repeated calls replace
                                // the comments rather than duplicating them.
                                for (int i = 0; i < jsonObj.getJSONArray("data").length(); i++) {
                                    JSONObject jObj = jsonObj.getJSONArray("data").getJSONObject(i);
                                    rowItems.add(new CommentListMod(jObj.getString("social_comment_id"), jObj.getString("social_comment_user_name"), jObj.getString("social_comment_user_image"), jObj.getString("social_comment"), jObj.getString("social_comment_time"), jObj.getString("social_comment_like"), jObj.getString("mylikestatus")));
                                }
                            } else {
                                Toast.makeText(context, "" + jsonObj.getString("error"), Toast.LENGTH_SHORT).show();
                            }

                            // Runs after both branches, so the adapter is refreshed even when the
                            // server reports an error.
                            awardWinnerProfileCommentAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only logs and closes the dialog; the comment
                        // list keeps whatever it held.
                        System.out.println("Something went wrong!");
                        error.printStackTrace();
                        dialog.dismiss();
                    }
                });
        RequestQueue requestQueue = MyApp.getRequestQueue(context);
        requestQueue.add(stringRequest.setShouldCache(false));
    }

    /*posts a comment on the winner and appends it to the list*/
    public void callApiForCommentPost(String comment) {
        // Hides the soft keyboard and reads the user and event ids saved in shared preferences
        // before building the request.
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            uid = StaticData.readUsingSharedPreference(context, "userid");
            eid = StaticData.readUsingSharedPreference(context, "eventid");
            // This encodes the field status, which the click handler set to the same text. Spaces,
            // & and = in the comment then cannot break the query string. If encoding throws,
            // comment keeps the raw text.
            comment = URLEncoder.encode(status, "utf-8");
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Only the comment is URL-encoded; the ids are inserted as they are stored, and everything
        // is sent in the query string of a POST.
        url = URLS.BASEURL + URLS.Winner_comment_update + "?userid=" + uid + "&eventid=" + eid + "&comment=" + comment + "&winnerid=" + winnerid;
        Log.d("path", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("res: ", "" + response);
                        // The keyboard is hidden again on any reply, because the edit text may
                        // have regained focus while the request was in flight.
                        StaticData.hideSoftKeybord(context);
                        dialog.dismiss();
                        try {
                            final JSONObject jsonObj = new JSONObject(response);
                            if (jsonObj.getString("success").equalsIgnoreCase("true")) {
                                // The input is cleared only on success, so a rejected comment
                                // stays in the box for another try.
                                commentEditText.setText("");
                                commentEditText.clearFocus();
                                // New comments are appended to the end of the current list without
                                // refetching. These rows take social_comment_user_id as their
                                // first field and empty like values, unlike the rows built in
                                // showList.
                                for (int i = 0; i < jsonObj.getJSONArray("data").length(); i++) {
                                    JSONObject jObj = jsonObj.getJSONArray("data").getJSONObject(i);
                                    rowItems.add(new CommentListMod(jObj.getString("social_comment_user_id"), jObj.getString("social_comment_user_name"), jObj.getString("social_comment_user_image"), jObj.getString("social_comment"), jObj.getString("social_comment_time"), "", ""));
                                }
                                awardWinnerProfileCommentAdapter.notifyDataSetChanged();

                            } else {
                                Toast.makeText(context, "" + jsonObj.getString("error"), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }

                        } catch (Exception e) {
                            Log.d("ex", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("Something went wrong!");
                        error.printStackTrace();
                        dialog.dismiss();
                    }
                });
        RequestQueue requestQueue = MyApp.getRequestQueue(context);
        requestQueue.add(stringRequest.setShouldCache(false));
    }

    /**
     * The server returns the action it actually performed, and the icon and count follow that
     * value rather than the one sent. For example, with the label at "5" and a reply of "like",
     * the label becomes "6", the liked icon shows and the next tap sends "unlike".
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject orginalJSonObj = response;
                    try {
                        if (orginalJSonObj.getString("success").equalsIgnoreCase("true")) {
                            action = orginalJSonObj.getString("action");
                            if (action.equalsIgnoreCase("like")) {
                                LikeBtn.setImageResource(R.drawable.like_72);
                                // If the label is not a whole number, parseInt throws after the
                                // icon has changed, and the catch below skips the count update,
                                // the action flip and the toast.
                                int count = Integer.parseInt(countLike.getText().toString());
                                countLike.setText(String.valueOf(++count));
                                action = "unlike";

                            } else {
                                LikeBtn.setImageResource(R.drawable.unlike_72);
                                int count = Integer.parseInt(countLike.getText().toString());
                                countLike.setText(String.valueOf(--count));
                                action = "like";

                            }
                            // The toast text comes from the first element of the reply's "data"
                            // array.
                            Toast.makeText(context, "" + orginalJSonObj.getJSONArray("data").getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "" + orginalJSonObj.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Log.d("exc", "" + ex.getMessage());
                    }
                } catch (Exception e) {
                    Log.d("exc", e.getMessage());

                }
            }
        };
    }

    /**
     * Any Volley error shows the same connection message; the action field is unchanged, so the
     * next tap sends the same action again.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Please check your Internet Connection and try again   ", Toast.LENGTH_SHORT).show();

            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning to this screen records another screen view.
        MyApp.getInstance().trackScreenView("AwardWinnerProfile Screen");
    }
}
