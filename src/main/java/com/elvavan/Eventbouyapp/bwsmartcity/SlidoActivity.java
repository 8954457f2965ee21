/*
 * Posts the stored "userid" to the script named in the script field and lists the returned titles
 * through a plain ArrayAdapter. parseData fills two parallel lists, titles and links, in the same
 * step, so one row index picks matching entries in both; the tap handler uses that index to pass a
 * link and its title on. Fetching, saving the answer in DBHelper under the script name, and
 * falling back to that copy when offline or on error work as on the other list screens. Subclasses
 * change only script and screenName.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the Slido links by title, from getslido_links.php (or the stored copy when offline). A tap
 * opens the link in OpenDocuUrlActivity.
 */
public class SlidoActivity extends AppCompatActivity {
    /** The script whose links are listed; SHRMConnect sets its own. */
    String script = URLS.getSlidoLinks;
    /**
     * Package-private and set at declaration; a subclass's instance initializer runs after these
     * and can replace both before onCreate reads them.
     */
    String screenName = "Slido Screen";
    private Context context;
    private ProgressDialog dialog;
    private DBHelper dbHelper;
    /**
     * Entry i of titles and entry i of links describe the same link; parseData keeps the two lists
     * the same length.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> links = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        setContentView(R.layout.activity_slido);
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
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dialog = new ProgressDialog(context);
        dialog.setMessage("loading...");
        ListView listLinks = (ListView) findViewById(R.id.listViewLinks);
        // Each row inflates link_row and writes its title into txtLinkTitle. The adapter shares
        // the titles list, so parseData refills it in place.
        adapter = new ArrayAdapter<String>(context, R.layout.link_row, R.id.txtLinkTitle, titles);
        listLinks.setAdapter(adapter);
        listLinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry whose link is "" shows a toast instead of opening an empty page.
                if (links.get(position).equals("")) {
                    Toast.makeText(context, "Link not found", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(context, OpenDocuUrlActivity.class);
                intent.putExtra("url", links.get(position));
                intent.putExtra("name", titles.get(position));
                startActivity(intent);
            }
        });

        if (NetworkCheck.isConnected(context)) {
            dialog.show();
            RequestQueue queue = MyApp.getRequestQueue(context);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", StaticData.readUsingSharedPreference(context, "userid"));
            // The URL is built from script when onCreate runs, so a subclass's value is already in
            // place.
            CustomRequest jsCustomRequest = new CustomRequest(Request.Method.POST, URLS.BASEURL + script,
                    params, createMyReqSuccessListener(), createMyReqErrorListener());
            queue.add(jsCustomRequest.setShouldCache(false));
        } else {
            parseData(dbHelper.getDataByWebService(script));
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Saved under script, the same key the offline and error paths read, so each
                // subclass keeps a separate copy.
                dbHelper.update(script, response.toString(), "");
                parseData(response.toString());
                dialog.dismiss();
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Falls back to the saved list without a toast.
                parseData(dbHelper.getDataByWebService(script));
                dialog.dismiss();
            }
        };
    }

    /** Replaces the rows with data[] of the answer: "title" and "link" of each entry. */
    private void parseData(String data) {
        // Both lists are cleared together, so they start each parse the same length.
        titles.clear();
        links.clear();
        try {
            JSONObject response = new JSONObject(data);
            if (response.getString("success").equalsIgnoreCase("true")) {
                JSONArray jArray = response.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject temp = jArray.getJSONObject(i);
                    // The link is read before either add, so an entry missing "link" or "title"
                    // throws before anything is added. The loop stops there, and the earlier rows
                    // stay with titles and links still equal in length.
                    String link = temp.getString("link");
                    titles.add(temp.getString("title"));
                    links.add(link);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the list always shows what titles holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StaticData.callParentActivity(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // screenName lets SHRMConnect report its own screen view.
        MyApp.getInstance().trackScreenView(screenName);
    }
}
