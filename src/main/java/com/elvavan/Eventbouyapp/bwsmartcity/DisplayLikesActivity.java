/*
 * Lists the users who liked one feed item, whose id comes in the "fid" extra from the comment
 * screen's like text. onCreate shows a progress dialog, attaches a CommentAdapter over rowItems,
 * and starts one AsyncTask. In the background, that task fetches likes through ServerAPI and
 * collects each liker's id and row. On the UI thread it then fills the list and sets the summary
 * text and heart icon. The toolbar arrow simply finishes, returning to the screen that opened this
 * one.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.CommentAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.model.CommentModel;
import com.elvavan.Eventbouyapp.utility.ServerAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayLikesActivity extends AppCompatActivity {
    ListView listLikes;
    CommentAdapter adapter;
    ProgressDialog dialog;
    ArrayList<CommentModel> rowItems;
    Context context;
    /**
     * Static, so opening another instance overwrites the id the running task reads.
     */
    static String feedid;
    /**
     * Ids of every liker, used only to count likes and check whether the current user is among
     * them.
     */
    ArrayList<String> likeUserId;
    TextView txtLikeText;
    ImageView likeIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_display_likes);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView setTitle = (TextView) findViewById(R.id.toolbar_title);
        setTitle.setText("LIKES");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_chevron_left_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes, unlike the comment screen, which starts ConversationActivity
                // explicitly.
                finish();

            }
        });
        context = this;

        rowItems = new ArrayList<CommentModel>();
        likeUserId = new ArrayList<String>();
        feedid = getIntent().getStringExtra("fid");

        adapter = new CommentAdapter(context, rowItems);
        listLikes = (ListView) findViewById(R.id.listViewLikes);
        txtLikeText = (TextView) findViewById(R.id.txtLikeText);
        likeIcon = (ImageView) findViewById(R.id.image3);

        // Shown until the task's onPostExecute dismisses it.
        dialog = new ProgressDialog(context);
        dialog.setTitle("Loading...");
        dialog.show();
        listLikes.setAdapter(adapter);

        new DisplayLikesAsynch().execute();
    }

    class DisplayLikesAsynch extends AsyncTask<Void, Void, Void> {

        String userid = StaticData.readUsingSharedPreference(
                DisplayLikesActivity.this, "userid");
        boolean flag = false;
        /**
         * Rows read in the background. onPostExecute moves them into the adapter's list on the UI
         * thread.
         */
        ArrayList<CommentModel> rows = new ArrayList<CommentModel>();

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ServerAPI api = new ServerAPI(DisplayLikesActivity.this);
            // A null response skips parsing, leaving flag false and rows empty.
            JSONObject jsonObject = api.DisplayLikes(userid, feedid);

            if (jsonObject != null) {
                try {

                    // Fetching Data Json
                    String res = jsonObject.getString("success");
                    // flag is set before parsing, so an exception partway through still shows the
                    // rows read so far.
                    if (res.equals("true")) {
                        Log.d("hhh", "" + jsonObject);
                        flag = true;
                        JSONArray jArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject temp = jArray.getJSONObject(i);
                            if (temp != null) {
                                String image = temp.getString("social_like_user_image");
                                String name = temp.getString("social_like_user_name");
                                String likeId = temp.getString("social_like_id");
                                String likeuserid = temp.getString("social_like_user_id");
                                likeUserId.add(likeuserid);
                                rows.add(new CommentModel(likeId, image,
                                        name, "", "", likeuserid));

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

            if (dialog.isShowing())
                dialog.dismiss();
            super.onPostExecute(result);
            System.out.println("po: " + likeUserId.size());
            // Runs whatever flag is; on failure rows is empty and the list stays empty.
            rowItems.addAll(rows);
            adapter.notifyDataSetChanged();

            if (flag) {
                // Worked example: ids [a, me] hold two entries including the user, giving "You and
                // 1 people like this" and a red heart.
                if (likeUserId.size() != 0) {
                    txtLikeText.setVisibility(View.VISIBLE);
                    if (likeUserId.size() == 1) {
                        if (likeUserId.contains(userid)) {

                            txtLikeText.setText("You like this");

                            likeIcon.setImageBitmap(null);
                            likeIcon.setBackgroundResource(R.drawable.ic_like_red_24dp);
                        } else {
                            txtLikeText.setText("1 person likes this");
                        }
                    } else {

                        if (likeUserId.contains(userid)) {
                            // The current user is subtracted from the count: 4 ids including the
                            // user give "You and 3 people like this".
                            txtLikeText.setText("You and " + (likeUserId.size() - 1) + " people like this");
                            likeIcon.setImageBitmap(null);
                            likeIcon.setBackgroundResource(R.drawable.ic_like_red_24dp);
                        } else {
                            txtLikeText.setText(likeUserId.size() + " people like this");
                        }
                    }
                } else {
                    System.out.println("h1: " + likeUserId.size());
                    txtLikeText.setText("Be the first to like this");
                }
            } else {

                // On failure only the bitmap is cleared; the text keeps whatever the layout set.
                likeIcon.setImageBitmap(null);
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so each visit is reported to analytics.
        super.onResume();

        // Track the screen using the Analytics Tracker.
        MyApp.getInstance().trackScreenView("Display Like Screen");
    }
}
