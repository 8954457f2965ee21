/*
 * Shows the comments and the like summary for one feed item, and lets the user post a comment and
 * toggle a like. onCreate stores the intent's feed id in a static field, starts a comment-load
 * task and a like-load task, and wires up the post button. Each AsyncTask calls ServerAPI in
 * doInBackground and changes views only in onPostExecute. The like task sets count and starFlag,
 * and only when it finishes does the heart get a click listener. That listener updates the label
 * from count and sends a like or unlike POST through Volley. Back navigation reopens
 * ConversationActivity.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.CommentAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.model.CommentModel;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.elvavan.Eventbouyapp.utility.ServerAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared state between onCreate, the three tasks and the heart listener lives in these instance
 * and static fields.
 */
public class DisplayCommentActivity extends AppCompatActivity {

    TextView HeaderTv;
    EditText editTextComment;
    ListView listComment;
    Button btnComment;
    ArrayList<String> likeUserId;


    private CommentAdapter adapter;
    ProgressDialog dialog;
    private Context context;
    TextView txtLikeText;
    private ImageView likeIcon;

    /**
     * count is the number of likers other than the current user, set by the like task and read by
     * the heart listener to build its label.
     */
    int count = 0, commentcount = 0;
    /**
     * Static, so a second instance of this screen overwrites the id that the tasks and the heart
     * listener of an earlier instance read.
     */
    static String feedid;
    static int position;
    /**
     * Whether the heart shows as liked. Each tap flips it. Reset in onCreate, as it is static.
     */
    static Boolean starFlag = false;
    private ArrayList<CommentModel> rowItemsLike;
    private ArrayList<CommentModel> rowItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_display_comment);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView setTitle = (TextView) findViewById(R.id.toolbar_title);
        setTitle.setText("Comments");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Keeps the soft keyboard closed when the screen opens, even if the comment box takes
        // focus, so the list is visible first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        feedid = getIntent().getStringExtra("feedid");
        position = getIntent().getIntExtra("position", 0);
        starFlag = false;


        context = this;

        // Only the comment-load task dismisses this dialog; the like-load task never touches it.
        dialog = new ProgressDialog(context);
        dialog.setTitle("Loading...");
        dialog.show();

        HeaderTv = (TextView) findViewById(R.id.headingTv);
        likeIcon = (ImageView) findViewById(R.id.image2);
        listComment = (ListView) findViewById(R.id.listViewComments);
        txtLikeText = (TextView) findViewById(R.id.txtLikeText);
        editTextComment = (EditText) findViewById(R.id.editTextComment);
        btnComment = (Button) findViewById(R.id.btnComment);


        txtLikeText.setTextColor(Color.parseColor("#8A8A8A"));
        editTextComment.setTextColor(Color.parseColor("#808080"));
        editTextComment.setHintTextColor(Color.parseColor("#8A8A8A"));

        // Placeholder shown until the like task replaces it with the real summary.
        txtLikeText.setText("Be the first to like this");
        txtLikeText.setVisibility(View.VISIBLE);
        likeIcon.setVisibility(View.VISIBLE);

        rowItems = new ArrayList<CommentModel>();
        rowItemsLike = new ArrayList<CommentModel>();
        likeUserId = new ArrayList<String>();
        // The adapter holds rowItems itself, so the tasks add rows to that list on the UI thread
        // and then call notifyDataSetChanged.
        adapter = new CommentAdapter(context, rowItems);
        listComment.setAdapter(adapter);





        // Opens the likers list, passing the feed id under "fid", which DisplayLikesActivity reads
        // in its onCreate.
        txtLikeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        DisplayLikesActivity.class);
                intent.putExtra("fid", feedid);
                startActivity(intent);
            }
        });


        // Both loads start here, one right after the other; each updates its own views when it
        // finishes.
        new DisplayCommentAsynch().execute();
        new DisplayLikesAsynch().execute();


        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean status = NetworkCheck
                        .isConnected(context);

                if (status) {
                    // Only an exactly empty string is rejected here, so text made only of spaces
                    // is still posted.
                    if (editTextComment.getText().toString().equals("")) {
                        Toast.makeText(context, "Please write comment first   ", Toast.LENGTH_SHORT).show();
                    } else {
                        // Disabled until AddCommentAsynch.onPostExecute turns it back on, so a
                        // second tap cannot start a duplicate post while one is in flight.
                        btnComment.setEnabled(false);
                        new AddCommentAsynch().execute();
                    }
                } else {
                    Toast.makeText(context, "Please check your Internet Connection and try again    ", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * super.onBackPressed finishes this screen; ConversationActivity is then started, so back
     * always lands there rather than on whichever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(context, ConversationActivity.class);
        startActivity(intent);
        finish();
    }

    class DisplayCommentAsynch extends AsyncTask<Void, Void, Void> {

        /**
         * Read from shared preferences when the task object is built on the UI thread, before
         * doInBackground runs.
         */
        String userid = StaticData.readUsingSharedPreference(
                DisplayCommentActivity.this, "userid");
        boolean flag = false;
        /**
         * Rows read in the background. onPostExecute moves them into rowItems on the UI thread.
         */
        ArrayList<CommentModel> rows = new ArrayList<CommentModel>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ServerAPI api = new ServerAPI(DisplayCommentActivity.this);
            // A null result skips parsing and leaves flag false, so onPostExecute adds nothing.
            JSONObject jsonObject = api.DisplayComment(userid, feedid);

            if (jsonObject != null) {
                try {
                    // Fetching Data Json
                    String res = jsonObject.getString("success");

                    // flag is set before the array is parsed. If a later field read throws, flag
                    // stays true and the rows parsed so far are still shown.
                    if (res.equals("true")) {
                        flag = true;
                        JSONArray jArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject temp = jArray.getJSONObject(i);
                            if (temp != null) {
                                String commentId = temp.getString("social_comment_id");
                                String image = temp.getString("social_comment_user_image");
                                String name = temp.getString("social_comment_user_name");
                                String comment = temp.getString("social_comment");
                                String time = temp.getString("social_comment_time");

                                rows.add(new CommentModel(commentId, image,
                                        name, comment, time, ""));

                            }

                        }
                    }

                } catch (Exception e) {
                    Log.d("ex--", e.getMessage());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed whatever the outcome, so a failed load does not leave the dialog up.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
            if (flag) {
                rowItems.addAll(rows);
                adapter.notifyDataSetChanged();
            }
        }
    }

    class AddCommentAsynch extends AsyncTask<Void, Void, Void> {

        String userid = StaticData.readUsingSharedPreference(
                DisplayCommentActivity.this, "userid");
        boolean flag = false;
        /**
         * Captured when the task is constructed, i.e. at the tap, so text typed while the request
         * runs is not sent.
         */
        String etcomment = editTextComment.getText().toString();
        String mymsg;
        ArrayList<CommentModel> rows = new ArrayList<CommentModel>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ServerAPI api = new ServerAPI(DisplayCommentActivity.this);
            JSONObject jsonObject = api.AddComment(userid, feedid, etcomment);

            if (jsonObject != null) {
                try {
                    System.out.println("myres: " + jsonObject);
                    // Fetching Data Json
                    String res = jsonObject.getString("success");

                    if (res.equals("true")) {
                        JSONArray jArray1 = jsonObject.getJSONArray("data");
                        // Default message. If the first data element carries "message", that value
                        // replaces it. An empty data array makes getJSONObject(0) throw; the
                        // exception is caught, flag stays false and the default suppresses the
                        // toast.
                        mymsg = "You have already been rewarded for this action";
                        if (jArray1.getJSONObject(0).has("message"))
                            mymsg = jArray1.getJSONObject(0).getString("message");
                        commentcount++;
                        flag = true;
                        JSONArray jArray = jsonObject.getJSONArray("data");

                        // The response's data rows are appended to the existing list, so the whole
                        // comment list is not reloaded after a post.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject temp = jArray.getJSONObject(i);
                            if (temp != null) {
                                String imageurl = temp.getString("social_comment_user_image");
                                String name = temp.getString("social_comment_user_name");
                                String comment = temp.getString("social_comment");
                                String time = temp.getString("social_comment_time");
                                String commentId = temp.getString("social_comment_id");

                                rows.add(new CommentModel(commentId, imageurl,
                                        name, comment, time, ""));

                            }
                        }//End of for
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // mymsg is null when the request failed or success was not "true". It equals the
            // default when the server sent no message. In both cases no toast is shown.
            if (mymsg != null && !mymsg.equals("You have already been rewarded for this action"))
                Toast.makeText(context, mymsg+ "  ", Toast.LENGTH_LONG).show();
            // Re-enabled on every outcome, success or failure.
            btnComment.setEnabled(true);
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            // getCurrentFocus can be null, in which case a null token is passed.
            inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                            getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            // The box is cleared only on success, so a failed post keeps the typed text.
            if (flag) {

                rowItems.addAll(rows);
                adapter.notifyDataSetChanged();
                editTextComment.setText("");

            }

        }
    }

    class DisplayLikesAsynch extends AsyncTask<Void, Void, Void> {

        String userid = StaticData.readUsingSharedPreference(
                DisplayCommentActivity.this, "userid");
        boolean flag = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ServerAPI api = new ServerAPI(DisplayCommentActivity.this);
            JSONObject jsonObject = api.DisplayLikes(userid, feedid);

            if (jsonObject != null) {
                try {

                    // Fetching Data Json
                    String res = jsonObject.getString("success");
                    // Like rows on this screen get an empty image; only likeUserId is used
                    // afterwards to build the summary.
                    String image = "";
                    if (res.equals("true")) {
                        flag = true;
                        JSONArray jArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject temp = jArray.getJSONObject(i);
                            if (temp != null) {
                                String name = temp
                                        .getString("social_like_user_name");
                                String likeId = temp.getString("social_like_id");

                                String likeuserid = temp.getString("social_like_user_id");
                                likeUserId.add(likeuserid);
                                rowItemsLike.add(new CommentModel(likeId, image,
                                        name, "", "", likeuserid));

                            }
                        }// End of for

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (flag) {
                // Worked example: ids [a, b, me] give count 3. The user is in the list, so the
                // text is "You and 2 people like this" and count drops to 2, the number of other
                // likers.
                if (likeUserId.size() != 0) {
                    count = likeUserId.size();
                    likeIcon.setVisibility(View.VISIBLE);
                    txtLikeText.setVisibility(View.VISIBLE);
                    if (likeUserId.size() == 1) {
                        System.out.println("c2: " + count);
                        // A single like that is the user's own leaves count at 0 and marks the
                        // heart liked.
                        if (likeUserId.contains(userid)) {
                            System.out.println("c: " + count);
                            txtLikeText.setText("You like this");
                            count--;
                            likeIcon.setImageBitmap(null);
                            likeIcon.setBackgroundResource(R.drawable.ic_like_red_24dp);
                            starFlag = true;
                        } else {
                            txtLikeText.setText("1 person likes this");
                        }
                    } else {
                        if (likeUserId.contains(userid)) {
                            txtLikeText.setText("You and "
                                    + (likeUserId.size() - 1)
                                    + " people like this");
                            count--;
                            System.out.println("c3: " + count);
                            likeIcon.setImageBitmap(null);
                            likeIcon.setBackgroundResource(R.drawable.ic_like_red_24dp);
                            starFlag = true;
                        } else {
                            System.out.println("c4: " + count);
                            txtLikeText.setText(likeUserId.size()
                                    + " people like this");
                        }

                    }

                } else {

                    txtLikeText.setVisibility(View.VISIBLE);
                    txtLikeText.setText("Be the first to like this");
                }

            }


            // Attached after the load finishes, whatever flag is, so the heart does nothing until
            // the like task returns.
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (starFlag) {
                        starFlag = false;
                        likeIcon.setImageBitmap(null);
                        likeIcon.setBackgroundResource(R.drawable.unlike);

                        // Unliking: count holds the other likers only, so 0 gives the placeholder
                        // and 2 gives "2 people like this".
                        if (count <= 0) {
                            txtLikeText.setText("Be the first to like this");
                        } else {
                            txtLikeText.setText(count + " people like this");
                        }


                        // The parameters travel in the query string of a POST. The response body
                        // is ignored, and on error only a trace is printed; the label and starFlag
                        // keep their new values.
                        String BASEURL = URLS.BASEURL + "feed_like_update.php?userid="
                                + StaticData.readUsingSharedPreference(context, "userid")
                                + "&feedid=" + feedid
                                + "&action=unlike&type=feed";
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, BASEURL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                System.out.println("Something went wrong!");
                                error.printStackTrace();

                            }
                        });
                        // Each tap goes through the app's one Volley request queue.
                        MyApp.getRequestQueue(context).add(stringRequest);
                    } else {
                        starFlag = true;
                        likeIcon.setImageBitmap(null);
                        likeIcon.setBackgroundResource(R.drawable.ic_like_red_24dp);

                        // Liking: count 0 gives "You like this" and count 2 gives "You and 2
                        // people like this".
                        if (count <= 0) {
                            txtLikeText.setText("You like this");
                        } else {
                            txtLikeText.setText("You and " + count + " people like this");
                        }

                        String BASEURL = URLS.BASEURL + "feed_like_update.php?userid="
                                + StaticData.readUsingSharedPreference(context, "userid")
                                + "&feedid=" + feedid
                                + "&action=like&type=feed";
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, BASEURL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                System.out.println("Something went wrong!");
                                error.printStackTrace();

                            }
                        });
                        MyApp.getRequestQueue(context).add(stringRequest);
                    }
                }
            });


        }
    }

    /**
     * Runs on every return to the screen, so each visit is reported to analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Track the screen using the Analytics Tracker.
        MyApp.getInstance().trackScreenView("Display Comment Screen");
    }
}
