/*
 * Loads pages of LIMIT posts from feed_status_display.php through DisplayFeedAsynch and parses
 * each answer into the shared rowItems list that NewsFeedAdapter shows. Page 1 replaces both the
 * list and the DBHelper cache. Later pages append; the scroll listener triggers them while loading
 * is false and hasMore is true. Posting goes through EventImageUpload, which reports back via
 * onResponse, and a received post reloads page 1. A picked picture is decoded downsampled in
 * onActivityResult and held until it is posted.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.NewsFeedAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.NewsFeedModel;
import com.elvavan.Eventbouyapp.utility.EventImageUpload;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.elvavan.Eventbouyapp.utility.ServerAPI;
import com.elvavan.Eventbouyapp.utility.UploadStatusResponse;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The news feed, the first screen of a signed-in user. It pages through the posts as the list
 * reaches its end, posts a status with or without a picture, and opens the home menu from the
 * toolbar. The first page is kept in DBHelper for offline use.
 */
public class ConversationActivity extends AppCompatActivity implements UploadStatusResponse {
    /**
     * Also the key under which DBHelper stores the last successful first page.
     */
    private static final String FEED_SCRIPT = "feed_status_display.php";
    /**
     * Page size; a page holding fewer rows than this marks the end of the feed.
     */
    private static final int LIMIT = 10;
    /**
     * Request code matched in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    private Context context;
    private DBHelper dbHelper;
    private ProgressDialog dialog;
    private ListView listFeed;
    private ArrayList<NewsFeedModel> rowItems;
    private NewsFeedAdapter adapter;
    private EditText editTextStatus;
    private ImageView imagePreview;
    private Bitmap pickedImage;
    /** Last page shown; the next load asks for page + 1. */
    private int page = 0;
    /**
     * loading blocks duplicate requests from repeated onScroll calls, and hasMore stops paging
     * once a short or failed page arrives.
     */
    private boolean loading = false, hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_conversation);
        context = this;
        dbHelper = new DBHelper(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(Menu_Activity.conversationMenuTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.homeMenuIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Menu_Activity.class));
            }
        });

        dialog = new ProgressDialog(context);
        dialog.setMessage("loading...");

        editTextStatus = (EditText) findViewById(R.id.editTextStatus);
        imagePreview = (ImageView) findViewById(R.id.imagePreview);
        findViewById(R.id.btnPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
            }
        });
        findViewById(R.id.btnPost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });

        rowItems = new ArrayList<NewsFeedModel>();
        adapter = new NewsFeedAdapter(context, rowItems);
        listFeed = (ListView) findViewById(R.id.listViewFeed);
        listFeed.setAdapter(adapter);
        listFeed.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 10 rows, first visible 3 and 7 visible gives 10 >= 10, so page 2 loads.
                // totalItemCount > 0 keeps an empty list from starting a load while page 1 is
                // pending or after it failed.
                if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadFeed(page + 1);
                }
            }
        });

        // Page 1 is requested directly; the scroll listener only adds later pages.
        loadFeed(1);
    }

    private void loadFeed(int pageNo) {
        if (NetworkCheck.isConnected(context)) {
            // Set on the main thread before the task starts, so the next onScroll already sees it.
            loading = true;
            if (pageNo == 1) {
                dialog.show();
            }
            new DisplayFeedAsynch(pageNo).execute();
        } else {
            Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
            if (pageNo == 1) {
                // Offline, page 1 comes from the cached copy; a later page cannot be fetched, so
                // paging stops.
                showFirstPage(dbHelper.getDataByWebService(FEED_SCRIPT));
            } else {
                hasMore = false;
            }
        }
    }

    private void showFirstPage(String data) {
        rowItems.clear();
        int count = parseData(data);
        // page is reset to 1 whatever the parse gives; with a count of -1, hasMore turns false and
        // no further page is asked for.
        page = 1;
        // Example: 10 rows gives hasMore true, 7 gives false, and -1 for a failed parse also gives
        // false.
        hasMore = count >= LIMIT;
        adapter.notifyDataSetChanged();
        // Scrolls back to the top, since the list was replaced.
        listFeed.setSelection(0);
    }

    /**
     * Appends the rows of one feed_status_display.php answer and returns how many it held, or -1
     * when the answer is not a success.
     */
    private int parseData(String data) {
        // Rows are appended as they parse, so an error midway keeps the rows already added.
        int count = 0;
        try {
            JSONObject response = new JSONObject(data);
            if (!response.getString("success").equalsIgnoreCase("true")) {
                return -1;
            }
            JSONArray jArray = response.getJSONArray("data");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject temp = jArray.getJSONObject(i);
                rowItems.add(new NewsFeedModel(temp.getString("feed_id"), temp.getString("feed_status"),
                        temp.getString("feed_user_name"), temp.getString("feed_datetime"),
                        temp.getString("feed_user_image"), temp.getString("feed_image"),
                        temp.getString("feed_comment_count"), temp.getString("feed_like_count"),
                        temp.getString("feed_time"), temp.getString("feed_userid"),
                        temp.getString("feed_mylike_status")));
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Example: a missing key in the third item leaves two rows added and returns 2, while
            // invalid JSON, including "", returns -1. A success answer with an empty data array
            // returns 0, not -1.
            return count == 0 ? -1 : count;
        }
        return count;
    }

    /** Loads one page through ServerAPI, whose call blocks and so runs here off the main thread. */
    class DisplayFeedAsynch extends AsyncTask<Void, Void, JSONObject> {
        private final int pageNo;
        /**
         * Read when the task is created, on the main thread.
         */
        private final String userid = StaticData.readUsingSharedPreference(context, "userid");

        DisplayFeedAsynch(int pageNo) {
            this.pageNo = pageNo;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // The page number and page size go to the server as strings.
            return new ServerAPI(context).DisplayFeed(userid, String.valueOf(pageNo), String.valueOf(LIMIT));
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Cleared before the list changes, so the scroll events caused by the new rows can
            // request the next page.
            loading = false;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null result becomes "", which parseData rejects with -1.
            String data = result == null ? "" : result.toString();
            if (pageNo == 1) {
                if (result != null && result.optString("success").equalsIgnoreCase("true")) {
                    // Only a successful page 1 replaces the cached copy.
                    dbHelper.update(FEED_SCRIPT, data, "");
                } else if (result == null || !result.has("success")) {
                    // With no answer or no "success" key the cached page is used. An explicit
                    // failure answer falls through, parses to -1 and leaves the list empty.
                    data = dbHelper.getDataByWebService(FEED_SCRIPT);
                }
                showFirstPage(data);
            } else {
                int count = parseData(data);
                // page advances only when rows arrived, so an empty or failed page is not counted.
                if (count > 0) {
                    page = pageNo;
                }
                // Example: a page of 10 keeps paging, while 4 rows, 0 or -1 stops it.
                hasMore = count >= LIMIT;
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void post() {
        String status = editTextStatus.getText().toString().trim();
        // A post needs text or a picture; text of only whitespace counts as none after trim.
        if (pickedImage == null && status.isEmpty()) {
            Toast.makeText(context, "Please write something first", Toast.LENGTH_SHORT).show();
        } else if (!NetworkCheck.isConnected(context)) {
            Toast.makeText(context, "Please check your Internet Connection and try again  ", Toast.LENGTH_SHORT).show();
        } else {
            String userid = StaticData.readUsingSharedPreference(context, "userid");
            StaticData.hideSoftKeybord(context);
            if (pickedImage != null) {
                // The upload name joins the user id and the current time; for example, user "42"
                // gives "feed_42_" followed by the milliseconds and ".jpg".
                new EventImageUpload(context, "feed_" + userid + "_" + System.currentTimeMillis() + ".jpg",
                        pickedImage, userid, status, "", true, this).execute();
            } else {
                // Text-only posts send no file name and no bitmap, with the flag false where the
                // picture branch passes true.
                new EventImageUpload(context, "", null, userid, status, "", false, this).execute();
            }
        }
    }

    /** EventImageUpload's message; on a received post the form is cleared and page 1 reloaded. */
    @Override
    public void onResponse(String result) {
        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        // The outcome is judged by the message's opening words; any other message is only shown as
        // a toast, and the form keeps its content.
        if (result.startsWith("Your post has been received")) {
            editTextStatus.setText("");
            pickedImage = null;
            imagePreview.setImageBitmap(null);
            imagePreview.setVisibility(View.GONE);
            // Reset because the reload starts the feed from page 1 again.
            hasMore = true;
            loadFeed(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or an answer without a content Uri, changes nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = decodeImage(data.getData());
            if (bitmap == null) {
                Toast.makeText(context, "Unable to load the picture", Toast.LENGTH_SHORT).show();
            } else {
                pickedImage = bitmap;
                imagePreview.setImageBitmap(bitmap);
                imagePreview.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Decodes the picked picture, sampled down so its longer side is at most about 1024 px. */
    private Bitmap decodeImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only reads the picture's size into outWidth and outHeight; no bitmap is
            // allocated.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // The sample doubles while halving again would still leave at least 1024 px. Example:
            // a 4000 px side gives sample 2 and about 2000 px, while 1500 px keeps sample 1.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 1024) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            // The stream is opened again just above because the bounds pass consumed and closed
            // the first one; this pass decodes the sampled pixels.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an unreadable Uri, gives null, and the caller shows its
            // toast.
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirm));
        builder.setMessage(getString(R.string.exit_app_msg));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finishAffinity closes this screen and those below it in the task with the same
                // affinity, which leaves the app; NewApi is suppressed for it.
                finishAffinity();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen name on every return to the foreground.
        MyApp.getInstance().trackScreenView("News Feed Screen");
    }
}
