/*
 * Shows a two-level gallery in a single GridView. onCreate binds the top-level entries through
 * GalleryAdapter and loads them from the network or from the stored copy; parseData maps the JSON
 * into folders with Gson. The openFiles field records which level is showing. Both the click
 * listener and onBackPressed branch on it: opening a folder swaps in a GalleryViewAdapter, and
 * back restores the original adapter and title. Pictures go to EnlargeViewGallery, with extras
 * shaped by folderType, and videos go to an ACTION_VIEW intent.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.GalleryAdapter;
import com.elvavan.Eventbouyapp.adapter.GalleryViewAdapter;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.common.URLS;
import com.elvavan.Eventbouyapp.databse.DBHelper;
import com.elvavan.Eventbouyapp.model.FileInnerModel;
import com.elvavan.Eventbouyapp.model.FolderModel;
import com.elvavan.Eventbouyapp.model.GalleryResponses;
import com.elvavan.Eventbouyapp.utility.CustomRequest;
import com.elvavan.Eventbouyapp.utility.NetworkCheck;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Event gallery from GetGallery.php (or its stored copy). The grid shows folders, pictures and
 * videos; a folder opens its files in the same grid and back returns to the folders. Pictures open
 * in EnlargeViewGallery, videos in whatever app handles their link.
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * The script name is both the request path suffix and the DBHelper key under which the last
     * response is stored and read back.
     */
    private static final String SCRIPT = "GetGallery.php";

    private Context context;
    private ProgressDialog dialog;
    private DBHelper dbHelper;
    private GridView gridGallery;
    private TextView title;
    /**
     * This is the same list instance handed to GalleryAdapter. parseData refills it in place and
     * notifies that adapter, so it stays current even while a folder's adapter is bound.
     */
    private List<FolderModel> folders = new ArrayList<>();
    private GalleryAdapter galleryAdapter;
    /** Files of the folder the grid shows, or null while it shows the top level. */
    private List<FileInnerModel> openFiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_gallery);
        context = this;
        dbHelper = new DBHelper(context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.toolbar_title);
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

        dialog = new ProgressDialog(context);
        dialog.setMessage("loading...");

        gridGallery = (GridView) findViewById(R.id.gridViewGallery);
        galleryAdapter = new GalleryAdapter(context, folders);
        gridGallery.setAdapter(galleryAdapter);
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null openFiles means the top level is showing, so position indexes folders;
                // otherwise it indexes the open folder's files. This matches whichever adapter is
                // bound.
                if (openFiles == null) {
                    onEntryClick(folders.get(position));
                } else {
                    onFileClick(openFiles, position);
                }
            }
        });

        if (NetworkCheck.isConnected(context)) {
            dialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<>();
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + SCRIPT,
                    params, createMyReqSuccessListener(), createMyReqErrorListener());
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            parseData(dbHelper.getDataByWebService(SCRIPT));
        }
    }

    /** Top-level entry; types are matched case-sensitively, as GalleryAdapter draws them. */
    private void onEntryClick(FolderModel entry) {
        String type = entry.getType();
        if ("folder".equals(type)) {
            // A folder with no fileinner list gets an empty one, so openFiles is still non-null
            // and back still returns to the top level.
            openFiles = entry.getFileinner() != null ? entry.getFileinner() : new ArrayList<FileInnerModel>();
            title.setText(entry.getName());
            // A new adapter is made for each folder that is opened, while galleryAdapter is kept
            // so back can rebind it.
            gridGallery.setAdapter(new GalleryViewAdapter(context, openFiles));
        } else if ("image".equals(type)) {
            Intent intent = new Intent(context, EnlargeViewGallery.class);
            intent.putExtra("folderType", "image");
            // Here the "image" extra is a single URL string, whereas the folder path puts a list
            // under the same key.
            intent.putExtra("image", entry.getGalleryImageUrl());
            startActivity(intent);
        } else if ("video".equals(type)) {
            openVideo(entry.getGalleryImageUrl());
        }
    }

    /**
     * A picture in a folder opens the pager over that folder's pictures only (videos left out),
     * starting at the tapped one.
     */
    private void onFileClick(List<FileInnerModel> files, int position) {
        FileInnerModel file = files.get(position);
        if (file.getType() == null) return;
        // Unlike onEntryClick, types here are compared ignoring case, and a null type was already
        // skipped above.
        if (file.getType().equalsIgnoreCase("image")) {
            ArrayList<FileInnerModel> images = new ArrayList<>();
            int imagePosition = 0;
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getType() != null && files.get(i).getType().equalsIgnoreCase("image")) {
                    // Records the tapped file's index within the image-only list. For files
                    // [image, video, image, image] with index 2 tapped, images already holds one
                    // entry when i is 2, so imagePosition is 1.
                    if (i == position) imagePosition = images.size();
                    images.add(files.get(i));
                }
            }
            Intent intent = new Intent(context, EnlargeViewGallery.class);
            intent.putExtra("folderType", "folder");
            // The list goes through the Serializable overload of putExtra, which ArrayList
            // satisfies.
            intent.putExtra("image", images);
            intent.putExtra("position", imagePosition);
            startActivity(intent);
        } else if (file.getType().equalsIgnoreCase("video")) {
            openVideo(file.getGalleryImageUrl());
        }
    }

    private void openVideo(String url) {
        // A null or empty link shows a toast and starts no intent.
        if (url == null || url.equals("")) {
            Toast.makeText(context, "Link is not available", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Link is not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void parseData(String data) {
        // Clearing first means a failed parse leaves an empty grid rather than old entries.
        folders.clear();
        try {
            JSONObject response = new JSONObject(data);
            if (response.getString("success").equalsIgnoreCase("true")) {
                // The "success" check is done with org.json, and only then does Gson map the whole
                // response onto GalleryResponses.
                GalleryResponses galleryResponses = new Gson().fromJson(response.toString(), GalleryResponses.class);
                // A response with success true but no data leaves folders empty rather than
                // throwing.
                if (galleryResponses.getData() != null) {
                    folders.addAll(galleryResponses.getData());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try so the grid is redrawn even after a parse failure.
        galleryAdapter.notifyDataSetChanged();
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response is stored before parsing, so the offline and error paths later read
                // exactly this reply.
                dbHelper.update(SCRIPT, response.toString(), "");
                parseData(response.toString());
                dialog.dismiss();
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the FAQ screen, a failure here shows a toast before falling back to the
                // stored copy.
                Toast.makeText(context, "Connection Slow     ", Toast.LENGTH_SHORT).show();
                parseData(dbHelper.getDataByWebService(SCRIPT));
                dialog.dismiss();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // While a folder is open, back only leaves the folder, restoring the top-level title and
        // adapter without closing the activity.
        if (openFiles != null) {
            openFiles = null;
            title.setText(Menu_Activity.toolbarTitle);
            // Rebinding shows folders as they are now, including any reload that finished while a
            // folder was open.
            gridGallery.setAdapter(galleryAdapter);
            return;
        }
        super.onBackPressed();
        // This runs after the default handling, which has already finished this activity.
        StaticData.callParentActivity(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, including on return from EnlargeViewGallery.
        MyApp.getInstance().trackScreenView("Gallery Screen");
    }
}
